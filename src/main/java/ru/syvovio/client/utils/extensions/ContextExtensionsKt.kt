/*
 * Context helpers for screen size, colors, dp conversion and Russian plural strings.
 */
@file:JvmName("ContextExtensionsKt")

package ru.syvovio.client.utils.extensions

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager

import androidx.core.content.ContextCompat

import java.util.Locale

fun Context.getScreenSize(): Point {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size
}

fun Context.getColorResource(color: Int): Int {
    return ContextCompat.getColor(this, color)
}

/**
 * applyDimension scales by display density and toInt truncates: 10 dp at density 2.75 gives 27.5,
 * so 27 px.
 */
fun Context.dpToPx(dp: Int): Int
        = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

fun Context.getRussianQuantityString(resId: Int, quantity: Int, vararg formatArgs: Any?): String {
    // A copied configuration set to Russian makes plural forms follow Russian rules whatever the
    // device locale, without changing this context.
    val conf = android.content.res.Configuration(resources.configuration)
    conf.setLocale(Locale("ru"))
    return createConfigurationContext(conf).resources.getQuantityString(resId, quantity, *formatArgs)
}
