/*
 * Mutable watch progress for one video, advanced by HeartbeatHelper's ticks.
 */
package ru.syvovio.client.model.statistics

class TimingParams(
    var time1Counted: Boolean = false,
    var currentTime: Int = 0,
    var time30CountNumber: Int = 0,
    var finished: Boolean = false
)
