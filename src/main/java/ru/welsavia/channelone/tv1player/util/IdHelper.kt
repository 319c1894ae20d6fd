/*
 * Produces short random codes for errors.
 */
package ru.welsavia.channelone.tv1player.util

import kotlin.random.Random

object IdHelper {

    private const val ERROR_CODE_LENGTH = 6
    /**
     * Six characters drawn from sixteen give 16^6 = 16,777,216 possible codes, such as "3FA07C",
     * and nothing prevents two errors from getting the same code.
     */
    private const val ERROR_CODE_CHARS = "0123456789ABCDEF"

    /**
     * A short random code that ties an error shown to the user to the error sent to statistics.
     */
    fun generateErrorCode(): String =
        (1..ERROR_CODE_LENGTH).map { ERROR_CODE_CHARS[Random.nextInt(ERROR_CODE_CHARS.length)] }.joinToString("")
}
