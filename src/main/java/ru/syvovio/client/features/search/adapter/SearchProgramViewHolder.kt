/*
 * Fills one program row in the search list. A tap hands the program to the callback. The title
 * gets the age restriction appended, and a fixed description string is chosen by the program's
 * content type.
 */
package ru.syvovio.client.features.search.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.databinding.ItemListSearchProgramBinding
import ru.syvovio.client.model.content.Program

class SearchProgramViewHolder(
    private val binding: ItemListSearchProgramBinding,
    private val onClick: (Program) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Program) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        binding.image.isVisible = !item.previewImageUrl.isNullOrBlank()
        binding.image.setUrl(item.previewImageUrl)

        // With an age of 16, the title becomes "<title> 16". When there are no restrictions or no
        // age, nothing is appended.
        val ageText = item.restrictions?.age?.let { " $it" } ?: ""
        binding.textTitle.text = "${item.title}$ageText"

        // TV_SHOW and SERIES get their own descriptions, and any other type, including null, falls
        // back to the movie description.
        val resId = when (item.contentType) {
            ContentType.TV_SHOW -> R.string.search_program_tv_show_description
            ContentType.SERIES -> R.string.search_program_series_description
            else -> R.string.search_program_movie_description
        }
        binding.textDescription.setText(resId)
    }
}
