/*
 * Three ad quartiles, with a lookup by number.
 */
package ru.welsavia.channelone.tv1player.player.model

enum class AdQuartile {
    FIRST,
    SECOND,
    THIRD;

    companion object {
        /**
         * Only 1 and 2 map exactly; any other number, such as 0 or 5, yields THIRD.
         */
        fun getQuartileByNumber(number: Int) =
            when (number) {
                1 -> FIRST
                2 -> SECOND
                else -> THIRD
            }
    }
}
