/*
 * Describes the WebView login path as a LoginStrategy whose type is WEB_VIEW. Its contract turns
 * TelegramAuthParams into an intent that starts WebViewLoginActivity, with the options and login
 * options packed as an extra. Results that come back are read through ResultExtractor, which only
 * widens the base extraction methods to public and delegates to them.
 */
package ru.syvovio.client.auth.telegram.internal.strategy.web_view

import android.content.Context
import android.content.Intent

import ru.syvovio.client.auth.telegram.LoginType
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.auth.telegram.TelegramAuthException
import ru.syvovio.client.auth.telegram.internal.TelegramAuthParams
import ru.syvovio.client.auth.telegram.internal.strategy.LoginStrategy
import ru.syvovio.client.auth.telegram.internal.utils.putTelegramAuthParams

internal class WebViewLoginStrategy : LoginStrategy() {

    override val type: LoginType
        get() = LoginType.WEB_VIEW

    override val contract: LoginContract = object : LoginContract(ResultExtractor()) {
        override fun createIntent(context: Context, input: TelegramAuthParams): Intent {
            return Intent(context, WebViewLoginActivity::class.java)
                .putTelegramAuthParams(input.options, input.loginOptions)
        }
    }

    class ResultExtractor : LoginStrategy.ResultExtractor {

        public override fun tryExtractAuthData(intent: Intent): TelegramAuthData? =
            super.tryExtractAuthData(intent)

        public override fun tryExtractError(intent: Intent): TelegramAuthException? =
            super.tryExtractError(intent)
    }

    companion object {
        /**
         * Returns a new instance on every call.
         */
        fun get(): LoginStrategy = WebViewLoginStrategy()
    }
}
