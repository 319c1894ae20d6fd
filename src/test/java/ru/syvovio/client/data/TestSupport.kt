package ru.syvovio.client.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/** Polls until the block gives a value: for work the app hands to background threads. */
suspend fun <T : Any> waitFor(timeoutMs: Long = 10_000, block: suspend () -> T?): T =
    withTimeout(timeoutMs) {
        var value = block()
        while (value == null) {
            delay(20)
            value = block()
        }
        value
    }

/** Signs up a new account with a confirmed e-mail (the code from the stand-in's outbox). */
suspend fun DataGraph.signUpConfirmedUser(name: String): String {
    val email = "data${System.nanoTime()}@example.org"
    authRepository.createAccount(name, email, "secret-1")
    val body = OkHttpClient().newCall(Request.Builder().url("https://mail.standin.example/outbox?to=$email").build())
        .execute().use { it.body!!.string() }
    authRepository.confirmEmailByLetterCode(JSONArray(body).let { it.getJSONObject(it.length() - 1).getString("code") })
    return email
}
