/*
 * Classifies the device as TV, tablet or mobile from its context.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import ru.welsavia.channelone.tv1player.entities.DeviceType

object DeviceUtils {

    /**
     * A smallest width of at least 600 dp counts as a tablet: 600 dp and 800 dp are tablets, while
     * 411 dp is mobile.
     */
    private const val TABLET_MIN_WIDTH_DP = 600

    /**
     * TV by UI mode, tablet by the smallest screen width; without a context the device counts as
     * mobile.
     */
    fun getType(context: Context?): DeviceType {
        context ?: return DeviceType.MOBILE
        return when {
            // TV is checked first, so a TV with a wide screen is never reported as a tablet.
            context.isAndroidTV() -> DeviceType.TV
            context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP -> DeviceType.TABLET
            else -> DeviceType.MOBILE
        }
    }
}
