/*
 * Menu entry for a promoted link, showing the promo title and icon. A click picks a store URL by
 * Play Services availability, then opens the promo link. It asks first in a dialog unless the user
 * chose to stop being asked or the link points at the ntv scheme or main host. If no app can
 * handle the link, the chosen store URL opens as a web page instead.
 */
package ru.syvovio.client.ui.menu

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.OpenLink
import ru.syvovio.client.common.App
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.databinding.ItemMenuPromoBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.libs.asyncimageview.AsyncImageView
import ru.syvovio.client.model.network_old.value.nt.NtPromo
import ru.syvovio.client.utils.Utils

class MenuItemPromo(private val promo: NtPromo) : MenuItem {

    companion object {
        private const val PREF_NEED_SHOW_DIALOG: String = "pref_promo_need_show_dialog"
    }

    private var viewBinding: ItemMenuPromoBinding? = null

    /**
     * Assigned when a dialog is shown and read when OK is pressed, so it always refers to the
     * latest dialog's checkbox.
     */
    private var checkBoxRemember: CheckBox? = null

    private val selfClickListener = View.OnClickListener { openLinkOrPlayStore(it.context) }

    override fun getView(inflater: LayoutInflater): View {
        val viewBinding = ItemMenuPromoBinding.inflate(inflater)
        this.viewBinding = viewBinding

        viewBinding.menuLeftText.text = promo.title
        viewBinding.menuLeftViewImg.setUrl(promo.iconXXhdpi);
        viewBinding.root.setOnClickListener(selfClickListener)

        return viewBinding.root
    }

    private fun openLinkOrPlayStore(context: Context) {
        // The store link follows Play Services availability.
        val url = if (App.inst.isPlayServicesAvailable()) promo.googlePlayUrl
            else promo.appGalleryUrl

        // Both the promo link and the store fallback must be present, or the click does nothing.
        if (promo.link.isNullOrBlank() || url.isNullOrBlank()) {
            return
        }
        val link = Uri.parse(promo.link)

        // Handle ntv schemes without prompts
        val pref = PreferencesManager.inst.get(PREF_NEED_SHOW_DIALOG, true) && !isNtvUri(context, link)
        if (pref) {
            // The action runs only on OK, so ticking the checkbox and then cancelling leaves the
            // prompt enabled.
            showDialog(context) {
                // Open content
                openContent(context, link, url)

                // Change preferences
                if (checkBoxRemember?.isChecked == true) {
                    PreferencesManager.inst.put(PREF_NEED_SHOW_DIALOG, false)
                }
            }
        } else {
            // Open content
            openContent(context, link, url)
        }
    }

    private fun showDialog(context: Context, action: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(promo.linkName)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .setNegativeButton(android.R.string.cancel, null)
            .setView(R.layout.remember_action)
            .create()
            .apply {
                setOnShowListener {
                    // The checkbox belongs to the custom view, which exists only once the dialog
                    // is shown, so it is looked up here rather than before show().
                    checkBoxRemember = findViewById(R.id.cb_remember_action)
                }
            }
            .show()
    }

    private fun isNtvUri(context: Context, uri: Uri): Boolean {
        val isNtvScheme: Boolean = uri.scheme == context.getString(R.string.ntv_scheme)
        // Matches either the ntv scheme or an http/https link on the ntv main host, both taken
        // from string resources.
        val isNtvHttp = (uri.scheme == "http" || uri.scheme == "https")
            && uri.host == context.getString(R.string.ntv_host_main)
        return isNtvScheme || isNtvHttp
    }

    private fun openContent(context: Context, uri: Uri, playStoreLink: String) {
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        // This flag is needed if the view's context is not an activity.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(webIntent)
            // Analytics are sent only after startActivity succeeds.
            Injector.appComponent().analyticsTrackerRouter().routeEvent(OpenLink(link = uri.toString()))
        } catch (ignore: ActivityNotFoundException) {
            // When no app handles the link, the store URL is opened instead.
            Utils.openWebPage(context, playStoreLink, null)
        }
    }

}
