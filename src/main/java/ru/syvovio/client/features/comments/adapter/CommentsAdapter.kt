/*
 * Shows a flat list of comment items as four kinds of rows: parent comments, nested replies, and a
 * load-more row for each level. The item's type ordinal serves as the view type,
 * onCreateViewHolder maps it back to pick a layout and holder, and onBindViewHolder casts the item
 * according to the holder's class. Click callbacks given to the constructor go to the matching
 * holders, and change detection uses the item class's DIFF_CALLBACK.
 */
package ru.syvovio.client.features.comments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListCommentBinding
import ru.syvovio.client.databinding.ItemListCommentsLoadMoreBinding
import ru.syvovio.client.features.comments.adapter.viewholder.NestedCommentViewHolder
import ru.syvovio.client.features.comments.adapter.viewholder.NestedCommentsLoadMoreViewHolder
import ru.syvovio.client.features.comments.adapter.viewholder.ParentCommentViewHolder
import ru.syvovio.client.features.comments.adapter.viewholder.ParentCommentsLoadMoreViewHolder
import ru.syvovio.client.features.comments.data.CommentListItem

/**
 * Основной адаптер для списка фидбека.
 *
 * Имеет несколько callback'ов, чтобы юзать для: написания в ответ, просмотра следующей страницы
 * комментов и ответов.
 */
class CommentsAdapter(
    context: Context,
    private val onWriteParentReplyClicked: (CommentListItem.ParentComment) -> Unit,
    private val onWriteNestedReplyClicked: (CommentListItem.NestedComment) -> Unit,
    private val onLoadMoreParentClicked: (CommentListItem.ParentLoadMore) -> Unit,
    private val onLoadMoreNestedClicked: (CommentListItem.NestedLoadMore) -> Unit
) : ListAdapter<CommentListItem, ViewHolder>(CommentListItem.DIFF_CALLBACK) {
    /**
     * Типы фонтов для разных типов текста в комментария.
     */
    private val boldCommentTextTypeface = ResourcesCompat.getFont(context, R.font.pt_sans_bold)!!
    /**
     * getFont may return null, and the !! makes a missing font fail when the adapter is built.
     * Both fonts go only to nested comment holders.
     */
    private val regularCommentTextTypeface = ResourcesCompat.getFont(context, R.font.pt_sans_regular)!!

    /**
     * The view type depends on enum declaration order, and Type.ofOrdinal must map the same number
     * back in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) =
        getItem(position).type.ordinal

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Тип холдера определяется типом элемента, поэтому элемент приводится
        // к типу, соответствующему холдеру.
        val itemToBind = this.getItem(position)
            ?: throw IllegalStateException("Can\'t get item!")
        // The casts hold only while each holder class is created for exactly one item type below;
        // a mismatch throws ClassCastException. Other holder classes are left unbound.
        when (holder) {
            is ParentCommentViewHolder -> holder.bind(itemToBind as CommentListItem.ParentComment)
            is NestedCommentViewHolder -> holder.bind(itemToBind as CommentListItem.NestedComment)
            is ParentCommentsLoadMoreViewHolder -> holder.bind(itemToBind as CommentListItem.ParentLoadMore)
            is NestedCommentsLoadMoreViewHolder -> holder.bind(itemToBind as CommentListItem.NestedLoadMore)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Used as an expression, this when must cover every Type, so a new item type needs a
        // branch here and a cast in onBindViewHolder.
        return when (CommentListItem.Type.ofOrdinal(viewType)) {
            CommentListItem.Type.PARENT_COMMENT -> {
                // Parent and nested comments share one layout; false leaves attaching the row to
                // RecyclerView.
                val binding = ItemListCommentBinding.inflate(inflater, parent, false)
                ParentCommentViewHolder(binding, onWriteParentReplyClicked)
            }
            CommentListItem.Type.NESTED_COMMENT -> {
                val binding = ItemListCommentBinding.inflate(inflater, parent, false)
                NestedCommentViewHolder(
                    binding,
                    boldCommentTextTypeface,
                    regularCommentTextTypeface,
                    onWriteNestedReplyClicked
                )
            }
            CommentListItem.Type.PARENT_LOAD_MORE -> {
                val binding = ItemListCommentsLoadMoreBinding.inflate(inflater, parent, false)
                ParentCommentsLoadMoreViewHolder(binding, onLoadMoreParentClicked)
            }
            CommentListItem.Type.NESTED_LOAD_MORE -> {
                val binding = ItemListCommentsLoadMoreBinding.inflate(inflater, parent, false)
                NestedCommentsLoadMoreViewHolder(binding, onLoadMoreNestedClicked)
            }
        }
    }
}
