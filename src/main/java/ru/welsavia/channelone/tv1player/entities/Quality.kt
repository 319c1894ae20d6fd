/*
 * Video heights the user can choose, declared from highest to lowest.
 */
package ru.welsavia.channelone.tv1player.entities

/**
 * Video quality the user can choose; Auto lets the track selector decide.
 */
enum class Quality(val height: Int) {
    q1080p(1080),
    q720p(720),
    q480p(480),
    q360p(360),
    q240p(240),
    /**
     * Height 0 marks Auto and is not a real resolution.
     */
    Auto(0);

    /**
     * list follows declaration order, so index 0 is q1080p.
     */
    companion object {
        /**
         * Every quality from the highest down, with Auto last.
         */
        val list: List<Quality> = values().toList()
    }
}
