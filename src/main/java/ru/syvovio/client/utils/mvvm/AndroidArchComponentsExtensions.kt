/*
 * Wraps LiveData observation in Kotlin lambdas: observe asserts each value is non-null,
 * observeNullable passes nulls through, and observeEvents skips any event whose
 * getContentIfNotHandled returns null.
 */
package ru.syvovio.client.utils.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import ru.syvovio.client.utils.mvvm.events.Event

inline fun <T> LiveData<T>.observe(
    owner: LifecycleOwner,
    crossinline observer: (value: T) -> Unit
) = observe(owner, Observer { observer(it!!) })

inline fun <T> LiveData<T?>.observeNullable(
    owner: LifecycleOwner,
    crossinline observer: (value: T?) -> Unit
) = observe(owner, Observer { observer(it) })

inline fun <T> LiveData<Event<T?>>.observeEvents(
    owner: LifecycleOwner,
    crossinline observer: (value: T) -> Unit
) = observe(owner, Observer { observer(it!!.getContentIfNotHandled() ?: return@Observer) })
