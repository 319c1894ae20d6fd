/*
 * Loads one comment thread page by page, keeps parent comments and their nested replies in a local
 * cache, and flattens that cache into the item list the view renders. loadComments sets the thread
 * key, and reloadComments clears the cache and fetches the first parent page under cacheMutex. The
 * load-more methods and postComment merge further responses into the same cache. Every change ends
 * in decorateCachedItemsAndUpdateUi, which rebuilds items and publishes State.Success once the
 * thread has loaded. Auth state is collected from init, and a switch between logged in and logged
 * out triggers a full reload.
 */
package ru.syvovio.client.features.comments

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.SortDirection
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.CommentsRepository
import ru.syvovio.client.features.comments.data.CommentListItem
import ru.syvovio.client.features.comments.data.CommentSortedSet
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator
import ru.syvovio.client.features.comments.data.mapper.CommentToNestedCommentListItemMapper
import ru.syvovio.client.features.comments.data.mapper.ParentCommentToParentCommentListItemMapper
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.model.Paging
import ru.syvovio.client.model.comments.Comment
import ru.syvovio.client.model.comments.CommentThread
import ru.syvovio.client.model.comments.NestedComments
import ru.syvovio.client.model.comments.ParentComment
import ru.syvovio.client.model.comments.PostedComment
import ru.syvovio.client.utils.L

