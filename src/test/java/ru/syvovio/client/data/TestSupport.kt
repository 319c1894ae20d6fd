/*
 * Helpers for tests that must wait on background work or need an account whose e-mail is already
 * confirmed.
 */
package ru.syvovio.client.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/** Polls until the block gives a value: for work the app hands to background threads. */
suspend fun <T : Any> waitFor(timeoutMs: Long = 10_000, block: suspend () -> T?): T =
    withTimeout(timeoutMs) {
        // block runs once at once, then every 20 ms until it returns non-null. After timeoutMs,
        // which is 10 s by default, withTimeout throws TimeoutCancellationException.
        var value = block()
        while (value == null) {
            delay(20)
            value = block()
        }
        value
    }

/** Signs up a new account with a confirmed e-mail (the code from the stand-in's outbox). */
suspend fun DataGraph.signUpConfirmedUser(name: String): String {
    // nanoTime makes the address new on each call, so createAccount is not refused for a duplicate
    // e-mail.
    val email = "data${System.nanoTime()}@example.org"
    authRepository.createAccount(name, email, "secret-1")
    // last() takes the newest code mailed to this address.
    authRepository.confirmEmailByLetterCode(standIn.mailedCodes(email).last())
    return email
}
