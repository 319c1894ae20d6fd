/*
 * Binds the "load more replies" row, indented 40dp, deeper than the reply rows. While
 * item.isLoading, the row is disabled and the label is hidden in favour of the progress indicator.
 * Otherwise a tap passes the item to onLoadMoreClicked.
 */
package ru.syvovio.client.features.comments.adapter.viewholder

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListCommentsLoadMoreBinding
import ru.syvovio.client.features.comments.data.CommentListItem.NestedLoadMore
import ru.syvovio.client.utils.extensions.dpToPx

class NestedCommentsLoadMoreViewHolder(
    private val binding: ItemListCommentsLoadMoreBinding,
    private val onLoadMoreClicked: (NestedLoadMore) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NestedLoadMore) {
        with(binding) {
            root.updatePadding(left = root.context.dpToPx(40))
            // A disabled view does not deliver clicks, so the listener set below fires only while
            // not loading.
            root.isEnabled = !item.isLoading
            textLoadMore.setText(R.string.comments_load_more_children)
            // isInvisible, unlike isGone, keeps the label's layout space while the progress
            // indicator shows.
            textLoadMore.isInvisible = item.isLoading
            progress.isVisible = item.isLoading
            root.setOnClickListener { onLoadMoreClicked(item) }
        }
    }
}
