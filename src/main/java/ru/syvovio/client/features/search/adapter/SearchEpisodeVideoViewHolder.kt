/*
 * Fills one episode row in the search list. The row reuses the video layout and adds the parent
 * program's title. The description is a string resource picked by the parent's content type, with
 * the formatted display date filled in.
 */
package ru.syvovio.client.features.search.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.databinding.ItemListSearchVideoBinding
import ru.syvovio.client.model.content.Episode
import ru.syvovio.client.utils.TimeUtils

class SearchEpisodeVideoViewHolder(
    private val binding: ItemListSearchVideoBinding,
    private val onClick: (Episode) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Episode) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        // The video's preview is used only when the episode's own URL is null. A non-null URL is
        // kept even if it is blank, and a blank URL hides the image.
        val imageUrl = item.previewImageUrl ?: item.video.previewImageUrl
        binding.image.isVisible = !imageUrl.isNullOrBlank()
        binding.image.setUrl(imageUrl)
        binding.textTitle.text = item.title
        // The adapter also inflates this layout for plain video rows, so the program-title view is
        // made visible here explicitly.
        binding.textProgramTitle.isVisible = true
        binding.textProgramTitle.text = item.parent.title
        val date = item.displayDate?.format(TimeUtils.FORMATTER_NEWS)
        // TV_SHOW and SERIES parents get their own formats, and every other parent type, including
        // null, uses the movie format.
        val resId = when (item.parent.contentType) {
            ContentType.TV_SHOW -> R.string.search_episode_tv_show_description_format
            ContentType.SERIES -> R.string.search_episode_series_description_format
            else -> R.string.search_episode_movie_description_format
        }
        binding.textDescription.text = binding.root.context.getString(resId, date)
    }
}
