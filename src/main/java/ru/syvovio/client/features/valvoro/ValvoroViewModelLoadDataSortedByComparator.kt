package ru.syvovio.client.features.valvoro

import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem

private class ValvoroViewModelLoadDataSortedByComparator<T> : Comparator<T> {
    /**
     * Casts to ValvoroListItem regardless of T; equal orders compare as zero, so a stable sort
     * keeps their input order.
     */
    override fun compare(o1: T, o2: T) =
        compareValues((o1 as ValvoroListItem).order, (o2 as ValvoroListItem).order)
}
