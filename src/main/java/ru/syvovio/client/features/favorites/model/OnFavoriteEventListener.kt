/*
 * Callbacks for a favorite being added or deleted, each keyed by content type and oid; both do
 * nothing unless overridden.
 */
package ru.syvovio.client.features.favorites.model

import ru.syvovio.client.data.network.data.ContentType

interface OnFavoriteEventListener {
    fun onFavoriteAdded(contentType: ContentType, oid: Long) {
    }

    fun onFavoriteDeleted(contentType: ContentType, oid: Long) {
    }
}
