/*
 * Builds a single-choice dialog for picking a video quality. The rows come from
 * QualityUtils.qualityMapper over the given properties, or from Quality.list when there are none.
 * The checked row is kept in the list view's tag: it is seeded with the initial position after
 * create and updated on each row click. OK reads the tag back and passes the matching Quality to
 * its callback.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.util.QualityUtils

class SelectQualityDialogBuilder(
    var context: Context,
    val properties: List<VideoProperties> = emptyList()
) {
    private val title = context.getString(R.string.quality_title)
    private val cancel = context.getString(R.string.quality_cancel)
    private val ok = context.getString(R.string.quality_ok)

    private var selectedQuality: Quality = Quality.Auto
    private var onClickOkButton: ((Quality) -> Unit)? = null
    private var onClickCancelButton: (() -> Unit)? = null

    fun build(): Dialog {
        val builder = AlertDialog.Builder(context)
        val quality =
            if (properties.isNotEmpty()) QualityUtils.qualityMapper(properties)
            else Quality.list
        // Preselects the row of selectedQuality. If that quality is not offered, indexOf gives -1
        // and the last row is used; with 3 offered qualities that is row 2.
        val itemPosition =
            quality.indexOf(selectedQuality).takeIf { it > -1 } ?: quality.size - 1

        builder.setTitle(title)
            .setSingleChoiceItems(
                quality.map {
                    // Any quality other than the five fixed ones gets the auto label.
                    when (it) {
                        Quality.q1080p -> context.getString(R.string.quality_1080p)
                        Quality.q720p -> context.getString(R.string.quality_720p)
                        Quality.q480p -> context.getString(R.string.quality_480p)
                        Quality.q360p -> context.getString(R.string.quality_360p)
                        Quality.q240p -> context.getString(R.string.quality_240p)
                        else -> context.getString(R.string.quality_auto)
                    }
                }.toTypedArray(),
                itemPosition
            ) { dialog, which ->
                // the list view's tag keeps the currently checked position
                (dialog as AlertDialog).listView.tag = which
            }
            .setPositiveButton(ok) { dialog, _ ->
                val position =
                    (dialog as AlertDialog).listView.tag as Int?
                        ?: 0
                // When the tag is null the first row is used.
                onClickOkButton?.invoke(quality[position])
                dialog.cancel()
            }
            .setNegativeButton(cancel) { dialog, _ ->
                onClickCancelButton?.invoke()
                dialog.cancel()
            }
            .setCancelable(true)

        return builder.create()
            .apply {
                // Seeds the tag after create, so that pressing OK without clicking a row still
                // yields the preselected quality.
                this.listView.tag = itemPosition
            }
    }

    fun setOnClickOkButton(onClickButton: ((Quality) -> Unit)?): SelectQualityDialogBuilder {
        this.onClickOkButton = onClickButton
        return this
    }

    fun setOnClickCancelButton(onClickButton: (() -> Unit)?): SelectQualityDialogBuilder {
        this.onClickCancelButton = onClickButton
        return this
    }

    /**
     * Read only when build runs, so it affects only dialogs built afterwards.
     */
    fun setSelectedQuality(selectedQuality: Quality): SelectQualityDialogBuilder {
        this.selectedQuality = selectedQuality
        return this
    }
}
