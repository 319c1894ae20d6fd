package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener

/**
 * Interface for callbacks provided by Valvoro TV.
 */
interface ValvoroTVPlayerCallbacks {
    /**
     * Set listener for call events of tracking ads.
     *
     * @param adEventsListener the ad event listener
     */
    fun setAdEventsListener(adEventsListener: AdEventsListener?)

    /**
     * Set toolbar listener for player.
     *
     * @param listener to control the display player
     */
    fun setToolbarListener(listener: ValvoroPlayerToolbarListener)
}
