/*
 * Creates a Yandex auth SDK each time an intent is built, keeps that SDK's contract in a field,
 * and later parses the activity result with the same contract. Calls must come in order:
 * parseResult needs createIntent to have run on this instance first. If it has not, parseResult
 * can only look at the result code. The login type is fixed when the instance is built and
 * defaults to NATIVE.
 */
package ru.syvovio.client.features.auth.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.authsdk.YandexAuthSdkContract
import com.yandex.authsdk.internal.strategy.LoginType

class YandexAuthResultContract(
    private val loginType: LoginType = LoginType.NATIVE,
) : ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>() {

    sealed class YandexAuthResult private constructor() {

        class Success(val accessToken: String) : YandexAuthResult()

        class Failed(val isCanceled: Boolean) : YandexAuthResult()
    }

    /**
     * Set only inside createIntent; parseResult on an instance that never created an
     * intent reports a failed result.
     */
    private lateinit var delegate: YandexAuthSdkContract

    override fun createIntent(context: Context, input: Unit): Intent {
        // A fresh SDK, with logging turned off, is built on every launch, and it replaces any
        // delegate left from an earlier launch.
        val sdk = YandexAuthSdk.create(YandexAuthOptions(context, isLoggingEnabled = false))
        delegate = sdk.contract
        return delegate.createIntent(context, YandexAuthLoginOptions(loginType))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): YandexAuthResult {
        // For example, RESULT_CANCELED without a delegate gives Failed(isCanceled = true); any
        // other code gives Failed(isCanceled = false).
        if (!::delegate.isInitialized) {
            return YandexAuthResult.Failed(isCanceled = resultCode == Activity.RESULT_CANCELED)
        }
        return when (val result = delegate.parseResult(resultCode, intent)) {
            is com.yandex.authsdk.YandexAuthResult.Success -> {
                YandexAuthResult.Success(result.token.value)
            }

            is com.yandex.authsdk.YandexAuthResult.Failure,
            is com.yandex.authsdk.YandexAuthResult.Cancelled,
                -> {
                // Failure and Cancelled share this branch, and isCanceled is true only for
                // Cancelled.
                YandexAuthResult.Failed(isCanceled = result is com.yandex.authsdk.YandexAuthResult.Cancelled)
            }
        }
    }
}
