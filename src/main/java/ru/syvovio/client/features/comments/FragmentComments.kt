/*
 * Shows the comment thread for one object as a list, with an input area at the bottom whose
 * controls switch between loading, error, writing, sending, not-authorised, email-not-confirmed
 * and disabled states. The view model is created and asked to load in onCreate. onViewCreated then
 * wires the adapter, the click listeners and three flows: list state, email-confirmation prompts
 * and post results, and each flow's handler calls the matching apply...State method. Reply targets
 * live in parentId and replyToId, which the adapter's reply callbacks set and postComment reads.
 * The input handler and the layout listener are tied to the current view and released in
 * onDestroyView.
 */
package ru.syvovio.client.features.comments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.databinding.FragmentCommentsBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.auth.AuthDialogs
import ru.syvovio.client.features.comments.adapter.CommentsAdapter
import ru.syvovio.client.features.comments.data.CommentListItem
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.extensions.applyAppBarLayoutScrollFlags
import ru.syvovio.client.utils.extensions.hideKeyboard
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.scrollToPositionWithOffset
import ru.syvovio.client.utils.extensions.showKeyboard
import ru.syvovio.client.utils.extensions.textChanges

class FragmentComments : BaseFragment(R.layout.fragment_comments) {

    companion object {

        /**
         * Minimum length of the text from commentInputHandler.getComment() that enables the post
         * button. Both the text watcher and applyWriteCommentState check it, so a one-character
         * comment leaves the button disabled.
         */
        private const val MIN_COMMENT_LENGTH = 2
    }

    private val viewBinding: FragmentCommentsBinding by viewBinding(FragmentCommentsBinding::bind)

    private lateinit var viewModel: CommentsViewModel

    /**
     * Read from the arguments on every access, not cached. The same value picks the empty icon,
     * the title icon and the disabled-comments text, and it is passed with objectId to
     * loadComments.
     */
    private val entityId get() = getLongFromArgument("eid")

    private val objectId get() = getLongFromArgument("oid")

    /**
     * Used only as a prefix for the analytics screen name; when it is absent, onShowedAsTab sends
     * no event.
     */
    private val screenName get() = getStringFromArgument("parent_screen_name")

    /**
     * Both ids stay null for a top-level comment. A reply to a top-level comment sets both to that
     * comment's id, while a reply to a nested comment sets parentId to its parent and replyToId to
     * the nested comment itself.
     */
    private var parentId: String? = null

    private var replyToId: String? = null

    /**
     * Set when postComment starts and cleared when any postCommentState arrives. While it is true,
     * the reply callbacks return early, so the reply target cannot change while the input is
     * locked.
     */
    private var isSendingComment = false

    /**
     * Lazy so that requireContext() runs on first use in onViewCreated rather than at
     * construction. The four callbacks handle reply taps on parent and nested comments and
     * requests for more parent or child comments. Because it is lazy, the same adapter instance is
     * reused when the view is recreated.
     */
    private val adapter by lazy {
        CommentsAdapter(
            requireContext(),
            { startWriteParentReply(it) },
            { startWriteNestedReply(it) },
            { viewModel.loadMoreParentComments(it) },
            { viewModel.loadMoreChildrenComments(it) }
        )
    }

    /**
     * This is created lazily on first access for each view, which must come after the view exists
     * because it reads viewBinding.editComment. The font lookup is force-unwrapped, so a missing
     * font resource throws here.
     */
    val commentInputHandler: CommentInputHandler
        get() = commentInputHandlerInstance ?: CommentInputHandler(
            editText = viewBinding.editComment,
            boldTypeface = ResourcesCompat.getFont(requireContext(), R.font.pt_sans_bold)!!
        ).also { commentInputHandlerInstance = it }

    /**
     * Cleared in onDestroyView so that the next view gets a handler bound to its own EditText
     * instead of the old one.
     */
    private var commentInputHandlerInstance: CommentInputHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loading starts here rather than in onViewCreated, so it runs once per fragment instance
        // and not again when only the view is recreated.
        viewModel = provideViewModel(CommentsViewModel::class.java)
        viewModel.loadComments(objectId, entityId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.title_comments)
        initHeader()
        initEmptyIcon()

        viewBinding.recycler.layoutManager = LinearLayoutManager(context)
        viewBinding.recycler.adapter = adapter

