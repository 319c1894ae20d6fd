/*
 * Turns a parsed smart-text body into list items for display, one item per entry and in the same
 * order. Each entry is a pair: the first part is an ItemType tag, and the second is a payload
 * whose real type that tag implies. The when picks the item class from the tag and casts the
 * payload to match. The photo-gallery, image, video, card and VK items receive fragmentHelper and
 * initialFragment, while screenName goes only to the video and text items.
 */
package ru.syvovio.client.utils

import kotlin.jvm.JvmStatic
import ru.syvovio.client.model.network_old.value.nt.NtNews
import ru.syvovio.client.model.network_old.value.nt.NtPhoto
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery
import ru.syvovio.client.model.network_old.value.nt.NtSmartText
import ru.syvovio.client.model.network_old.value.nt.NtSmartText.ItemType
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.FragmentHelper
import ru.syvovio.client.ui.fragments.news.items.ListItemImage
import ru.syvovio.client.ui.fragments.news.ListItemNewsCard
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsPg
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsText
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsVideo
import ru.syvovio.client.ui.fragments.news.items.ListItemVk
import ru.syvovio.client.ui.listitems.ListItem

object UiUtils {
    @JvmStatic
    fun processSmartText(
        fragmentHelper: FragmentHelper,
        initialFragment: BaseFragment?,
        smartText: NtSmartText?,
        screenName: String?,
    ): List<ListItem> {
        // A missing body gives an empty list instead of an error.
        if (smartText == null) return emptyList()

        return smartText.items
            .map { pair ->
                val value = pair.second
                // Because this when is used as an expression, it must cover every ItemType, so
                // adding a new tag will not compile until it has a branch here.
                when (pair.first) {
                    ItemType.PHOTO_GALLERY -> ListItemNewsPg(
                        fragmentHelper,
                        initialFragment,
                        (value as NtPhotoGallery)
                    )

                    ItemType.IMAGE -> ListItemImage(
                        fragmentHelper,
                        initialFragment,
                        (value as NtPhoto)
                    )

                    ItemType.VIDEO -> ListItemNewsVideo(
                        fragmentHelper,
                        initialFragment,
                        (value as NtVideo),
                        screenName
                    )

                    ItemType.CARD -> ListItemNewsCard(
                        fragmentHelper,
                        initialFragment,
                        (value as NtNews)
                    )

                    // TEXT and VK payloads are plain strings and are passed on unchanged.
                    ItemType.TEXT -> ListItemNewsText(value as String, screenName)
                    ItemType.VK -> ListItemVk(fragmentHelper, initialFragment, value as String)
                }
            }
    }
}
