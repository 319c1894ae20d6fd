/*
 * Single-method callback that receives the clicked ad's target URL.
 */
package ru.welsavia.channelone.tv1player.ad

/** Gets the URL of an ad the viewer clicked, to open it. */
interface AdClickListener {
    fun onAdClicked(url: String)
}
