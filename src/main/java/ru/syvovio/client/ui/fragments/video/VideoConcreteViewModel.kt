/*
 * Loads the comment count for an item off the main thread and publishes it through a shared flow.
 * loadCommentsCount turns the two ids into a thread key. Inside launchSafe on the IO dispatcher,
 * it asks the repository for the count and emits the result.
 */
package ru.syvovio.client.ui.fragments.video

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.syvovio.client.data.repository.CommentsRepository
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator
import ru.syvovio.client.features.root.common.BaseViewModel

internal class VideoConcreteViewModel @Inject constructor(
    private val commentThreadKeyGenerator: CommentThreadKeyGenerator,
    private val commentsRepository: CommentsRepository,
) : BaseViewModel() {

    /**
     * A replay of one lets a collector that starts after the load still get the latest count.
     * Dropping the oldest value means tryEmit never fails for lack of space, so the newest count
     * always wins.
     */
    private val _commentsCount: MutableSharedFlow<Int> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Read-only view, so only this view model can emit.
     */
    val commentsCount: SharedFlow<Int>
        get() = _commentsCount.asSharedFlow()

    fun loadCommentsCount(oid: Long, eid: Long) {
        launchSafe(Dispatchers.IO) {
            val threadKey = commentThreadKeyGenerator.generateKey(oid, eid)
            val count = commentsRepository.getCommentsCount(threadKey)
            _commentsCount.tryEmit(count)
        }
    }
}
