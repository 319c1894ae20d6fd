package ru.syvovio.client.utils

import android.content.Context
import kotlin.math.roundToInt

/**
 * Converts dp to px, rounding to the nearest pixel
 */
fun Int.dpToPx(context: Context) = (this * context.resources.displayMetrics.density).roundToInt()

/**
 * Converts dp to px, truncating the fractional part
 * @param dp size of object in dp (in Int)
 */
fun Context.dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()
