/*
 * Hosts a WebView login. onCreate reads the auth params from the launch intent, builds a
 * LoginHandler from their options and opens the initial page. The inner WebViewClient then checks
 * each page start until the handler reports a final URL. The handler turns that URL into a result
 * intent, which is set as RESULT_OK, and the activity finishes. A window closed by script finishes
 * with no result, which Android reports as RESULT_CANCELED. loginHandler and webView are both set
 * in onCreate and used by the inner clients.
 */
package ru.syvovio.client.auth.telegram.internal.strategy.web_view

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView

import ru.syvovio.client.auth.telegram.internal.LoginHandler
import ru.syvovio.client.auth.telegram.internal.utils.getTelegramAuthParams

internal class WebViewLoginActivity : Activity() {

    companion object {
        private const val TAG = "WebViewLoginActivity"

        private const val CLEAR_COOKIES = true
    }

    private lateinit var loginHandler: LoginHandler
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cookies are cleared only on a fresh start, so a recreated activity keeps the session of
        // a login already under way.
        if (savedInstanceState == null) {
            if (CLEAR_COOKIES) clearCookiesIfNeed()
        }

        // With no params there is nothing to load, so the activity finishes before webView is
        // assigned, which is why onDestroy checks isInitialized.
        val authParams = intent.getTelegramAuthParams()?.options ?: run {
            finish()
            return
        }

        loginHandler = LoginHandler(authParams)

        webView = WebView(this).apply {
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            settings.apply {
                javaScriptEnabled = true
            }
            loadUrl(authParams.webAuthInitialPageUrl)
        }

        setContentView(webView)
    }

    override fun onDestroy() {
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    private inner class WebViewClient : android.webkit.WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Log.i(TAG, "onPageStarted: $url")
            // The final URL is handed to the result parser, and the base onPageStarted is not
            // called for it.
            if (loginHandler.isFinalUrl(url)) {
                parseAuthDataFromUrl(url)
            } else {
                super.onPageStarted(view, url, favicon)
            }
        }

        // Keeps every navigation inside this WebView
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.i(TAG, "shouldOverrideUrlLoading: ${request?.url}")
            view?.loadUrl(request?.url.toString())
            return true
        }
    }

    private inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onCloseWindow(window: WebView?) {
            Log.i(TAG, "WebChromeClient:onCloseWindow")
            finish()
        }
    }

    private fun clearCookiesIfNeed() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    private fun parseAuthDataFromUrl(url: String) {
        val resultUri = Uri.parse(url)
        val intent = loginHandler.parseResult(resultUri)
        setResult(RESULT_OK, intent)
        finish()
    }
}
