/*
 * Reaches a view's inflater and the fragment manager that owns the view. getFragmentManager first
 * asks FragmentManager.findFragment, which throws when the view belongs to no fragment. It then
 * falls back to walking the context's wrappers up to a FragmentActivity.
 */
package ru.syvovio.client.utils.extensions

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun ViewGroup.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

/**
 * The child fragment manager of the fragment that holds this view, or the activity's manager for
 * a view outside any fragment.
 */
fun View.getFragmentManager(): FragmentManager =
    runCatching { FragmentManager.findFragment<Fragment>(this).childFragmentManager }
        .getOrElse { context.findFragmentActivity().supportFragmentManager }

/**
 * Wrappers are unwrapped one level per call until a FragmentActivity is found. A chain with none
 * ends in IllegalStateException, which getFragmentManager passes on because the throw happens
 * outside runCatching.
 */
private tailrec fun Context.findFragmentActivity(): FragmentActivity = when (this) {
    is FragmentActivity -> this
    is ContextWrapper -> baseContext.findFragmentActivity()
    else -> throw IllegalStateException("View is not attached to a FragmentActivity")
}
