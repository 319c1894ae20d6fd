package ru.syvovio.client.features.comments.data

import java.util.TreeSet

import ru.syvovio.client.model.comments.Comment

class CommentSortedSet<T : Comment>(private val sortDirection: SortDirection) :
    TreeSet<T>(Comparator<T> { comment, comment1 ->
        if (comment.id == comment1.id) {
            0
        } else {
            val byDate = if (sortDirection == SortDirection.ASC) {
                comment.displayDate.compareTo(comment1.displayDate)
            } else {
                comment1.displayDate.compareTo(comment.displayDate)
            }
            // Comments posted at the same time are told apart by id, so neither is dropped.
            if (byDate != 0) byDate else comment.id.compareTo(comment1.id)
        }
    }
    ) {

    constructor() : this(SortDirection.ASC)

    enum class SortDirection {
        ASC, DESC
    }

    // Replaces any existing comment with the same id
    override fun add(element: T): Boolean {
        // Removal scans the whole set because the comparator orders by date, so an old copy with
        // another date would not be found by lookup.
        removeIf { it.id == element.id }
        return super.add(element)
    }
}