        viewBinding.buttonPostComment.setOnClickListener { postComment() }
        viewBinding.buttonUserNotAuthorized.setOnClickListener { navigateToAuth() }
        viewBinding.buttonEmailNotConfirmed.setOnClickListener { navigateToEmailConfirmation() }
        // Recomputes the post button's enabled flag on every text change; collection stops with
        // the view's lifecycle scope.
        viewBinding.editComment.textChanges()
            .onEach {
                viewBinding.buttonPostComment.isEnabled = commentInputHandler.getComment().length >= MIN_COMMENT_LENGTH
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Lets the list's bottom padding follow the bottom panel as its size changes; the listener
        // is removed again in onDestroyView.
        viewBinding.layoutBottom.addOnLayoutChangeListener(contentBottomChangeListener)

        viewModel.state
            .onEach(::applyState)
            .launchWhenStarted(viewLifecycleOwner)

        // Each emission opens a new code dialog with the email and wrongCode it carries, and the
        // entered code goes back through confirmEmail.
        viewModel.confirmEmailScreen
            .onEach {
                AuthDialogs.showConfirmEmailCodeDialog(
                    context = requireContext(),
                    email = it.email,
                    wrongCode = it.wrongCode,
                    confirmListener = { code -> viewModel.confirmEmail(code) }
                )
            }
            .launchWhenStarted(viewLifecycleOwner)

        viewModel.postCommentState
            .onEach {
                // Cleared before the branch so that both success and error unblock reply
                // selection.
                isSendingComment = false

                when (it) {
                    is CommentsViewModel.PostCommentState.Success -> {
                        applyWriteCommentState(indexOfNewComment = it.indexOfNewComment)
                        // Only a successful post removes the reply label; on error setReplyTo is
                        // not called, so the reply target is kept for another attempt.
                        commentInputHandler.setReplyTo(null)
                    }
                    is CommentsViewModel.PostCommentState.Error -> applyWriteCommentState()
                }
            }
            .launchWhenStarted(viewLifecycleOwner)
    }

    override fun onShowedAsTab() {
        super.onShowedAsTab()

        screenName?.let {
            Injector.appComponent().analyticsTrackerRouter().routeEvent(ScreenViewEvent("${it}/Comments"))
        }
    }

    override fun onPause() {
        // The keyboard is closed whenever the fragment pauses.
        hideKeyboard()
        super.onPause()
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView while the binding still refers to this view; the
        // listener object itself lives as long as the fragment.
        viewBinding.layoutBottom.removeOnLayoutChangeListener(contentBottomChangeListener)
        commentInputHandlerInstance = null
        super.onDestroyView()
    }

    override fun getFragmentType() = Screen.COMMENT_LIST

    private fun startWriteParentReply(parentComment: CommentListItem.ParentComment) {
        if (isSendingComment) return

        commentInputHandler.setReplyTo(parentComment.author)

        parentId = parentComment.id
        replyToId = parentComment.id

        showKeyboard()
    }

    private fun startWriteNestedReply(nestedComment: CommentListItem.NestedComment) {
        if (isSendingComment) return

        commentInputHandler.setReplyTo(nestedComment.author)

        parentId = nestedComment.parentId
        replyToId = nestedComment.id

        showKeyboard()
    }

    private fun showKeyboard() {
        viewBinding.editComment.showKeyboard()
    }

    private fun hideKeyboard() {
        viewBinding.editComment.hideKeyboard()
    }

    private fun postComment() {
        // The button check reads the same getComment() result, so the text sent here is the text
        // that passed the minimum-length check.
        val text = commentInputHandler.getComment()
        isSendingComment = true
        applySendingCommentState()

        // reset parent id when not reply mode
        if (!commentInputHandler.isReplyMode) {
            parentId = null
            replyToId = null
        }

        // For a reply to nested comment B under parent A this sends (A.id, B.id, text); for a new
        // top-level comment it sends (null, null, text).
        viewModel.postComment(parentId, replyToId, text)
    }

    private fun applyState(state: CommentsViewModel.State) {
        when (state) {
            is CommentsViewModel.State.Loading -> applyLoadingState()
            is CommentsViewModel.State.Error -> applyErrorState()
            is CommentsViewModel.State.Success -> applySuccessState(state)
        }
    }

