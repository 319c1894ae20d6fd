/*
 * Fills one article row in the search list. A tap hands the article to the supplied callback, and
 * the row shows the preview image, the title and the display date formatted for news.
 */
package ru.syvovio.client.features.search.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListSearchArticleBinding
import ru.syvovio.client.model.content.Article
import ru.syvovio.client.utils.TimeUtils

class SearchArticleViewHolder(
    private val binding: ItemListSearchArticleBinding,
    private val onClick: (Article) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Article) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        // The image is hidden when the preview URL is null or blank.
        binding.image.isVisible = !item.previewImageUrl.isNullOrBlank()
        binding.image.setUrl(item.previewImageUrl)
        binding.textTitle.text = item.title
        binding.textDescription.text = item.displayDate?.format(TimeUtils.FORMATTER_NEWS)
    }
}
