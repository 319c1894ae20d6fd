/*
 * Enumerates the two login types; TelegramAuthLoginOptions defaults to CHROME_TAB.
 */
package ru.syvovio.client.auth.telegram

enum class LoginType {
    CHROME_TAB,
    WEB_VIEW,
}