    private fun applySuccessState(state: CommentsViewModel.State.Success) {
        // An empty list shows comments_empty and pins the header, since there is nothing to
        // scroll.
        adapter.submitList(state.items)

        val isListEmpty = state.items.isEmpty()
        viewBinding.textEmptyMessage.visibility = if (isListEmpty) View.VISIBLE else View.GONE

        if (isListEmpty) {
            disableAppBarScroll()
            viewBinding.textEmptyMessage.setText(R.string.comments_empty)
        } else {
            enableAppBarScroll()
        }

        when {
            // Input is offered only when the thread is published and not closed. Authorisation is
            // checked before email confirmation, so an unauthorised user with an unconfirmed email
            // sees the login button. Every other combination shows the disabled message.
            state.threadPublished && !state.threadClosed -> when {
                !state.userAuthorised -> applyUserNotAuthorizedState()
                !state.emailConfirmed -> applyEmailNotConfirmedState()
                else -> applyWriteCommentState()
            }
            else -> applyCommentsDisabledState()
        }
    }

    private fun initHeader() {
        val title = getStringFromArgument("title")
        val keyTs = getStringFromArgument("key_ts")

        // Without a title, the whole header is hidden and key_ts is ignored.
        if (title == null) {
            viewBinding.layoutHeader.visibility = View.GONE
            return
        }

        viewBinding.textTs.text = keyTs
        viewBinding.textTitle.text = title
        // titleIconTypeByEid maps the entity id to the icon type code passed to the title view.
        viewBinding.textTitle.setTitleIconType(titleIconTypeByEid(entityId))
    }

    private fun initEmptyIcon() {
        // A resource id of 0 sets no top drawable, so any other id shows the message without an
        // icon.
        val iconRes = when (entityId) {
            301L, 302L, 303L -> R.drawable.ic_empty_screen_video_
            1L, 901L -> R.drawable.ic_empty_screen_news_
            else -> 0
        }
        viewBinding.textEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
    }

    private fun applyLoadingState() {
        viewBinding.textEmptyMessage.setText(R.string.loading)
        viewBinding.textEmptyMessage.visibility = View.VISIBLE
        // Clears the retry listener that applyErrorState may have installed.
        viewBinding.textEmptyMessage.setOnClickListener(null)
        viewBinding.inputLayoutComment.visibility = View.GONE
        viewBinding.buttonPostComment.visibility = View.GONE
        viewBinding.progressPostComment.visibility = View.GONE
        viewBinding.buttonCommentsDisabled.visibility = View.GONE
        viewBinding.buttonUserNotAuthorized.visibility = View.GONE
        viewBinding.buttonEmailNotConfirmed.visibility = View.GONE
    }

    private fun applyErrorState() {
        viewBinding.textEmptyMessage.setText(R.string.loading_fail)
        viewBinding.textEmptyMessage.visibility = View.VISIBLE
        // Tapping the error text repeats the same load that onCreate started.
        viewBinding.textEmptyMessage.setOnClickListener { viewModel.loadComments(objectId, entityId) }
        viewBinding.inputLayoutComment.visibility = View.GONE
        viewBinding.buttonPostComment.visibility = View.GONE
        viewBinding.progressPostComment.visibility = View.GONE
        viewBinding.buttonCommentsDisabled.visibility = View.GONE
        viewBinding.buttonUserNotAuthorized.visibility = View.GONE
        viewBinding.buttonEmailNotConfirmed.visibility = View.GONE
    }

    /**
     * Called from applySuccessState with no index and from a successful post with the new
     * comment's index. The enabled flag is recomputed here because applySendingCommentState
     * switched it off.
     */
    private fun applyWriteCommentState(indexOfNewComment: Int? = null) {
        viewBinding.inputLayoutComment.visibility = View.VISIBLE
        viewBinding.inputLayoutComment.isEnabled = true
        viewBinding.buttonPostComment.visibility = View.VISIBLE
        viewBinding.buttonPostComment.isEnabled = commentInputHandler.getComment().length >= MIN_COMMENT_LENGTH
        viewBinding.progressPostComment.visibility = View.GONE
        viewBinding.buttonCommentsDisabled.visibility = View.GONE
        viewBinding.buttonUserNotAuthorized.visibility = View.GONE
        viewBinding.buttonEmailNotConfirmed.visibility = View.GONE

        if (indexOfNewComment != null) {
            // An offset of 0 places the new comment at the top edge of the list.
            viewBinding.recycler.scrollToPositionWithOffset(indexOfNewComment, 0)
        }
    }

