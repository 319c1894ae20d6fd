/*
 * Drives the Telegram sign-in SDK through its activity result contract under Robolectric. The
 * contract's intent starts TelegramAuthActivity, which starts WebViewLoginActivity for a result.
 * The test then plays a redirect in the web view or a back press, hands the web screen's result
 * back to the SDK activity, and parses the SDK activity's own result with the contract. A last
 * test recreates the SDK activity between launch and result, to check that it does not launch the
 * login screen again and still turns the late result into Success.
 */
package ru.syvovio.client.auth.telegram

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvovio.client.auth.telegram.internal.TelegramAuthActivity
import ru.syvovio.client.auth.telegram.internal.strategy.web_view.WebViewLoginActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelegramWebViewLoginTest {

    /**
     * One contract serves every test: createIntent starts the flow and parseResult reads its end.
     */
    private val contract = TelegramAuthSdk.getTelegramAuthActivityResultContract()

    /** Runs the SDK's activities as Android would; returns the SDK activity's result as the contract reads it. */
    private fun login(finishWebView: (WebViewLoginActivity, WebView) -> Unit): TelegramAuthResult {
        val context = RuntimeEnvironment.getApplication()
        val sdkIntent = contract.createIntent(context, TelegramAuthLoginOptions(LoginType.WEB_VIEW))
        // setup() runs create, start and resume, so by now the SDK activity has already started
        // the login screen.
        val sdkActivity = Robolectric.buildActivity(TelegramAuthActivity::class.java, sdkIntent).setup().get()

        // This is the intent that the SDK activity started for a result. The same intent later
        // matches the result in receiveResult.
        val webIntent = shadowOf(sdkActivity).nextStartedActivityForResult.intent
        val webActivity = Robolectric.buildActivity(WebViewLoginActivity::class.java, webIntent).setup().get()
        // This works only while the WebView is the first child of android.R.id.content.
        val webView = webActivity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as WebView
        // The login page must already have been loaded during setup.
        assertEquals("https://api.broadcaster.example/auth/v1/oauth/tg/login", shadowOf(webView).lastLoadedUrl)

        // The callback decides how the login screen ends, and it must leave that activity
        // finishing.
        finishWebView(webActivity, webView)
        assertTrue(webActivity.isFinishing)
        // Delivers the web screen's result code and data to the SDK activity, as Android would
        // when the screen closes.
        shadowOf(sdkActivity).receiveResult(webIntent, shadowOf(webActivity).resultCode, shadowOf(webActivity).resultIntent)

        assertTrue(sdkActivity.isFinishing)
        // The SDK activity must finish after passing the result on. Its result is what a caller of
        // the contract would receive.
        return contract.parseResult(shadowOf(sdkActivity).resultCode, shadowOf(sdkActivity).resultIntent)
    }

    @Test
    fun redirectWithAuthDataEndsInSuccess() {
        // Calls onPageStarted with the callback URL directly. The auth_data query value must come
        // back unchanged inside Success.
        val result = login { _, webView ->
            shadowOf(webView).webViewClient.onPageStarted(
                webView, "https://api.broadcaster.example/auth/v1/oauth/tg/callback?auth_data=eyJpZCI6MX0", null
            )
        }
        assertEquals(TelegramAuthResult.Success(TelegramAuthData("eyJpZCI6MX0")), result)
    }

    @Test
    fun redirectWithoutAuthDataIsAFailureAndBackIsACancel() {
        // The callback URL without auth_data must end in Failure.
        val failed = login { _, webView ->
            shadowOf(webView).webViewClient.onPageStarted(
                webView, "https://api.broadcaster.example/auth/v1/oauth/tg/callback", null
            )
        }
        assertTrue(failed is TelegramAuthResult.Failure)

        // A back press on the login screen must end in Cancelled.
        val cancelled = login { activity, _ -> activity.onBackPressed() }
        assertEquals(TelegramAuthResult.Cancelled, cancelled)
    }

    @Test
    fun recreatedSdkScreenOpensNoSecondLoginScreenAndStillGetsTheResult() {
        val context = RuntimeEnvironment.getApplication()
        val sdk = Robolectric.buildActivity(
            TelegramAuthActivity::class.java,
            contract.createIntent(context, TelegramAuthLoginOptions(LoginType.WEB_VIEW))
        ).setup()
        val webIntent = shadowOf(sdk.get()).nextStartedActivityForResult.intent

        // recreate() destroys and rebuilds the activity as a configuration change does. The new
        // instance must not start a second login screen.
        sdk.recreate()
        assertNull(shadowOf(sdk.get()).nextStartedActivityForResult)

        // Builds an OK result by hand, with the auth data under the EXTRA_AUTH_DATA key.
        val data = Intent().putExtra("EXTRA_AUTH_DATA", TelegramAuthData("eyJpZCI6MX0"))
        // The result is delivered to the recreated instance against the original request intent,
        // and it must still end in Success.
        shadowOf(sdk.get()).receiveResult(webIntent, Activity.RESULT_OK, data)
        assertEquals(
            TelegramAuthResult.Success(TelegramAuthData("eyJpZCI6MX0")),
            contract.parseResult(shadowOf(sdk.get()).resultCode, shadowOf(sdk.get()).resultIntent)
        )
    }
}
