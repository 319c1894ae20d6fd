/*
 * Holds a channel's title and the drawable resource id of its icon.
 */
package ru.syvovio.client.features.tv_list.model

import androidx.annotation.DrawableRes

data class TvChannelResponse(val title: String, @DrawableRes val iconRes: Int)
