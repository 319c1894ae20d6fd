/*
 * Checks CommentSortedSet in descending order. Comments with the same date are both kept, in the
 * order they were added, and adding a comment whose id is already present replaces the old copy
 * and moves it to the place of its new date.
 */
package ru.syvovio.client.features.comments.data

import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.syvovio.client.model.comments.CommentAuthor
import ru.syvovio.client.model.comments.NestedComment

class CommentSortedSetTest {

    private val at = ZonedDateTime.parse("2026-12-13T10:00:00+03:00")

    /**
     * Builds a NestedComment whose message defaults to its id.
     */
    private fun comment(id: String, date: ZonedDateTime, message: String = id) =
        NestedComment(id, date, CommentAuthor("u1", "Анна", null), message, "published", "p1", "p1")

    @Test
    fun commentsOfTheSameTimeAreKeptAndAnEditedOneReplacesItsOldCopy() {
        val set = CommentSortedSet<NestedComment>(CommentSortedSet.SortDirection.DESC)
        set.add(comment("a", at))
        set.add(comment("b", at))
        set.add(comment("c", at.plusMinutes(1)))
        assertEquals(listOf("c", "a", "b"), set.map { it.id })

        set.add(comment("a", at.plusMinutes(2), "исправлено"))
        // The edited "a" is two minutes later, so it moves ahead of "c".
        assertEquals(listOf("a", "c", "b"), set.map { it.id })
        assertEquals("исправлено", set.first().message)
    }
}
