/*
 * Values follow the device clock, so differences can jump if the clock is changed.
 */
package com.dorsaren.core.utils

/** Wall-clock time of the SDK, in milliseconds. */
class Time {
    fun now(): Long = System.currentTimeMillis()
}
