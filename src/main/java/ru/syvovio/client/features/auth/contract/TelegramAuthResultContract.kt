/*
 * Wraps the Telegram auth SDK's own activity-result contract and starts every login as a web view.
 * Its results are mapped onto a local sealed type whose success holds the auth data as a plain
 * string. Both createIntent and parseResult go through the same delegate field, so launching and
 * parsing use one SDK contract.
 */
package ru.syvovio.client.features.auth.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.syvovio.client.auth.telegram.LoginType
import ru.syvovio.client.auth.telegram.TelegramAuthLoginOptions
import ru.syvovio.client.auth.telegram.TelegramAuthSdk
import ru.syvovio.client.utils.unsafeLazy

class TelegramAuthResultContract : ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>() {

    private val delegate by unsafeLazy { TelegramAuthSdk.getTelegramAuthActivityResultContract() }

    sealed class TelegramAuthResult private constructor() {

        class Success(val authData: String) : TelegramAuthResult()

        class Failed(val isCanceled: Boolean) : TelegramAuthResult()
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        // The Unit input is ignored; every launch asks for LoginType.WEB_VIEW.
        return delegate.createIntent(context, TelegramAuthLoginOptions(LoginType.WEB_VIEW))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TelegramAuthResult {
        // Only the SDK's Cancelled result counts as a user cancellation. Success is unwrapped
        // through authData.value, and every other result type becomes Failed(isCanceled = false).
        return when (val result = delegate.parseResult(resultCode, intent)) {
            is ru.syvovio.client.auth.telegram.TelegramAuthResult.Success -> {
                TelegramAuthResult.Success(authData = result.authData.value)
            }

            is ru.syvovio.client.auth.telegram.TelegramAuthResult.Cancelled -> {
                TelegramAuthResult.Failed(isCanceled = true)
            }

            else -> {
                TelegramAuthResult.Failed(isCanceled = false)
            }
        }
    }
}
