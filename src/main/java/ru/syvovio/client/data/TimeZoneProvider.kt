/*
 * Supplies the JVM's current default time zone as its ID string, through an injectable no-argument
 * constructor.
 */
package ru.syvovio.client.data

import java.time.ZoneId
import javax.inject.Inject

class TimeZoneProvider @Inject constructor() {
    fun getDeviceDefaultTimeZone(): String = ZoneId.systemDefault().toString()
}
