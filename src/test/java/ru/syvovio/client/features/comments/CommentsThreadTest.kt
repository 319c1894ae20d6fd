/*
 * Drives CommentsViewModel against the repositories of one DataGraph. Users sign up and comments
 * are posted through the repository before the view model loads a thread, then each check waits on
 * the state flow for a Success that matches it. Snackbars go to a RecordingRootHelper, so error
 * paths are checked by their string resource. One-shot outputs such as postCommentState and
 * confirmEmailScreen are collected by an async started UNDISPATCHED on Dispatchers.Default before
 * the action that emits them, so the emission is not missed. The last test instead builds
 * RootActivity under App and reads the comment rows off the screen.
 */
package ru.syvovio.client.features.comments

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.R
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.signUpConfirmedUser
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.features.RecordingRootHelper
import ru.syvovio.client.features.runWithMainLooper
import android.os.Bundle
import androidx.core.view.children
import org.robolectric.Robolectric
import ru.syvovio.client.common.App
import ru.syvovio.client.databinding.FragmentCommentsBinding
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.topScreen
import ru.syvovio.client.features.untilShown
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.features.comments.data.CommentListItem
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator
import ru.syvovio.client.features.comments.data.mapper.CommentToNestedCommentListItemMapper
import ru.syvovio.client.features.comments.data.mapper.ParentCommentToParentCommentListItemMapper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommentsThreadTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own DataGraph
     * and its own repositories.
     */
    private val graph = DataGraph(context)
    /**
     * Records what the view model asks the root to show, such as snackbars, for the assertions
     * below.
     */
    private val root = RecordingRootHelper()

    /**
     * Builds a view model over the graph's comments and auth repositories; both mappers share one
     * date formatter.
     */
    private fun viewModel(): CommentsViewModel {
        val dates = CommentPublicationDateFormatter(context)
        return CommentsViewModel(
            graph.commentsRepository, graph.authRepository, ParentCommentToParentCommentListItemMapper(dates),
            CommentToNestedCommentListItemMapper(dates), CommentThreadKeyGenerator(), root
        )
    }

    /**
     * The lambda yields null for every state except a Success that passes check, so waitFor is
     * handed null until the wanted state arrives and earlier Loading or non-matching states are
     * skipped.
     */
    private suspend fun CommentsViewModel.successWith(check: (CommentsViewModel.State.Success) -> Boolean) =
        waitFor { (state.value as? CommentsViewModel.State.Success)?.takeIf(check) }

    @Test
    fun replyIsPostedAndASecondPostAtOnceIsRefused() = runWithMainLooper<Unit> {
        // The parent is posted by one user and a second user signs up afterwards, so the thread is
        // loaded by someone other than the parent's author.
        graph.signUpConfirmedUser("Зритель")
        val parent = graph.commentsRepository.postComment("news-1002", null, null, "Хороший репортаж")
        graph.signUpConfirmedUser("Автор")
        val vm = viewModel()
        vm.loadComments(1002, 1)
        var state = vm.successWith { s -> s.items.any { it.id == parent.id } }
        // Before a reply is tried, the state must report a signed-in user with a confirmed email
        // on a published thread that is not closed.
        assertTrue(state.userAuthorised && state.emailConfirmed && state.threadPublished && !state.threadClosed)

        // Started UNDISPATCHED so the collector is already waiting before postComment runs;
        // first() then takes the result of this post.
        val posted = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { vm.postCommentState.first() }
        // join() waits for the posting job, so the result has been emitted before it is awaited.
        vm.postComment(parent.id, parent.id, "Согласен").join()
        assertTrue(posted.await() is CommentsViewModel.PostCommentState.Success)
        state = vm.successWith { s -> s.items.any { it is CommentListItem.NestedComment && it.text == "Согласен" } }
        val reply = state.items.filterIsInstance<CommentListItem.NestedComment>().first { it.text == "Согласен" }
        assertEquals(parent.id, reply.parentId)
        // The reply must sit right after its parent: if the parent is at index 0, the reply is
        // expected at index 1.
        assertEquals(state.items.indexOfFirst { it.id == parent.id } + 1, state.items.indexOf(reply))

        // the server asks to wait between two comments of one viewer
        val refused = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { vm.postCommentState.first() }
        // A top-level post straight after the reply; the refusal is expected to become an Error
        // state and a single snackbar.
        vm.postComment(null, null, "И ещё").join()
        assertEquals(CommentsViewModel.PostCommentState.Error, refused.await())
        // The list must hold only this message, so the successful reply above must not have shown
        // any snackbar.
        assertEquals(listOf<Any>(R.string.comments_error_send_too_often), root.snackbars)
    }

    @Test
    fun repliesBeyondThePreloadedOnesComeWithLoadMore() = runWithMainLooper<Unit> {
        // One parent and four replies, each reply by a newly signed-up user, so the thread has
        // more replies than the view model loads with it.
        graph.signUpConfirmedUser("Автор")
        val parent = graph.commentsRepository.postComment("news-1004", null, null, "Кто был на матче?")
        repeat(4) {
            graph.signUpConfirmedUser("Соседка $it")
            graph.commentsRepository.postComment("news-1004", parent.id, parent.id, "Ответ $it")
        }
        val vm = viewModel()
        vm.loadComments(1004, 1)
        // three of the four replies come with the thread, then a load-more row
        var state = vm.successWith { s -> s.items.any { it is CommentListItem.NestedLoadMore } }
        // The parent comes first, ahead of its replies and the load-more row.
        assertEquals(parent.id, state.items.first().id)
        // nestedCommentsCount counts all four replies even though only three reply rows are shown.
        assertEquals(4, (state.items.first() as CommentListItem.ParentComment).nestedCommentsCount)
        assertEquals(3, state.items.count { it is CommentListItem.NestedComment })
        // The load-more row is the last item, after the three preloaded replies.
        val loadMore = state.items.last() as CommentListItem.NestedLoadMore

        // join() waits until the remaining replies are fetched before the state is polled again.
        vm.loadMoreChildrenComments(loadMore).join()
        state = vm.successWith { s -> s.items.none { it is CommentListItem.NestedLoadMore } }
        // Compared as sets, so only which replies are shown is checked, not their order.
        assertEquals((0 until 4).map { "Ответ $it" }.toSet(), state.items.filterIsInstance<CommentListItem.NestedComment>().map { it.text }.toSet())
        // The thread has a single top-level comment, and no ParentLoadMore row may appear.
        assertFalse(state.items.any { it is CommentListItem.ParentLoadMore })
    }

    @Test
    fun unconfirmedEmailIsConfirmedWithTheMailedCode() = runWithMainLooper<Unit> {
        graph.signUpConfirmedUser("Зритель")
        graph.commentsRepository.postComment("news-1003", null, null, "Когда повтор?")
        // nanoTime makes the address unique, so each run creates a fresh account.
        val email = "new${System.nanoTime()}@example.org"
        // The account is created but not confirmed, so the state below must show a signed-in user
        // with emailConfirmed false.
        graph.authRepository.createAccount("Неподтверждённый", email, "secret-1")
        val vm = viewModel()
        vm.loadComments(1003, 1)
        vm.successWith { it.userAuthorised && !it.emailConfirmed && it.items.isNotEmpty() }

        // A fresh collector is started before each call that emits on confirmEmailScreen.
        var confirm = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { vm.confirmEmailScreen.first() }
        vm.startEmailConfirmation()
        // The confirmation screen carries the address the account was created with.
        assertEquals(email, confirm.await().email)

        confirm = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { vm.confirmEmailScreen.first() }
        vm.confirmEmail("000000")
        // The state for this code must be flagged as a wrong code.
        assertTrue(confirm.await().wrongCode)

        // Uses the last entry the mailbox lists for this address.
        vm.confirmEmail(mailedCodes(email).last())
        // the comments already shown now offer a reply
        vm.successWith { s -> s.emailConfirmed && s.items.filterIsInstance<CommentListItem.ParentComment>().any { it.canReply } }
    }

    @Test
    @Config(application = App::class)
    fun newsCommentsScreenShowsTheTitleAndTheThread() {
        // nanoTime makes the comment text unique to this run.
        val text = "Репортаж ${System.nanoTime()}"
        // Data is set up inside runWithMainLooper; the activity is built outside it.
        runWithMainLooper {
            graph.signUpConfirmedUser("Зритель")
            graph.commentsRepository.postComment("news-1001", null, null, text)
        }
        // Robolectric's setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // as a news page's comments button opens it (Utils.toComments)
        activity.openScreen(null, Screen.COMMENT_LIST, Bundle().apply {
            // The keys the comments screen reads; the title is checked in the header below.
            putLong("eid", 1); putLong("oid", 1001); putString("title", "Снег")
        })
        // untilShown retries until the comments fragment is on top, and its view is then bound for
        // direct access.
        val screen = FragmentCommentsBinding.bind(untilShown { activity.topScreen<FragmentComments>() }.requireView())
        // endsWith rather than equals, so the header may put text before the title; the failure
        // message shows the actual header.
        assertTrue(screen.textTitle.text.toString(), screen.textTitle.text.endsWith("Снег"))
        // Passes once any laid-out row shows the author name; only the recycler's current children
        // are searched.
        untilShown {
            screen.recycler.children.firstOrNull { row ->
                row.findViewById<android.widget.TextView>(R.id.text_author)?.text?.toString() == "Зритель"
            }
        }
    }

    /**
     * Fetches the mailbox's letters for the address as a JSON array and returns each letter's code
     * field, in array order.
     */
    private fun mailedCodes(to: String): List<String> {
        // execute() makes the call on the calling thread, and use closes the response once its
        // body is read.
        val body = OkHttpClient().newCall(Request.Builder().url("https://mail.standin.example/outbox?to=$to").build())
            .execute().use { it.body!!.string() }
        val letters = JSONArray(body)
        return (0 until letters.length()).map { letters.getJSONObject(it).getString("code") }
    }
}
