/*
 * String extensions that turn attribute text into booleans, numbers, durations and epoch times,
 * mostly falling back to zero instead of throwing.
 */
package ru.valvoro.tvis.utils

import java.text.SimpleDateFormat

object ParseUtils {

    /**
     * Case-sensitive: "TRUE" or "Yes" gives false.
     */
    fun String.toBool(): Boolean = this == "1" || this == "true" || this == "yes"

    fun String.toDoubleSafety(): Double {
        return if (this.isBlank()) {
            0.0

        } else {
            try {
                this.toDouble()

            } catch (error: Exception) {
                0.0
            }
        }
    }

    /**
     * Blank or non-integer text such as "3.5" gives 0.
     */
    fun String.toIntSafety(): Int {
        return if (this.isBlank()) {
            0

        } else {
            try {
                this.toInt()

            } catch (error: Exception) {
                0
            }
        }
    }

    fun String.timeInterval(): Double? {
        if (this.isBlank()) return null

        val multiplier = arrayOf(
            1.0,
            60.0,
            3600.0
        )

        // Parts are reversed so the index picks seconds, minutes, then hours: "01:02:03.5" gives
        // 3.5 + 2*60 + 1*3600 = 3723.5.
        val deltaTime = this.split(":")
            .reversed()
        if (deltaTime.size > 3) return 0.0


        var result = 0.0
        deltaTime.forEachIndexed { index, string ->
            result += try {
                string.toDouble() * multiplier[index]

            } catch (error: Exception) {
                // This is a non-local return from the inline lambda, so one bad part makes the
                // whole result 0.0.
                return 0.0
            }
        }

        return result
    }

    /**
     * Returns epoch milliseconds. It tries the pattern without milliseconds first, then the one
     * with them; a second failure propagates to the caller.
     */
    fun String.toTimeStampISO8601(): Long {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            return format.parse(this).time

        } catch (error: Exception) {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            format.parse(this).time
        }
    }
}
