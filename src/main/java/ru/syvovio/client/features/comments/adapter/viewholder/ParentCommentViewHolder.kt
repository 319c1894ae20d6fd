/*
 * Binds a top-level comment into the same row layout as replies, with no indent and unstyled text.
 * It shows a count of nested replies only when that count is positive, worded with Russian plural
 * forms. Reply taps go to onWriteReplyClicked.
 */
package ru.syvovio.client.features.comments.adapter.viewholder

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListCommentBinding
import ru.syvovio.client.features.comments.data.CommentListItem.ParentComment
import ru.syvovio.client.utils.extensions.dpToPx
import ru.syvovio.client.utils.extensions.getRussianQuantityString

class ParentCommentViewHolder(
    private val binding: ItemListCommentBinding,
    private val onWriteReplyClicked: (ParentComment) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ParentComment) {
        with(binding) {
            root.updatePadding(left = root.context.dpToPx(0))
            imageAvatar.loadAvatar(item.avatarUrl, item.author)
            textAuthor.text = item.author
            textTs.text = item.dateTime
            // The debug text is still filled in, but the view stays hidden.
            textDebugMessage.isVisible = false
            textDebugMessage.text = item.debugCommentMessage
            expandableTextComment.setExpandableText(item.text)
            textNestedCount.isVisible = item.nestedCommentsCount > 0
            // The count is passed twice, once to choose the plural form and once as the format
            // argument. For a count of 0, the text is still set but the view is already hidden
            // above.
            textNestedCount.text = binding.root.context.getRussianQuantityString(
                R.plurals.child_comments_count,
                item.nestedCommentsCount,
                item.nestedCommentsCount
            )
            // This has the same effect as textReply.isVisible = item.canReply in
            // NestedCommentViewHolder.
            textReply.isGone = !item.canReply
            textReply.setOnClickListener { onWriteReplyClicked(item) }
        }
    }
}
