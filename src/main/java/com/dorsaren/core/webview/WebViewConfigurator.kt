/*
 * Sets up a WebView to run scripts with file, content and DOM storage access, exposes the bridge
 * object to page scripts, and installs a client that decides TLS errors. Call configure before
 * pages load. On an SSL error the client proceeds only when the trust managers from the SSL
 * provider accept the server certificate, and cancels in every other case.
 */
package com.dorsaren.core.webview

import android.net.http.SslError
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dorsaren.core.BuildConfig
import com.dorsaren.core.server.SSLProvider
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

internal class WebViewConfigurator(
    private val bridge: JavaScriptBridge,
    private val webView: WebView,
    private val certificateProvider: SSLProvider
) {

    fun configure() {
        webView.settings.apply {
            javaScriptEnabled = true
            @Suppress("DEPRECATION")
            allowFileAccess = true
            domStorageEnabled = true
            allowContentAccess = true
            @Suppress("DEPRECATION")
            allowFileAccessFromFileURLs = true
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = true
        }

        // Remote inspection of page contents is on only when BuildConfig.IS_RC is true.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.IS_RC)

        webView.webViewClient = HandleCertErrorWebViewClient()
        // Page scripts reach the bridge under the name androidBridge.
        webView.addJavascriptInterface(bridge, "androidBridge")

    }

    /**
     * Returns null instead of throwing when the certificate can't be read, which makes the caller
     * cancel.
     */
    private fun getCertFromSSLError(error: SslError): X509Certificate? {
        return if (Env.hasApi29()) {
            error.certificate.x509Certificate
        } else {
            // Before API 29 the certificate is only reachable through a private field
            try {
                val field = error.certificate.javaClass.getDeclaredField("mX509Certificate")
                field.isAccessible = true
                // Kotlin's index operator here calls Field.get. A missing field or a value of
                // another type ends in the catch and yields null.
                field[error.certificate] as X509Certificate
            } catch (e: Exception) {
                Log.e { "Error get X509Certificate: ${e.detailedMessage()}" }
                null
            }
        }
    }

    private inner class HandleCertErrorWebViewClient : WebViewClient() {
        /**
         * The checks run in a fixed order, and any failure cancels. They are a null error, then no
         * trust manager factory, then the wrong error kind, then an unreadable certificate.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (error == null) {
                handler?.cancel()
                return
            }
            val tmf = certificateProvider.getTrustManagerFactory()
            if (tmf == null) {
                handler?.cancel()
                return
            }

            // Only untrusted or expired primary errors can be overridden. For example,
            // SSL_UNTRUSTED that also carries SSL_IDMISMATCH still cancels.
            val isCertError = error.primaryError == SslError.SSL_UNTRUSTED || error.primaryError == SslError.SSL_EXPIRED
            if (!isCertError || error.hasError(SslError.SSL_IDMISMATCH)) {
                handler?.cancel()
                return
            }

            val certificate = getCertFromSSLError(error)
            if (certificate == null) {
                handler?.cancel()
                return
            }

            try {
                // Every X509 trust manager must accept the single certificate, and managers of
                // other kinds are skipped. The first one that throws jumps to the catch.
                for (trustManager in tmf.trustManagers) {
                    (trustManager as? X509TrustManager)?.checkServerTrusted(
                        arrayOf(certificate),
                        "generic"
                    )
                }
                // This is reached only when no trust check threw.
                handler?.proceed()
            } catch (e: Exception) {
                Log.e { "Error check certificate: ${e.detailedMessage()}" }
                handler?.cancel()
            }
        }
    }

    private class DebugChromeClient : WebChromeClient() {
        /**
         * Returning true marks each console message as handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage) = true
    }
}
