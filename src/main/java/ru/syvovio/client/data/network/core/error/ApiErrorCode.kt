/*
 * Holds a shared error-code string constant for API error handling.
 */
package ru.syvovio.client.data.network.core.error

object ApiErrorCode {
    const val UNCAUGHT_EXCEPTION = "uncaught.exception"
}
