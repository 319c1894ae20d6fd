/*
 * Overlay callbacks named for request, start, expansion, end and error; TvisSDK calls
 * interactiveRequest on the main thread.
 */
package ru.valvoro.tvis.interfaces

/** What the interactive overlay does, for the player's statistics. */
interface TvisEventsListener {
    fun interactiveRequest()
    fun interactiveStart()
    fun interactiveEnd()
    fun interactiveExpanded()
    fun interactiveError(error: Throwable)
}
