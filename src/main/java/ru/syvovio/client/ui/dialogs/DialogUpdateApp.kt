/*
 * Shows an update prompt from a version manifest; its views are filled only when the dialog
 * appears, rendering the HTML changelog and the version label. Update dismisses the dialog and
 * hands the manifest's APK file value to the callback, while cancel only dismisses.
 */
package ru.syvovio.client.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import ru.syvovio.client.R
import ru.syvovio.client.databinding.DialogUpdateAppBinding
import ru.syvovio.client.feature_flags.data.AppVersionManifestPayload

object DialogUpdateApp {
    fun show(
        context: Context,
        appVersionManifest: AppVersionManifestPayload,
        onDownloadUpdateClicked: (apkURL: String) -> Unit
    ) {
        // run yields the dialog created inside apply, so the trailing show() opens that dialog.
        DialogUpdateAppBinding.inflate(LayoutInflater.from(context)).run {
            AlertDialog.Builder(context)
                .setView(root)
                .create()
                .apply {
                    setOnShowListener {
                        whatsNewData.text =
                            Html.fromHtml(
                                appVersionManifest.whatNewMessageHtml,
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        version.text =
                            String.format(
                                context.getString(R.string.update_app_version_number, appVersionManifest.apkVersionName)
                            )
                        updateApp.setOnClickListener {
                            // The dialog is dismissed before the callback runs, so it is already
                            // closed whatever the callback does.
                            this.dismiss()
                            onDownloadUpdateClicked(appVersionManifest.apkFile)
                        }
                        cancelUpdate.setOnClickListener { this.dismiss() }
                    }
                }
        }.show()
    }
}
