/*
 * Fills one person row in the search list. A tap hands the person to the callback. The square
 * image is loaded through Coil as a circle, and the row shows the full name and the job.
 */
package ru.syvovio.client.features.search.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil3.load
import coil3.request.transformations
import coil3.transform.CircleCropTransformation
import ru.syvovio.client.databinding.ItemListSearchPersonBinding
import ru.syvovio.client.model.content.Person

class SearchPersonViewHolder(
    private val binding: ItemListSearchPersonBinding,
    private val onClick: (Person) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Person) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        // CircleCropTransformation crops the loaded square image into a circle before it is shown.
        binding.image.load(item.squareImageUrl) {
            transformations(CircleCropTransformation())
        }
        binding.textTitle.text = "${item.firstName} ${item.lastName}"
        // The job line is hidden when the job is null or blank, so rows without one take less
        // space.
        binding.textDescription.isVisible = !item.job.isNullOrBlank()
        binding.textDescription.text = item.job
    }
}
