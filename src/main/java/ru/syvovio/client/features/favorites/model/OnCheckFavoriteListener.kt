package ru.syvovio.client.features.favorites.model

/**
 * Callback for a single favorite check; the result is delivered through onChecked.
 */
interface OnCheckFavoriteListener {

    /**
     * callback for a favorite check
     * @param isFavorite true if favorite already
     */
    fun onChecked(isFavorite: Boolean)
}
