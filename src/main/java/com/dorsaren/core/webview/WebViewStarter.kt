/*
 * Starts the page in the facade's WebView using the facade's page provider, then records the start
 * in its ready state.
 */
package com.dorsaren.core.webview

/** Loads the P2P page into the facade's WebView; must run on the main thread. */
internal fun startWebViewOnMain(facade: WebViewFacade) {
    val pageProvider = facade.htmlPageProvider
    facade.webView.loadDataWithBaseURL(pageProvider.baseUrl, pageProvider.htmlPage, "text/html", "utf-8", null)
    // Marked as started as soon as the load call returns, which is before the page has finished
    // loading.
    facade.readyState.onWebViewStarted()
}
