package ru.syvovio.client.features.valvoro

import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem

private class ValvoroViewModelDecorateWithFavoritesComparator<T> : Comparator<T> {
    /**
     * Throws ClassCastException if an element is not a ValvoroListItem, despite the generic T.
     */
    override fun compare(o1: T, o2: T) =
        compareValues((o1 as ValvoroListItem).order, (o2 as ValvoroListItem).order)
}