    /**
     * Keeps the input visible but disabled, with a progress indicator shown; textEmptyMessage is
     * left untouched.
     */
    private fun applySendingCommentState() {
        viewBinding.inputLayoutComment.visibility = View.VISIBLE
        viewBinding.inputLayoutComment.isEnabled = false
        viewBinding.buttonPostComment.visibility = View.VISIBLE
        viewBinding.buttonPostComment.isEnabled = false
        viewBinding.progressPostComment.visibility = View.VISIBLE
        viewBinding.buttonCommentsDisabled.visibility = View.GONE
        viewBinding.buttonUserNotAuthorized.visibility = View.GONE
        viewBinding.buttonEmailNotConfirmed.visibility = View.GONE
    }

    private fun applyEmailNotConfirmedState() {
        viewBinding.inputLayoutComment.visibility = View.GONE
        viewBinding.buttonPostComment.visibility = View.GONE
        viewBinding.progressPostComment.visibility = View.GONE
        viewBinding.buttonCommentsDisabled.visibility = View.GONE
        viewBinding.buttonUserNotAuthorized.visibility = View.GONE
        viewBinding.buttonEmailNotConfirmed.visibility = View.VISIBLE
    }

    private fun applyUserNotAuthorizedState() {
        viewBinding.inputLayoutComment.visibility = View.GONE
        viewBinding.buttonPostComment.visibility = View.GONE
        viewBinding.progressPostComment.visibility = View.GONE
        viewBinding.buttonCommentsDisabled.visibility = View.GONE
        viewBinding.buttonUserNotAuthorized.visibility = View.VISIBLE
        viewBinding.buttonEmailNotConfirmed.visibility = View.GONE
    }

    /**
     * Unlike the other input states, this one also hides textEmptyMessage, so the disabled button
     * takes the place of the empty-list text.
     */
    private fun applyCommentsDisabledState() {
        val text = when (entityId) {
            1L -> R.string.comments_hidden_news
            301L, 302L, 303L -> R.string.comments_hidden_video
            901L -> R.string.comments_hidden_card
            else -> R.string.comments_hidden_other
        }
        viewBinding.textEmptyMessage.visibility = View.GONE
        viewBinding.inputLayoutComment.visibility = View.GONE
        viewBinding.buttonPostComment.visibility = View.GONE
        viewBinding.progressPostComment.visibility = View.GONE
        viewBinding.buttonCommentsDisabled.visibility = View.VISIBLE
        viewBinding.buttonCommentsDisabled.setText(text)
        viewBinding.buttonUserNotAuthorized.visibility = View.GONE
        viewBinding.buttonEmailNotConfirmed.visibility = View.GONE
    }

    private fun navigateToAuth() {
        fragmentHelper.openScreen(this, Screen.AUTH_LOGIN, null)
    }

    private fun navigateToEmailConfirmation() {
        // No navigation happens here: the view model is asked to start confirmation, and the
        // dialog appears when confirmEmailScreen emits.
        viewModel.startEmailConfirmation()
    }

    /**
     * Returns -1 for any id that has no icon type.
     */
    private fun titleIconTypeByEid(eid: Long): Int {
        return when (eid) {
            1L -> 1
            301L, 302L, 303L -> 2
            else -> -1
        }
    }

    private val contentBottomChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Layout passes that leave the panel's top edge in place are ignored.
            if (top == oldTop) return

            val newHeight = viewBinding.layoutBottom.height

            // Nothing is animated when the padding already equals the panel height, as in later
            // layout passes after an animation has finished.
            if (viewBinding.layoutContent.paddingBottom == newHeight) return

            // Animates from the current bottom padding to the panel height, for example from 120
            // to 180 px, and leaves the other paddings unchanged so the content ends above the
            // panel.
            val animator = ValueAnimator.ofInt(viewBinding.layoutContent.paddingBottom, newHeight)
            animator.addUpdateListener {
                // Any exception thrown while applying a frame is caught and dropped instead of
                // reaching the animator.
                runCatching {
                    viewBinding.layoutContent.setPadding(
                        /* left = */ viewBinding.layoutContent.paddingLeft,
                        /* top = */ viewBinding.layoutContent.paddingTop,
                        /* right = */ viewBinding.layoutContent.paddingRight,
                        /* bottom = */ it.animatedValue as Int
                    )
                }
            }
            animator.start()
        }
    }

    private fun enableAppBarScroll() {
        // Lets the header scroll away with the list and return as soon as the user scrolls back.
        viewBinding.layoutHeader.applyAppBarLayoutScrollFlags(
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL,
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        )
    }

    private fun disableAppBarScroll() {
        // Keeps the header fixed while the list is empty.
        viewBinding.layoutHeader.applyAppBarLayoutScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
    }
}
