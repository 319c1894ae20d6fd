/*
 * Collects a flow in a lifecycle owner's scope and discards its values, so the work is whatever
 * side effects the flow itself carries. It relies on the deprecated launchWhenStarted, hence the
 * suppression.
 */
package ru.syvovio.client.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Collects the flow in the owner's scope: collection starts once the owner is started, is
 * suspended while it is stopped and ends when it is destroyed. Events are not collected twice
 * when the owner starts again.
 */
@Suppress("DEPRECATION")
fun <T> Flow<T>.launchWhenStarted(lifecycleOwner: LifecycleOwner): Job =
    lifecycleOwner.lifecycleScope.launchWhenStarted {
        collect()
    }
