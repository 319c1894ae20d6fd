/*
 * Backs a ViewPager with one inflated page per position. Each page shows an attachment preview
 * and, for video attachments, a video badge, and a click on it hands the attachment to the
 * listener. Pages are built on demand in instantiateItem and removed in destroyItem, and the
 * returned root view also serves as the page key.
 */
package ru.syvovio.client.ui.fragments.news.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ru.syvovio.client.databinding.PagerItemVkAttachmentBinding
import ru.syvovio.client.model.VkPost

/**
 * Pages through the attachments of a VK post in a loop: the count is unbounded and a position
 * maps to the attachment at position modulo their number, so paging can start mid-range.
 */
class VkAttachmentsPagerAdapter(
    private val attachments: List<VkPost.Attachment>,
    private val onItemClickListener: OnItemClickListener
) : PagerAdapter() {

    fun interface OnItemClickListener {
        fun onItemClick(attachment: VkPost.Attachment?)
    }

    /**
     * Reporting zero pages for an empty list also keeps instantiateItem from ever taking a modulo
     * by zero.
     */
    override fun getCount(): Int = if (attachments.isEmpty()) 0 else Int.MAX_VALUE

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With three attachments, position 7 shows attachments[1].
        val attachment = attachments[position % attachments.size]
        val binding = PagerItemVkAttachmentBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.previewImage.setUrl(attachment.previewUrl)
        binding.videoIndicator.visibility =
            if (attachment is VkPost.Attachment.Video) View.VISIBLE else View.GONE
        binding.root.setOnClickListener { onItemClickListener.onItemClick(attachment) }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
