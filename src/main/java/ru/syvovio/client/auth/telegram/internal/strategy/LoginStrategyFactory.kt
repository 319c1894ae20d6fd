/*
 * Chooses a login strategy by starting at the preferred type and falling back along a fixed order
 * until one is available.
 */
package ru.syvovio.client.auth.telegram.internal.strategy

import android.content.Context
import ru.syvovio.client.auth.telegram.LoginType
import ru.syvovio.client.auth.telegram.internal.strategy.chrome_tabs.ChromeTabLoginStrategy
import ru.syvovio.client.auth.telegram.internal.strategy.web_view.WebViewLoginStrategy

internal class LoginStrategyFactory(private val context: Context) {

    /**
     * Fallback runs only forward: a preferred CHROME_TAB can fall back to WEB_VIEW, but a
     * preferred WEB_VIEW never tries CHROME_TAB.
     */
    private val fullLoginTypesOrder = listOf(
        LoginType.CHROME_TAB,
        LoginType.WEB_VIEW,
    )

    fun getLoginStrategy(preferredLoginType: LoginType): LoginStrategy {
        // A type missing from the list (index -1) starts from index 0.
        val typesOrderStartIndex = fullLoginTypesOrder.indexOf(preferredLoginType).takeIf {
            it != -1
        } ?: 0

        return fullLoginTypesOrder
            .subList(typesOrderStartIndex, fullLoginTypesOrder.size)
            .firstNotNullOf { type ->
                when (type) {
                    LoginType.CHROME_TAB -> ChromeTabLoginStrategy.getIfPossible(context.packageManager)
                    LoginType.WEB_VIEW -> WebViewLoginStrategy.get()
                }
            }
    }
}
