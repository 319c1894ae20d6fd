/*
 * Visibility shortcuts for views and a check for television UI mode.
 */
package ru.welsavia.channelone.tv1player.util

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE, so the hidden view takes no room in the layout.
    visibility = View.GONE
}

/**
 * True when the device runs in television UI mode.
 */
fun Context.isAndroidTV(): Boolean {
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
