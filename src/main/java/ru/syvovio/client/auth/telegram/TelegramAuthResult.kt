/*
 * The outcome of the auth flow is Cancelled, Failure carrying the exception, or Success carrying
 * the data; because the interface is sealed, a when over it needs no else branch.
 */
package ru.syvovio.client.auth.telegram

sealed interface TelegramAuthResult {
    data object Cancelled : TelegramAuthResult
    data class Failure(val exception: TelegramAuthException) : TelegramAuthResult
    data class Success(val authData: TelegramAuthData) : TelegramAuthResult
}
