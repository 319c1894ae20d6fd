package ru.welsavia.channelone.tv1player.player

/**
 * Statistics methods.
 */
interface StatisticMethods {

    /**
     * Here you can get the current bitrate. The bitrate is measured in bits per second.
     */
    fun getBitrate(): Int

    /**
     *  Here you can get current bandwidth. Bandwidth is measured in bits per second.
     */
    fun getCurrentBandwidth(): Long

    /**
     * For getting your playing video format. You will get videos format as string. For example "852x480 sd"
     */
    fun getPlayingVideoFormat(): String

    /**
     * Summary time watching.
     */
    fun getSummaryWatchTime(): Int


    /**
     * Identifier of the video these statistics refer to.
     */
    fun getVideoId(): Int
}
