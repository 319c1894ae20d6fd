/*
 * Hosts the login: it unpacks TelegramAuthParams from its launching intent and runs the strategy
 * chosen by loginType through that strategy's result contract. It then finishes with extras that
 * TelegramAuthActivityContract maps to Success, Failure or Cancelled.
 */
package ru.syvovio.client.auth.telegram.internal

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.auth.telegram.TelegramAuthException
import ru.syvovio.client.auth.telegram.internal.strategy.LoginStrategyFactory
import ru.syvovio.client.auth.telegram.internal.utils.getTelegramAuthParams

internal class TelegramAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without params there is nothing to launch, so the activity closes with no result set,
        // which reads as Cancelled.
        val params = intent.getTelegramAuthParams() ?: run {
            finish()
            return
        }

        // The launcher is registered on every onCreate, including after recreation, so a pending
        // result still reaches onGetResult.
        val launcher = registerForActivityResult(
            LoginStrategyFactory(applicationContext)
                .getLoginStrategy(params.loginOptions.loginType)
                .contract
        ) { onGetResult(it) }

        // Launching only on a fresh start keeps a recreated activity from starting a second login;
        // a launch that throws ends as Failure.
        if (savedInstanceState == null) runCatching { launcher.launch(params) }
            .onFailure { finishWithError(it) }
    }

    private fun onGetResult(result: Result<TelegramAuthData?>) {
        // A strategy reports a cancelled login as success with null: the activity closes with no
        // result set, which the contract reads as Cancelled.
        result.onSuccess { if (it != null) finishWithSuccess(it) else finish() }
        result.onFailure { finishWithError(it) }
    }

    private fun finishWithSuccess(authData: TelegramAuthData) {
        val intent = Intent().putExtra("EXTRA_AUTH_DATA", authData)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithError(e: Throwable) {
        val intent = Intent().putExtra("EXTRA_ERROR", TelegramAuthException(e))
        // Errors also use RESULT_OK, because the contract ignores the code and decides by the
        // extras alone.
        setResult(RESULT_OK, intent)
        finish()
    }
}
