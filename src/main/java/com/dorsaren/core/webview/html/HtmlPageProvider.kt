/*
 * Supplies the HTML page text together with a base URL string.
 */
package com.dorsaren.core.webview.html

/** The page the hidden WebView loads: it pulls in the JS P2P library. */
interface HtmlPageProvider {
    val baseUrl: String
    val htmlPage: String
}
