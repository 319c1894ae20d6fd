/*
 * Groups a translation's id, link, title and channel title with its NtLiveThread value.
 */
package ru.syvovio.client.model

import ru.syvovio.client.model.network_old.value.nt.NtLiveThread

data class Translation(
    val id: Long,
    val link: String,
    val title: String,
    val channelTitle: String,
    val liveThread: NtLiveThread
)
