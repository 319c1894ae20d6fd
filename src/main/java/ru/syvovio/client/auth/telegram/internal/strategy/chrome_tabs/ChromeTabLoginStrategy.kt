/*
 * A login strategy that opens ChromeTabLoginActivity with the auth parameters and a chosen browser
 * package. getIfPossible picks that browser: it lists the activities that can view an https link
 * and keeps the first whose package also resolves the Custom Tabs connection service. The contract
 * builds the launch intent; its ResultExtractor is an empty object that overrides nothing.
 */
package ru.syvovio.client.auth.telegram.internal.strategy.chrome_tabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

import ru.syvovio.client.auth.telegram.LoginType
import ru.syvovio.client.auth.telegram.internal.TelegramAuthParams
import ru.syvovio.client.auth.telegram.internal.strategy.LoginStrategy
import ru.syvovio.client.auth.telegram.internal.utils.putTelegramAuthParams
import ru.syvovio.client.auth.telegram.internal.utils.queryIntentActivities
import ru.syvovio.client.auth.telegram.internal.utils.resolveService

/**
 * Opens the login page in a Custom Tab of the given browser; the redirect comes back to
 * ChromeTabLoginActivity, which returns the same extras as the WebView strategy.
 */
internal class ChromeTabLoginStrategy(private val browserPackageName: String) : LoginStrategy() {

    /**
     * Reported as CHROME_TAB so callers can tell this strategy from the others.
     */
    override val type: LoginType
        get() = LoginType.CHROME_TAB

    override val contract: LoginContract = object : LoginContract(object : ResultExtractor {}) {
        override fun createIntent(context: Context, input: TelegramAuthParams): Intent {
            // The browser found in getIfPossible travels as EXTRA_PACKAGE_NAME, so the activity
            // gets the same package the strategy was built with.
            return Intent(context, ChromeTabLoginActivity::class.java)
                .putTelegramAuthParams(input.options, input.loginOptions)
                .putExtra(ChromeTabLoginActivity.EXTRA_PACKAGE_NAME, browserPackageName)
        }
    }

    companion object {
        /**
         * Null when no installed browser offers Custom Tabs; the first browser that does is used.
         */
        fun getIfPossible(packageManager: PackageManager): LoginStrategy? {
            // A bare https URI is enough to find browsers; no host is needed.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            // Candidates are tried in the order the list comes back, so the first browser with the
            // service wins even if a later one also has it.
            return packageManager.queryIntentActivities(browserIntent)
                .map { it.activityInfo.packageName }
                .firstOrNull { packageName ->
                    val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                        .setPackage(packageName)
                    // A null service resolution rules that package out; if every package is ruled
                    // out, firstOrNull yields null and the function returns null.
                    packageManager.resolveService(serviceIntent) != null
                }
                ?.let { ChromeTabLoginStrategy(it) }
        }
    }
}
