/*
 * Models each row of a comment list: top-level comments, replies, and a load-more row for each
 * level. It also supplies the DiffUtil callback that matches rows and detects changes. Each
 * subclass passes its Type and an id to the base class, and load-more rows reuse key or parentId
 * as that id.
 */
package ru.syvovio.client.features.comments.data

import androidx.recyclerview.widget.DiffUtil

sealed class CommentListItem(val type: Type, open val id: String) {

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CommentListItem>() {

            override fun areItemsTheSame(oldItem: CommentListItem, newItem: CommentListItem): Boolean {
                // The class is compared as well as the id because a NestedLoadMore uses its
                // parentId as its id, which can equal a ParentComment's id.
                return oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: CommentListItem, newItem: CommentListItem): Boolean {
                // Data-class equality compares every constructor field, so a change in isLoading
                // alone counts as changed content.
                return oldItem == newItem
            }
        }
    }

    data class ParentComment(
        override val id: String,
        val avatarUrl: String?,
        val author: String,
        val dateTime: String,
        val debugCommentMessage: String?,
        val text: String,
        val nestedCommentsCount: Int,
        val canReply: Boolean
    ) : CommentListItem(Type.PARENT_COMMENT, id)

    data class NestedComment(
        override val id: String,
        val parentId: String?,
        val avatarUrl: String?,
        val author: String,
        val dateTime: String,
        val debugCommentMessage: String?,
        val replyToAuthor: String?,
        val text: String,
        val canReply: Boolean
    ) : CommentListItem(Type.NESTED_COMMENT, id)

    data class ParentLoadMore(
        val key: String,
        val isLoading: Boolean
    ) : CommentListItem(Type.PARENT_LOAD_MORE, key)

    data class NestedLoadMore(
        val parentId: String,
        val nextPage: Int?,
        val isLoading: Boolean
    ) : CommentListItem(Type.NESTED_LOAD_MORE, parentId)

    enum class Type {
        PARENT_COMMENT,
        PARENT_LOAD_MORE,
        NESTED_COMMENT,
        NESTED_LOAD_MORE;

        companion object {
            /**
             * This relies on the order in which entries are declared, and it throws for any
             * ordinal outside 0..3.
             */
            fun ofOrdinal(ordinal: Int) = entries[ordinal]
        }
    }
}
