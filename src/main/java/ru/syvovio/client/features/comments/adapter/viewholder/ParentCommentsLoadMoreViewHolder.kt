/*
 * Binds the "load more comments" row for top-level comments, indented 20dp, the same indent as
 * reply rows. It follows the nested load-more holder with a different label and indent. While
 * loading, the row is disabled and a progress indicator replaces the label.
 */
package ru.syvovio.client.features.comments.adapter.viewholder

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListCommentsLoadMoreBinding
import ru.syvovio.client.features.comments.data.CommentListItem.ParentLoadMore
import ru.syvovio.client.utils.extensions.dpToPx

class ParentCommentsLoadMoreViewHolder(
    private val binding: ItemListCommentsLoadMoreBinding,
    private val onLoadMoreClicked: (ParentLoadMore) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ParentLoadMore) {
        with(binding) {
            root.updatePadding(left = root.context.dpToPx(20))
            // A disabled root does not deliver clicks, so onLoadMoreClicked cannot fire while a
            // load is in progress.
            root.isEnabled = !item.isLoading
            textLoadMore.setText(R.string.comments_load_more)
            // Hiding the label with isInvisible keeps its space, so the progress indicator appears
            // in its place.
            textLoadMore.isInvisible = item.isLoading
            progress.isVisible = item.isLoading
            root.setOnClickListener { onLoadMoreClicked(item) }
        }
    }
}
