/*
 * Shows one VK post, looked up by its id, as a list row. getView either inflates a new row or
 * reuses a recycled one, and in both cases calls fetchPost. fetchPost loads the post from the
 * repository on the IO dispatcher inside initialFragment's lifecycleScope, then switches to the
 * main dispatcher to bind it through setupVkPostView. Taps on the logo or on an attachment open
 * that item's URL through Utils.openWebPage.
 */
package ru.syvovio.client.ui.fragments.news.items

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.libs.asyncimageview.AsyncImageView
import ru.syvovio.client.model.VkPost
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.FragmentHelper
import ru.syvovio.client.ui.listitems.ListItem
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.launchSafe

/**
 * VkPost view.
 */
class ListItemVk(
    fragmentHelper: FragmentHelper,
    initialFragment: BaseFragment?,
    private val mPostId: String
) : ListItem(fragmentHelper, initialFragment) {

    /**
     * One listener is shared by every attachments adapter this item creates. It forwards the
     * tapped attachment to openAttachment and asserts that the attachment is non-null.
     */
    private val mOnAttachmentClickListener =
        VkAttachmentsPagerAdapter.OnItemClickListener {
            openAttachment(it!!)
        }

    override fun getView(inflater: LayoutInflater, convertView: View?): View {
        // A recycled view is refetched so that it shows this item's post.
        return convertView?.also { fetchPost(it) } ?: createView(inflater)
    }

    private fun createView(inflater: LayoutInflater): View {
        // The layout is inflated without a parent, so its root layout attributes are not resolved
        // against a container at this point.
        val resultView = inflater.inflate(R.layout.item_list_vk_post, null)
        fetchPost(resultView)
        return resultView
    }

    private fun openAttachment(attachment: VkPost.Attachment) {
        Utils.openWebPage(fragmentHelper.activity, attachment.contentUrl, null)
    }

    /**
     * The lookup runs on the IO dispatcher, and binding happens only after the switch to the main
     * dispatcher, because view updates must happen on the main thread.
     */
    private fun fetchPost(rootView: View) {
        initialFragment.lifecycleScope.launchSafe(Dispatchers.IO) {
            val vkPost = Injector.appComponent().vkRepository().getVkPost(mPostId)
            withContext(Dispatchers.Main) {
                setupVkPostView(rootView, vkPost)
            }

        }
    }

    /**
     * Every child view is looked up again on each call, so the same method binds both fresh rows
     * and recycled rows.
     */
    fun setupVkPostView(rootView: View, vkPost: VkPost) {
        val communityImage = rootView.findViewById<AsyncImageView>(R.id.community_image)
        val communityUrl = rootView.findViewById<TextView>(R.id.community_name)
        val postDate = rootView.findViewById<TextView>(R.id.post_date)
        val postText = rootView.findViewById<TextView>(R.id.post_text)
        val likesCount = rootView.findViewById<TextView>(R.id.likes_count)
        val repostsCount = rootView.findViewById<TextView>(R.id.reposts_count)
        val attachmentsPager = rootView.findViewById<ViewPager>(R.id.attachments_pager)
        val vkLogo = rootView.findViewById<ImageButton>(R.id.vk_logo)

        communityImage.setUrl(vkPost.groupPhoto)
        communityUrl.text = vkPost.groupName
        // The output is the day, month and year separated by dots, then a comma with no space,
        // then the 24-hour time, using the default locale and time zone.
        postDate.text = DATE_FORMATTER.format(vkPost.postDate)
        postText.text = vkPost.text
        likesCount.text = vkPost.likeCount.toString()
        repostsCount.text = vkPost.repostCount.toString()
        vkLogo.setOnClickListener { Utils.openWebPage(fragmentHelper.activity, vkPost.url, null) }
        if (vkPost.attachments.isNotEmpty()) {
            attachmentsPager.adapter =
                VkAttachmentsPagerAdapter(vkPost.attachments, mOnAttachmentClickListener)
            // The pager is only shown when there are attachments.
            attachmentsPager.visibility = View.VISIBLE
            // Start from the middle of the pager's range.
            attachmentsPager.setCurrentItem(Int.MAX_VALUE / 2)
        } else {
            // The pager is hidden explicitly so that a recycled row does not keep showing the
            // previous post's pager.
            attachmentsPager.visibility = View.GONE
        }
    }

    override fun getObjectModel(): NtObject? {
        return null
    }

    override fun getType(): Int {
        return 65
    }

    companion object {
        /**
         * All instances share this formatter. SimpleDateFormat holds mutable state, so it must not
         * be used from several threads at once.
         */
        private val DATE_FORMATTER = SimpleDateFormat("dd.MM.yyyy,HH:mm")
    }
}
