/*
 * An auth error that is built from either a message or a wrapped cause.
 */
package ru.syvovio.client.auth.telegram

class TelegramAuthException : Exception {

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)
}
