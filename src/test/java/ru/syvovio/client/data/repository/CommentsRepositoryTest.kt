/*
 * Reads a comment thread with replies nested under their parent. Then, as a freshly signed-up
 * confirmed user, it posts a reply. It checks that the key's comment count rises by exactly one
 * and that the new reply comes last among its parent's nested comments.
 */
package ru.syvovio.client.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.SortDirection
import ru.syvovio.client.data.signUpConfirmedUser

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommentsRepositoryTest {

    @Test
    fun threadIsReadWithItsRepliesAndAPostedCommentJoinsIt() = runBlocking {
        val graph = DataGraph(RuntimeEnvironment.getApplication())
        val comments = graph.commentsRepository
        val thread = comments.getComments("news-1001", SortDirection.ASC, page = 1, perPage = 30, childrenCommentsSize = 3)
        val first = thread.comments.items.first { it.id == "c1" }
        assertEquals("Борис Соколов", first.author.name)
        assertEquals(listOf("c2"), first.nestedComments!!.items.map { it.id })

        val key = "article-1050"
        // Taken before posting, so the check below does not depend on how many comments the key
        // already has.
        val count = comments.getCommentsCount(key)

        // The comment is posted as this new user, whose name must then appear as the author.
        graph.signUpConfirmedUser("Комментатор")
        val posted = comments.postComment(key, parentId = "c6", replyToId = "c6", message = "Согласен")
        assertEquals("Комментатор", posted.author.name)
        assertEquals(count + 1, comments.getCommentsCount(key))
        val replies = comments.getNestedComments(key, "c6", SortDirection.ASC, page = 1, perPage = 30)
        // In ascending order, the new reply sorts last among c6's replies.
        assertEquals(posted.id, replies.comments.items.last().id)
    }
}
