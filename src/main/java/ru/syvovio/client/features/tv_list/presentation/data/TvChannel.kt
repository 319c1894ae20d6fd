/*
 * Display model for one channel row, shown with its on-air image.
 */
package ru.syvovio.client.features.tv_list.presentation.data

import androidx.annotation.DrawableRes

data class TvChannel(
    val title: String,
    val currentTvProgramImg: String,
    @DrawableRes val iconRes: Int
)
