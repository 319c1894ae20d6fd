/*
 * Fetches a news item's comment count off the main thread and exposes it as a shared flow holding
 * only the latest value.
 */
package ru.syvovio.client.ui.fragments.news

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.syvovio.client.data.repository.CommentsRepository
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator
import ru.syvovio.client.features.root.common.BaseViewModel

class NewsViewModel @Inject constructor(
    private val commentThreadKeyGenerator: CommentThreadKeyGenerator,
    private val commentsRepository: CommentsRepository,
) : BaseViewModel() {

    /**
     * With replay = 1, a new collector receives the last count at once. With DROP_OLDEST, tryEmit
     * always succeeds, and the oldest buffered value is discarded.
     */
    private val _commentsCount: MutableSharedFlow<Int> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val commentsCount: SharedFlow<Int>
        get() = _commentsCount.asSharedFlow()

    /**
     * Builds the thread key from oid and eid, then reads the count on Dispatchers.IO.
     */
    fun loadCommentsCount(oid: Long, eid: Long) {
        launchSafe(Dispatchers.IO) {
            val key = commentThreadKeyGenerator.generateKey(oid, eid)
            val count = commentsRepository.getCommentsCount(key)

            _commentsCount.tryEmit(count)
        }
    }

}
