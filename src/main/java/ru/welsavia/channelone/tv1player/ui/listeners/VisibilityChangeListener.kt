/*
 * Callback with one method that receives the new visibility as a boolean.
 */
package ru.welsavia.channelone.tv1player.ui.listeners

interface VisibilityChangeListener {

    fun onChanged(isVisible: Boolean)

}
