/*
 * Models a channel as one of two variants sharing id, code, title and order; each data class
 * overrides those open properties, so its generated equals, hashCode and copy cover them along
 * with its own fields.
 */
package ru.syvovio.client.model

import ru.syvovio.client.model.network_old.value.nt.NtLiveThread

/**
 * Sealed, so a when over Channel must handle both NtvChannel and ValvoroChannel to be exhaustive.
 */
sealed class Channel(open val id: Long, open val code: String, open val title: String, open val order: Int) {

    /**
     * liveThread is required, while link may be null.
     */
    data class NtvChannel(
        override val id: Long,
        override val code: String,
        override val title: String,
        override val order: Int,
        val link: String?,
        val iconRes: Int,
        val needIconPadding: Boolean,
        val liveThread: NtLiveThread
    ) : Channel(id, code, title, order)

    data class ValvoroChannel(
        override val id: Long,
        override val code: String,
        override val title: String,
        override val order: Int,
        val icon: String,
        val config: String,
        val vLight: String
    ) : Channel(id, code, title, order)
}
