/*
 * Maps the config's ads_priority string to one of two sources by matching each constant's value.
 * For example, "Main" gives MAIN, while null or "xyz" give EPG.
 */
package ru.welsavia.channelone.tv1player.ad

/** Where the ad server URLs of a slot come from: the EPG's ad positions, or the player config. */
enum class AdsPriority(val value: String) {
    EPG("epg"),
    MAIN("main");

    companion object {
        /** The config's ads_priority; anything but "main" (ignoring case) means EPG. */
        fun getAdsPriority(value: String?): AdsPriority =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: EPG
    }
}
