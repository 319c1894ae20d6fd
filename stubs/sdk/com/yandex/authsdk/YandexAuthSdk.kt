/*
 * Stand-in for the Yandex AuthSDK 3 API (com.yandex.authsdk): the registry serves only AuthSDK 2.1, whose API the
 * app does not call. A plain sign-in stand-in with the members the app calls: its contract asks the Yandex app for
 * a token and reads the token or the error from the result.
 */
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.authsdk.internal.strategy.LoginType

/**
 * Only the package name is taken from the context; the Yandex SDK also reads the app's client id
 * from its manifest.
 */
class YandexAuthOptions(context: Context, val isLoggingEnabled: Boolean = false) {
    val packageName: String = context.packageName
}

class YandexAuthLoginOptions(val loginType: LoginType = LoginType.NATIVE)

class YandexAuthToken(val value: String, val expiresIn: Long)

class YandexAuthException(message: String) : Exception(message)

sealed class YandexAuthResult {
    class Success(val token: YandexAuthToken) : YandexAuthResult()
    class Failure(val exception: YandexAuthException) : YandexAuthResult()
    object Cancelled : YandexAuthResult()
}

class YandexAuthSdkContract internal constructor(
    private val options: YandexAuthOptions
) : ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {

    override fun createIntent(context: Context, input: YandexAuthLoginOptions): Intent =
        Intent(ACTION_LOGIN)
            .putExtra(EXTRA_LOGIN_TYPE, input.loginType.name)
            .putExtra(EXTRA_CALLER_PACKAGE, options.packageName)

    override fun parseResult(resultCode: Int, intent: Intent?): YandexAuthResult {
        if (resultCode != Activity.RESULT_OK || intent == null) return YandexAuthResult.Cancelled
        val token = intent.getStringExtra(EXTRA_TOKEN)
        if (token != null) {
            return YandexAuthResult.Success(YandexAuthToken(token, intent.getLongExtra(EXTRA_EXPIRES_IN, 0L)))
        }
        return YandexAuthResult.Failure(YandexAuthException(intent.getStringExtra(EXTRA_ERROR) ?: "No token"))
    }

    companion object {
        const val ACTION_LOGIN = "com.yandex.auth.action.YA_SDK_LOGIN"
        const val EXTRA_LOGIN_TYPE = "com.yandex.authsdk.EXTRA_LOGIN_TYPE"
        const val EXTRA_CALLER_PACKAGE = "com.yandex.authsdk.EXTRA_CALLER_PACKAGE"
        const val EXTRA_TOKEN = "com.yandex.authsdk.EXTRA_TOKEN"
        const val EXTRA_EXPIRES_IN = "com.yandex.authsdk.EXTRA_EXPIRES_IN"
        const val EXTRA_ERROR = "com.yandex.authsdk.EXTRA_ERROR"
    }
}

class YandexAuthSdk private constructor(options: YandexAuthOptions) {

    val contract: YandexAuthSdkContract = YandexAuthSdkContract(options)

    companion object {
        fun create(options: YandexAuthOptions): YandexAuthSdk = YandexAuthSdk(options)
    }
}
