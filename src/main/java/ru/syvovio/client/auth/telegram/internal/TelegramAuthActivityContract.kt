/*
 * Public entry point: callers launch it with TelegramAuthLoginOptions and get back a
 * TelegramAuthResult.
 */
package ru.syvovio.client.auth.telegram.internal

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.auth.telegram.TelegramAuthException
import ru.syvovio.client.auth.telegram.TelegramAuthLoginOptions
import ru.syvovio.client.auth.telegram.TelegramAuthResult
import ru.syvovio.client.auth.telegram.internal.utils.getParcelableExtraCompat
import ru.syvovio.client.auth.telegram.internal.utils.getSerializableExtraCompat
import ru.syvovio.client.auth.telegram.internal.utils.putTelegramAuthParams

class TelegramAuthActivityContract : ActivityResultContract<TelegramAuthLoginOptions, TelegramAuthResult>() {

    /**
     * TelegramAuthOptions(context) reads the app's manifest meta-data here, so a missing
     * WEB_AUTH_* entry throws in the caller at launch time, before the activity starts.
     */
    override fun createIntent(context: Context, input: TelegramAuthLoginOptions): Intent {
        return Intent(context, TelegramAuthActivity::class.java)
            .putTelegramAuthParams(TelegramAuthOptions(context), input)
    }

    /**
     * The result code is not consulted. Auth data wins over an error, and an intent that is null
     * or carries neither extra becomes Cancelled, as when TelegramAuthActivity calls finish
     * without setResult.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): TelegramAuthResult {
        val authData = intent?.getParcelableExtraCompat("EXTRA_AUTH_DATA", TelegramAuthData::class.java)
        if (authData != null) return TelegramAuthResult.Success(authData)

        val error = intent?.getSerializableExtraCompat("EXTRA_ERROR", TelegramAuthException::class.java)
        if (error != null) return TelegramAuthResult.Failure(error)

        return TelegramAuthResult.Cancelled
    }
}