class CommentsViewModel @Inject constructor(
    private val commentsRepository: CommentsRepository,
    private val authRepository: AuthRepository,
    private val parentCommentToParentCommentListItemMapper: ParentCommentToParentCommentListItemMapper,
    private val commentToNestedCommentListItemMapper: CommentToNestedCommentListItemMapper,
    private val commentThreadKeyGenerator: CommentThreadKeyGenerator,
    private val rootHelper: RootHelper
) : BaseViewModel() {
    private companion object {
        /**
         * Page size for parent pages and for nested load-more requests; nested paging that was
         * loaded with any other size restarts at page 1 when more is requested.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Derived from authorizedUserId, which only invalidateAuthState sets.
     */
    val userAuthorised: Boolean get() = authorizedUserId != null
    private var authorizedUserId: String? = null
    private var emailConfirmed: Boolean = false

    /**
     * A reply is allowed only for a logged-in user with a confirmed email, and not to their own
     * comment; for example, user "a" with a confirmed email can reply to a comment by "b" but not
     * to one by "a".
     */
    private fun getCanReply(comment: Comment): Boolean =
        authorizedUserId != null && emailConfirmed && comment.author.id != authorizedUserId

    // thread data
    private var threadKey: String = ""
    /**
     * Gates rebuildSuccessStateIfNeed: no Success state is published until a parent page has been
     * fetched after the last reset.
     */
    private var threadLoaded: Boolean = false
    private var threadPublished: Boolean = false
    private var threadClosed: Boolean = false

    private val sortDirection: SortDirection = SortDirection.DESC
    /**
     * Null means there are no more parent pages; reset sets it to 1, and loadNextParentPage throws
     * through checkNotNull into its own catch when it is null.
     */
    private var nextParentPage: Int? = null
    /**
     * Number of nested comments requested with each parent, and the fallback page size when a
     * reply's page is reloaded with no known paging.
     */
    private val childrenPreloadSize: Int = 3

    // local comments cache
    private var items: List<CommentListItem> = emptyList()
    /**
     * Holds the parent comments of every loaded page together, so later pages are added to earlier
     * ones until reset.
     */
    private val parentComments = CommentSortedSet<ParentComment>(
        CommentSortedSet.SortDirection.DESC
    )
    /**
     * Both maps are keyed by parent comment id and are filled from parent pages, nested pages and
     * locally posted replies.
     */
    private val parentCommentIdToNestedCommentsMap = mutableMapOf<String, CommentSortedSet<Comment>>()
    private val parentCommentIdToNestedPaginationMap = mutableMapOf<String, Paging?>()
    /**
     * Guards the cache maps and sets. Mutex is not reentrant, so code already running under the
     * lock, such as reloadChildrenCommentsLastPage, must not take it again.
     */
    private val cacheMutex = Mutex()

    // for View
    private val _state = MutableStateFlow<State>(State.Loading)
    /**
     * With replay 0, an event emitted while no one collects is dropped; the single extra buffer
     * slot lets tryEmit succeed without suspending.
     */
    private val _postCommentState = MutableSharedFlow<PostCommentState>(
        replay = 0,
        extraBufferCapacity = 1
    )
    private val _openConfirmEmailScreen = MutableSharedFlow<ConfirmEmailAction>(
        replay = 0,
        extraBufferCapacity = 1
    )

    val state: StateFlow<State> = _state.asStateFlow()
    val postCommentState: SharedFlow<PostCommentState> = _postCommentState.asSharedFlow()
    val confirmEmailScreen: SharedFlow<ConfirmEmailAction> = _openConfirmEmailScreen.asSharedFlow()

    /**
     * Loading is the initial value and is set again by loadComments; Error is set only when the
     * first page fails with nothing cached.
     */
    sealed class State {
        data class Success(
            val userAuthorised: Boolean,
            val emailConfirmed: Boolean,
            val threadClosed: Boolean,
            val threadPublished: Boolean,
            val items: List<CommentListItem>
        ) : State()
        data object Loading : State()
        data object Error : State()
    }

    /**
     * indexOfNewComment is null when the new comment is not in the current items.
     */
    sealed class PostCommentState {
        data class Success(
            val indexOfNewComment: Int?
        ) : PostCommentState()
        data object Error : PostCommentState()
    }

    /**
     * wrongCode is true only after a confirmation attempt was rejected with HTTP 404.
     */
    class ConfirmEmailAction(val email: String, val wrongCode: Boolean = false)

    /**
     * collectLatest cancels the handling of the previous auth state when a new one arrives, so an
     * outdated reload does not keep running.
     */
    init {
        launchSafe(Dispatchers.IO) {
            // invalidate user on auth state changes (login or logout)
            invalidateAuthState()
            authRepository.authStateUpdates.collectLatest { authState ->
                invalidateAuthState()
                val isAuthorized = authState == AuthRepository.AuthState.AUTHORIZED
                // invalidateAuthState runs as its own job and is not joined here, so this check
                // reads authorizedUserId as it stands at this moment.
                if (userAuthorised != isAuthorized) {
                    L.i("Auth state changed, need reload comments")
                    reloadComments()
                }
            }
        }
    }

    /**
     * Returns the launched Job so that callers such as confirmEmail can wait for the refreshed
     * auth fields.
     */
    internal fun invalidateAuthState() = launchSafe {
        val user = authRepository.getAuthorizedUser()
        authorizedUserId = user?.id
        emailConfirmed = user?.emailConfirmed ?: false
        rebuildSuccessStateIfNeed()
    }

    /**
     * threadKey comes from the last loadComments call; HTTP failures map to specific snackbar
     * messages, and any other exception shows the default one.
     */
    fun postComment(parentId: String?, replyToId: String?, message: String) = launchSafe(Dispatchers.IO) {
        try {
            val postedComment = commentsRepository.postComment(
                threadKey = threadKey,
                parentId = parentId,
                replyToId = replyToId,
                message = message
            )
            // clear cache and make full reload comments only for main comments
            // for nested comments just insert them to cache manually and reload only last page.
            if (parentId != null) {
                // The reply is stored locally first, so it stays visible even if the page reload
                // below fails.
                cacheMutex.withLock {
                    val children = parentCommentIdToNestedCommentsMap.getOrPut(parentId) {
                        CommentSortedSet()
                    }
                    children.add(postedComment)
                    // Runs inside the lock already held here and therefore must not take
                    // cacheMutex itself.
                    reloadChildrenCommentsLastPage(parentId)
                }
            } else {
                // reloadComments takes cacheMutex itself, so it is called outside the lock.
                reloadComments()
            }
            // index of inserted comment, if it is in the list
            val index = items.indexOfFirst { it.id == postedComment.id }
            _postCommentState.tryEmit(PostCommentState.Success(
                indexOfNewComment = index.takeIf { it >= 0 }
            ))
        } catch (e: HttpException) {
            // 404 shows "temporarily not available", 429 shows "send too often", and every other
            // code shows the default message.
            val errorStringRes = httpErrorCodeToPostCommentErrorMessage(e.code())
            rootHelper.showSnackbar(errorStringRes)
            _postCommentState.tryEmit(PostCommentState.Error)
        } catch (e: Exception) {
            rootHelper.showSnackbar(R.string.comments_error_default)
            _postCommentState.tryEmit(PostCommentState.Error)
        }
    }

    private fun httpErrorCodeToPostCommentErrorMessage(httpCode: Int): Int {
        return when (httpCode) {
            404 -> R.string.comments_error_temporarily_not_available
            429 -> R.string.comments_error_send_too_often
            else -> R.string.comments_error_default
        }
    }

    /**
     * Does nothing without an authorized user; otherwise it requests the letter before asking the
     * view to open the confirmation screen.
     */
    fun startEmailConfirmation() = launchSafe(Dispatchers.IO) {
        val user = authRepository.getAuthorizedUser() ?: return@launchSafe
        authRepository.requestEmailConfirmationLetter()
        _openConfirmEmailScreen.tryEmit(ConfirmEmailAction(
            email = user.email
        ))
        rebuildSuccessStateIfNeed()
    }

    /**
     * Joining invalidateAuthState makes sure emailConfirmed is updated before the cached items
     * recompute canReply.
     */
    fun confirmEmail(code: String) = launchSafe(Dispatchers.IO) {
        try {
            authRepository.confirmEmailByLetterCode(code)
            invalidateAuthState().join()
            // refresh can reply status of every cached item
            cacheMutex.withLock { decorateCachedItemsAndUpdateUi() }
        } catch (e: HttpException) {
            // Any other HTTP code reopens the screen with wrongCode false; without a user, nothing
            // is emitted.
            val wrongCode = e.code() == 404
            val user = authRepository.getAuthorizedUser() ?: return@launchSafe
            _openConfirmEmailScreen.tryEmit(ConfirmEmailAction(
                email = user.email,
                wrongCode = wrongCode
            ))
        }
    }

    /**
     * Each call replaces the thread key and shows Loading before the cache is reset.
     */
    fun loadComments(objectId: Long, entityId: Long) = launchSafe(Dispatchers.IO) {
        threadKey = commentThreadKeyGenerator.generateKey(objectId, entityId)
        _state.value = State.Loading
        reloadComments()
    }

    fun loadMoreParentComments(item: CommentListItem.ParentLoadMore) = launchSafe(Dispatchers.IO) {
        cacheMutex.withLock { loadNextParentPage() }
    }

    fun loadMoreChildrenComments(item: CommentListItem.NestedLoadMore) = launchSafe(Dispatchers.IO) {
        cacheMutex.withLock { loadMoreChildrenComments(item.parentId, item.nextPage) }
    }

    /**
     * Without a thread key there is nothing to request, so the cache stays as it is.
     */
    internal suspend fun reloadComments() {
        if (threadKey.isEmpty()) {
            L.e("Can't reload comments, threadKey is empty!")
            return
        }
        cacheMutex.withLock {
            reset()
            loadNextParentPage()
        }
    }

    /**
     * Clears every cache and marks the thread as not loaded, so no stale Success is published
     * before the first page arrives; items itself is replaced on the next rebuild.
     */
    private fun reset() {
        nextParentPage = 1
        threadLoaded = false
        parentComments.clear()
        parentCommentIdToNestedCommentsMap.clear()
        parentCommentIdToNestedPaginationMap.clear()
    }

    /**
     * Renders the list first with a loading flag on this parent's load-more item, then fetches the
     * page in ascending order.
     */
    private suspend fun loadMoreChildrenComments(parentId: String, page: Int?) {
        decorateCachedItemsAndUpdateUi(
            childrenLoadingParentId = parentId
        )
        try {
            val page = page ?: return
            val comments = commentsRepository.getNestedComments(
                threadKey = threadKey,
                parentId = parentId,
                sortDirection = SortDirection.ASC,
                page = page,
                perPage = PAGE_SIZE
            )
            // Fetch errors are logged and swallowed, and the rebuild below removes the loading
            // flag.
            putNestedCommentsToLocalCache(comments, parentId)
        } catch (e: Exception) {
            L.e(e)
        }
        decorateCachedItemsAndUpdateUi()
    }

    /**
     * Re-fetches the page that is already shown, with its own page size, so a just-posted reply is
     * replaced by the server copy; for example, paging at page 2 with size 20 requests page 2 with
     * 20, and no paging requests page 1 with 3.
     */
    private suspend fun reloadChildrenCommentsLastPage(parentId: String) {
        val page = parentCommentIdToNestedPaginationMap[parentId]
        val requestedPage = page?.currentPage ?: 1
        val requestedItems = page?.pageSize ?: childrenPreloadSize
        try {
            val comments = commentsRepository.getNestedComments(
                threadKey = threadKey,
                parentId = parentId,
                sortDirection = SortDirection.ASC,
                page = requestedPage,
                perPage = requestedItems
            )
            putNestedCommentsToLocalCache(comments, parentId)
        } catch (e: Exception) {
            L.e(e)
        }
        decorateCachedItemsAndUpdateUi()
    }

    /**
     * Publishes the current items snapshot together with the auth and thread flags; it is skipped
     * until a page has loaded.
     */
    private fun rebuildSuccessStateIfNeed() = launchSafe(Dispatchers.IO) {
        if (!threadLoaded) return@launchSafe
        _state.value = State.Success(
            userAuthorised = userAuthorised,
            emailConfirmed = emailConfirmed,
            threadClosed = threadClosed,
            threadPublished = threadPublished,
            items = items
        )
    }

    /**
     * Shows the loading flag on the trailing ParentLoadMore item before the request starts.
     */
    private suspend fun loadNextParentPage() {
        decorateCachedItemsAndUpdateUi(
            parentLoading = true
        )
        try {
            val page = checkNotNull(nextParentPage) { "nextParentPage is null" }
            val thread = commentsRepository.getComments(
                threadKey = threadKey,
                sortDirection = sortDirection,
                page = page,
                perPage = PAGE_SIZE,
                childrenCommentsSize = childrenPreloadSize,
            )
            // The server's nextPage drives pagination; once it is null, the trailing load-more
            // item disappears.
            nextParentPage = thread.comments.paging.nextPage
            threadClosed = thread.closed
            threadPublished = thread.published
            threadLoaded = true
            // An unpublished thread still counts as loaded, so Success is published with no cached
            // comments.
            if (thread.published) {
                putThreadToLocalCache(thread)
            }
            decorateCachedItemsAndUpdateUi()
        } catch (e: Exception) {
            // When earlier pages exist, the list is rebuilt only to clear the loading flag.
            L.e(e)
            // set error state only if nothing is loaded yet, else just refresh items
            if (parentComments.isEmpty()) {
                _state.value = State.Error
            } else {
                decorateCachedItemsAndUpdateUi()
            }
        }
    }

    /**
     * getOrPut keeps children that were already cached, such as locally posted replies, and adds
     * the preloaded ones to them.
     */
    private fun putThreadToLocalCache(thread: CommentThread) {
        parentComments.addAll(thread.comments.items)
        thread.comments.items.forEach { parentComment ->
            val children = parentCommentIdToNestedCommentsMap.getOrPut(parentComment.id) {
                CommentSortedSet()
            }
            val nestedSection = parentComment.nestedComments
            children.addAll(nestedSection?.items ?: emptyList())
            // Overwritten on every parent page; it is null when the parent came without a nested
            // section.
            parentCommentIdToNestedPaginationMap[parentComment.id] = nestedSection?.paging
        }
    }

    /**
     * Comments are added only when the parent already has a children set, created by
     * putThreadToLocalCache or postComment.
     */
    private fun putNestedCommentsToLocalCache(comments: NestedComments, parentId: String) {
        updateParentCommentsInModerationCount(parentId, comments.commentsInModerationCount)
        parentCommentIdToNestedCommentsMap[parentId]?.addAll(comments.comments.items)
        parentCommentIdToNestedPaginationMap[parentId] = comments.comments.paging
    }

    /**
     * Adds a copy of the parent that carries the new moderation count to parentComments.
     */
    private fun updateParentCommentsInModerationCount(parentId: String, commentsInModerationCount: Int) {
        parentComments.find { it.id == parentId }?.let {
            parentComments.add(it.copy(nestedCommentsInModerationCount = commentsInModerationCount))
        }
    }

    /**
     * Builds a flat list of each parent followed by its children, then appends ParentLoadMore only
     * while more pages exist and at least one parent is shown.
     */
    private fun decorateCachedItemsAndUpdateUi(
        parentLoading: Boolean = false,
        childrenLoadingParentId: String? = null
    ) {
        val newItems: MutableList<CommentListItem> = parentComments.flatMap {
            decorateCachedParentItemWithChildren(it, childrenLoadingParentId)
        }.toMutableList()
        if (nextParentPage != null && parentComments.isNotEmpty()) {
            newItems.add(CommentListItem.ParentLoadMore(
                key = threadKey,
                isLoading = parentLoading
            ))
        }
        items = newItems
        rebuildSuccessStateIfNeed()
    }

    /**
     * Children that the mapper maps to null are dropped, so they neither render nor shift
     * positions.
     */
    private fun decorateCachedParentItemWithChildren(
        parentComment: ParentComment,
        childrenLoadingParentId: String?
    ): List<CommentListItem> {
        val children = parentCommentIdToNestedCommentsMap[parentComment.id] ?: emptySet()
        // Mapped children keep their comment, so the index below counts only the items shown.
        val mappedChildren = children.mapNotNull { comment ->
            commentToNestedCommentListItemMapper(
                comment = comment,
                canReply = getCanReply(comment)
            )?.let { comment to it }
        }
        val childrenItems = mappedChildren.map { it.second }.toMutableList<CommentListItem>()
        parentCommentIdToNestedPaginationMap[parentComment.id]?.let { paging ->
            // nested comments loaded with another page size start again from the first page
            val nextPage = when {
                // For example, preloaded children with page size 3 and nextPage 2 produce a
                // load-more item for page 1, which is then fetched with PAGE_SIZE 20.
                paging.pageSize != PAGE_SIZE && paging.nextPage != null -> 1
                else -> paging.nextPage
            }
            if (nextPage != null) {
                val loadMoreItem = CommentListItem.NestedLoadMore(
                    parentId = parentComment.id,
                    nextPage = nextPage,
                    isLoading = parentComment.id == childrenLoadingParentId
                )
                // put load more item before the first posted nested comment,
                // or to the end if there is none
                val postedCommentInChildrenIndex = mappedChildren.indexOfFirst { it.first is PostedComment }
                // Locally posted replies therefore stay below the load-more item until a reload
                // replaces them.
                if (postedCommentInChildrenIndex == -1) {
                    childrenItems.add(loadMoreItem)
                } else {
                    childrenItems.add(postedCommentInChildrenIndex, loadMoreItem)
                }
            }
        }
        // The parent always comes first, above its children and load-more item.
        childrenItems.add(0, decorateCachedParentItem(parentComment))
        return childrenItems
    }

    /**
     * The count is the server total plus the comments awaiting moderation; for example, 5 loaded
     * plus 2 in moderation shows 7.
     */
    private fun decorateCachedParentItem(parentComment: ParentComment): CommentListItem.ParentComment =
        parentCommentToParentCommentListItemMapper(
            comment = parentComment,
            childCommentsCount = (parentCommentIdToNestedPaginationMap[parentComment.id]?.totalItems ?: 0) +
                    parentComment.nestedCommentsInModerationCount,
            canReply = getCanReply(parentComment)
        )
}
