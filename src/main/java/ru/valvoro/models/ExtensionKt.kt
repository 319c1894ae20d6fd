/*
 * Lenient string conversions used by the model parsers, returning fallback values instead of
 * throwing.
 */
@file:JvmName("ExtensionKt")

package ru.valvoro.models

import java.text.SimpleDateFormat

internal fun String.toBool(): Boolean {
    // Case-sensitive, so "TRUE" and "Yes" give false.
    return this == "1" || this == "true" || this == "yes"
}

internal fun String.toDoubleSafety(): Double {
    if (this.isBlank()) {
        return 0.0
    }
    return try {
        this.toDouble()
    } catch (e: Exception) {
        0.0
    }
}

internal fun String.toIntSafety(): Int {
    if (this.isBlank()) {
        return 0
    }
    return try {
        this.toInt()
    } catch (e: Exception) {
        0
    }
}

// Parses "[[hh:]mm:]ss" into seconds
internal fun String.timeInterval(): Double? {
    if (this.isBlank()) {
        return null
    }
    val multipliers = arrayOf(1.0, 60.0, 3600.0)
    // Reversing puts seconds first to match multipliers; "01:02:03.5" gives 3.5 + 2*60 + 1*3600 =
    // 3723.5.
    val parts = this.split(":").toTypedArray().reversedArray()
    // More than three fields, or any non-numeric field, gives 0.0 rather than null.
    if (parts.size > 3) {
        return 0.0
    }
    var seconds = 0.0
    for (i in parts.indices) {
        try {
            seconds += parts[i].toDouble() * multipliers[i]
        } catch (e: Exception) {
            return 0.0
        }
    }
    return seconds
}

internal fun String.toTimeStampISO8601(): Long {
    val sdf = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ")
    return try {
        // Returns epoch milliseconds, or 0L when parsing fails.
        sdf.parse(this)?.run { time } ?: 0L
    } catch (err: Exception) {
        0L
    }
}
