/*
 * Supplies the base URL and a minimal HTML page for the web view; the page sets a global SDK
 * version before loading the script at configuration.scriptUri, so that script can read it.
 */
package com.dorsaren.core.webview.html

import com.dorsaren.core.TeleportConfiguration

class ProductionHtmlPageProvider(private val configuration: TeleportConfiguration) : HtmlPageProvider {

    override val baseUrl: String
        get() = "https://cdn.p2p-sdk.example/"

    override val htmlPage: String
        get() = """
            <!DOCTYPE html>
            <html>
            <head></head>
            <body>
            <script>if(window){window.SDK_VERSION="0.7.2"}</script>
            <script src="${configuration.scriptUri}"></script>
            </body>
            </html>
        """.trimIndent()
}
