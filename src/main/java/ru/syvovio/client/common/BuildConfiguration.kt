/*
 * Holds two compile-time flags: adsEnabled is off and isHideCcInLists is on.
 */
package ru.syvovio.client.common

object BuildConfiguration {
    const val adsEnabled = false
    const val isHideCcInLists = true
}
