/*
 * Returns Dispatchers.Default and Dispatchers.IO through methods, giving the same dispatchers on
 * every call.
 */
package com.dorsaren.core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Dispatchers the SDK runs its work on. */
class SchedulersProvider {
    fun default(): CoroutineDispatcher = Dispatchers.Default

    fun io(): CoroutineDispatcher = Dispatchers.IO
}
