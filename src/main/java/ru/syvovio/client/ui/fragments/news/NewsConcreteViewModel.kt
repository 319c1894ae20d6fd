/*
 * Loads one news item's comment count on the IO dispatcher and publishes it through a shared flow
 * that keeps only the most recent value.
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

class NewsConcreteViewModel @Inject constructor(
    private val commentThreadKeyGenerator: CommentThreadKeyGenerator,
    private val commentsRepository: CommentsRepository,
) : BaseViewModel() {

    /**
     * With replay of one, late collectors still receive the last count. With DROP_OLDEST, tryEmit
     * never suspends or fails, and a newer count displaces the older one.
     */
    private val _commentsCount: MutableSharedFlow<Int> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val commentsCount: SharedFlow<Int>
        get() = _commentsCount.asSharedFlow()

    fun loadCommentsCount(oid: Long, eid: Long) {
        launchSafe(Dispatchers.IO) {
            val key = commentThreadKeyGenerator.generateKey(oid, eid)
            val count = commentsRepository.getCommentsCount(key)

            _commentsCount.tryEmit(count)
        }
    }

}
