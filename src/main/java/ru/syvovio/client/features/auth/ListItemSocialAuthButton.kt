/*
 * Renders one social sign-in button in a list, showing the icon and title for its AuthService and
 * passing that service to the onClick callback. getView reuses a row it is given, keeps the image
 * and text views in a ViewHolder stored as the view's tag, and sets the icon, title and click
 * listener again on every call.
 */
package ru.syvovio.client.features.auth

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.FragmentHelper
import ru.syvovio.client.ui.listitems.ListItem
import ru.syvovio.client.utils.extensions.toUiTitleRes

class ListItemSocialAuthButton(
    fragmentHelper: FragmentHelper,
    initialFragment: BaseFragment,
    val service: AuthService,
    private val onClick: (AuthService) -> Unit
) : ListItem(fragmentHelper, initialFragment) {

    override fun getType() = 23

    override fun getObjectModel(): NtObject? = null

    private var isActive = false

    override fun getView(inflater: LayoutInflater, convertView: View?): View {

        val view = convertView ?: inflater.inflate(R.layout.item_list_auth_social_button, null)
        // A new row is inflated only when there is nothing to reuse; a reused row must come from
        // this item type so that its tag is a ViewHolder.
        val holder = if (convertView == null) ViewHolder(view).also { view.tag = it } else view.tag as ViewHolder

        holder.image.setImageResource(service.toUiImageRes(isActive))
        holder.text.setText(service.toUiTitleRes())

        // The listener is set on every bind so that a reused row reports this item's service
        // rather than the one it showed before.
        view.setOnClickListener {
            onClick(service)
        }

        return view
    }

    /**
     * Each service has an active and a plain drawable, and isActive picks between them.
     */
    private fun AuthService.toUiImageRes(isActive: Boolean): Int {
        return when (this) {
            AuthService.VK -> if (isActive) R.drawable.ic_social_vk_a_ else R.drawable.ic_social_vk
            AuthService.GOOGLE -> if (isActive) R.drawable.ic_social_google_a_ else R.drawable.ic_social_google
            AuthService.OK -> if (isActive) R.drawable.ic_social_ok_a_ else R.drawable.ic_social_ok
            AuthService.YANDEX -> if (isActive) R.drawable.ic_social_yandex_a_ else R.drawable.ic_social_yandex
            AuthService.TELEGRAM -> if (isActive) R.drawable.ic_social_telegram_a_ else R.drawable.ic_social_telegram
        }
    }

    private class ViewHolder(view: View) {
        var image: ImageView = view.findViewById(R.id.image)
        var text: TextView = view.findViewById(R.id.text)
    }

}
