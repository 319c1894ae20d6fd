/*
 * Turns the redirect reached at the end of the web login into a result Intent, and recognises that
 * redirect; the Intent uses the same extra keys that TelegramAuthActivityContract.parseResult
 * reads.
 */
package ru.syvovio.client.auth.telegram.internal

import android.content.Intent
import android.net.Uri
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.auth.telegram.TelegramAuthException

internal class LoginHandler(private val options: TelegramAuthOptions) {

    fun parseResult(data: Uri): Intent {
        // A missing parameter and a blank value such as "   " both become an error extra, so the
        // caller sees Failure rather than Cancelled.
        val authData = data.getQueryParameter(KEY_AUTH_DATA)
        val intent = Intent()
        if (!authData.isNullOrBlank()) {
            intent.putExtra("EXTRA_AUTH_DATA", TelegramAuthData(authData))
        } else {
            intent.putExtra("EXTRA_ERROR", TelegramAuthException("auth_data is empty!"))
        }

        return intent
    }

    // The web flow is finished once it reaches the configured redirect URL
    fun isFinalUrl(url: String): Boolean {
        return url.startsWith(options.redirectUrl)
    }

    companion object {
        private const val KEY_AUTH_DATA = "auth_data"
    }
}
