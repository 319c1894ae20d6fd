/*
 * The handled flag is set by the first read and never cleared. A screen that observes again after
 * that gets null, so it does not repeat the action.
 */
package ru.syvovio.client.utils.mvvm.events

/**
 * A value sent through LiveData that is handled once: the first getContentIfNotHandled() returns
 * it, later calls return null.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
