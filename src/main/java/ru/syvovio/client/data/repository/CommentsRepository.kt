/*
 * Wraps the comment endpoints of NtvApiService for a thread identified by its key and turns each
 * response into a model through an injected mapper. Sort direction reaches the server through its
 * serverName. Posting sends the request first, then builds the author from the locally authorized
 * user rather than from the response, and passes both to the mapper.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.data.SortDirection
import ru.syvovio.client.data.network.data.request.PostCommentRequest
import ru.syvovio.client.data.repository.mapper.NestedCommentsResponseToNestedCommentsMapper
import ru.syvovio.client.data.repository.mapper.ParentCommentsResponseToCommentThreadMapper
import ru.syvovio.client.data.repository.mapper.PostCommentResponseToPostedCommentMapper
import ru.syvovio.client.data.repository.mapper.UserToCommentAuthorMapper
import ru.syvovio.client.model.comments.CommentThread
import ru.syvovio.client.model.comments.NestedComments
import ru.syvovio.client.model.comments.PostedComment

class CommentsRepository @Inject constructor(
    private val ntvApiService: NtvApiService,
    private val authRepository: AuthRepository,
    private val parentCommentsResponseToCommentThreadMapper: ParentCommentsResponseToCommentThreadMapper,
    private val nestedCommentsResponseToNestedCommentsMapper: NestedCommentsResponseToNestedCommentsMapper,
    private val postCommentResponseToPostedCommentMapper: PostCommentResponseToPostedCommentMapper,
    private val userToCommentAuthorMapper: UserToCommentAuthorMapper,
) {
    /**
     * Counts include comments still in moderation: 10 published plus 2 pending gives 12.
     */
    suspend fun getCommentsCount(threadKey: String): Int {
        val threadInfo = ntvApiService.getCommentsThreadInfo(threadKey)
        return threadInfo.commentCount + threadInfo.commentInModerationCount
    }

    /**
     * Paging arguments and childrenCommentsSize are forwarded unchanged. The mapper alone shapes
     * the result into a CommentThread.
     */
    suspend fun getComments(
        threadKey: String,
        sortDirection: SortDirection,
        page: Int,
        perPage: Int,
        childrenCommentsSize: Int,
    ): CommentThread {
        val result = ntvApiService.getComments(
            key = threadKey,
            order = sortDirection.serverName,
            page = page,
            perPage = perPage,
            childrenCommentsSize = childrenCommentsSize
        )
        return parentCommentsResponseToCommentThreadMapper.invoke(result)
    }

    /**
     * Loads one page of replies under parentId in the same thread, with the same sort and paging
     * conventions as getComments.
     */
    suspend fun getNestedComments(
        threadKey: String,
        parentId: String,
        sortDirection: SortDirection,
        page: Int,
        perPage: Int,
    ): NestedComments {
        val nestedCommentsResponse = ntvApiService.getNestedComments(
            key = threadKey,
            parentId = parentId,
            order = sortDirection.serverName,
            page = page,
            perPage = perPage,
        )
        return nestedCommentsResponseToNestedCommentsMapper.invoke(nestedCommentsResponse)
    }

    /**
     * parentId and replyToId may be null and are sent as given in the request body.
     */
    suspend fun postComment(
        threadKey: String,
        parentId: String?,
        replyToId: String?,
        message: String,
    ): PostedComment {
        val postCommentResponse = ntvApiService.postComment(
            PostCommentRequest(
                threadKey = threadKey,
                parentId = parentId,
                replyToId = replyToId,
                message = message,
            )
        )
        // The !! throws if no user is authorized, and this happens after the comment has already
        // been sent to the server.
        val author = userToCommentAuthorMapper.invoke(authRepository.getAuthorizedUser()!!)
        return postCommentResponseToPostedCommentMapper.invoke(
            response = postCommentResponse.comment,
            author = author
        )
    }
}
