/*
 * A two-method callback interface with no state or results.
 */
package ru.welsavia.channelone.tv1player.widget

/**
 * Lets the host show and hide its own toolbar together with the player controls.
 */
interface ValvoroPlayerToolbarListener {
    fun show()
    fun hide()
}
