/*
 * Hosts a Custom Tab login. It reads the auth params from its intent and opens the initial web
 * auth page in a Custom Tab, which can be pinned to a given browser package. It then waits in the
 * background. A redirect that arrives through onNewIntent goes to LoginHandler, and the parsed
 * intent is returned with RESULT_OK. If the activity is resumed without a redirect, the user came
 * back from the tab, so it returns RESULT_CANCELED.
 */
package ru.syvovio.client.auth.telegram.internal.strategy.chrome_tabs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.syvovio.client.auth.telegram.internal.LoginHandler
import ru.syvovio.client.auth.telegram.internal.utils.getTelegramAuthParams

internal class ChromeTabLoginActivity : AppCompatActivity() {

    private lateinit var loginHandler: LoginHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val options = intent.getTelegramAuthParams()?.options

        // The activity finishes without calling setResult, so the caller gets the default
        // cancelled result.
        if (options == null) {
            finish()
            return
        }

        loginHandler = LoginHandler(options)

        // The tab is opened only on first creation; after recreation it is already open, and
        // launching again would stack a second tab.
        if (savedInstanceState == null) {
            val url = options.webAuthInitialPageUrl.toUri()
            openLinkInChromeTabs(url, intent.getStringExtra(EXTRA_PACKAGE_NAME))
        }

        // Reports a cancelled result and closes this activity once it is resumed after the tab.
        lifecycleScope.launch(Dispatchers.Main) {
            // On a fresh launch, the first RESUMED comes before the tab covers this activity, so
            // it is skipped. After recreation, every resume means the user returned.
            var skipResume = savedInstanceState == null
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (skipResume) {
                    skipResume = false
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // New intents with no data URI are ignored.
        intent.data?.let(::parseTokenFromUri)
    }

    private fun openLinkInChromeTabs(uri: Uri, browserPackageName: String?) {
        CustomTabsIntent.Builder().build().apply {
            intent.putExtra(
                /* name = */ Intent.EXTRA_REFERRER,
                /* value = */ "android-app://$packageName".toUri(),
            )
            // A null package lets the system pick the browser.
            intent.setPackage(browserPackageName)
            launchUrl(/* context = */ this@ChromeTabLoginActivity, /* url = */ uri)
        }
    }

    private fun parseTokenFromUri(data: Uri) {
        val result = loginHandler.parseResult(data)

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {

        /**
         * Extra key naming the browser package the tab is pinned to.
         */
        const val EXTRA_PACKAGE_NAME =
            "ru.syvovio.client.auth.telegram.EXTRA_PACKAGE_NAME"
    }
}
