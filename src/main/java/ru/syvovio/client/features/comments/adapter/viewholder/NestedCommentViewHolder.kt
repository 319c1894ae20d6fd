/*
 * Binds a reply comment into the shared comment row layout, indented 20dp, with the replied-to
 * author's name set in bold before the comment text. bind fills every view from the item and sends
 * reply taps to onWriteReplyClicked. getFormattedComment builds the comment text from up to two
 * pieces, and appendStyledText gives each piece its own typeface span.
 */
package ru.syvovio.client.features.comments.adapter.viewholder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListCommentBinding
import ru.syvovio.client.features.comments.data.CommentListItem.NestedComment
import ru.syvovio.client.ui.view.CustomTypefaceSpan
import ru.syvovio.client.utils.extensions.dpToPx

class NestedCommentViewHolder(
    private val binding: ItemListCommentBinding,
    private val boldCommentTextTypeface: Typeface,
    private val regularCommentTextTypeface: Typeface,
    private val onWriteReplyClicked: (NestedComment) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NestedComment) {
        with(binding) {
            // The 20dp indent marks a reply. ParentCommentViewHolder binds the same layout with
            // 0dp.
            root.updatePadding(left = root.context.dpToPx(20))
            imageAvatar.loadAvatar(item.avatarUrl, item.author)
            textAuthor.text = item.author
            textTs.text = item.dateTime
            textDebugMessage.isVisible = false
            textDebugMessage.text = item.debugCommentMessage
            expandableTextComment.setExpandableText(getFormattedComment(item))
            // Reply rows never show a nested count, whatever the layout default is.
            textNestedCount.isGone = true
            textReply.isVisible = item.canReply
            textReply.setOnClickListener { onWriteReplyClicked(item) }
        }
    }

    private fun getFormattedComment(item: NestedComment) = SpannableStringBuilder().apply {
        item.replyToAuthor?.let {
            // For replyToAuthor "X" and text "ok", the result is "X, ok", with "X, " in bold. With
            // a null replyToAuthor, only the regular text is added.
            appendStyledText("$it, ", boldCommentTextTypeface)
        }
        appendStyledText(item.text, regularCommentTextTypeface)
    }

    /**
     * start and end are the lengths before and after appending, so the span covers exactly the new
     * piece. For example, "X, " on an empty builder spans 0 to 3. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge later from taking this typeface.
     */
    private fun SpannableStringBuilder.appendStyledText(text: String, typeface: Typeface) {
        val start = length
        append(text)
        val end = length
        setSpan(CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
