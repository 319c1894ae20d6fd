/*
 * Menu entry that summarizes video downloads from the download manager's status map. getView
 * inflates the layout, installs a click listener that calls selectItem on the root before passing
 * the click on, and calls updateState, which can be called again later to refresh. updateState
 * hides the row when the map is empty. Otherwise it shows a title with the average progress of
 * unfinished downloads, or the plain label when none are unfinished, plus the total entry count.
 */
package ru.syvovio.client.ui.menu

import android.view.LayoutInflater
import android.view.View
import ru.syvovio.client.databinding.ItemMenuDownloadingBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager.SavedStatus

class MenuItemDownloading(private val externalClickListener: View.OnClickListener) : MenuItem {

    /**
     * Null until getView runs; every update uses safe calls, so calling updateState before
     * inflation changes nothing on screen.
     */
    private var viewBinding: ItemMenuDownloadingBinding? = null

    private val mSelfClickListener = View.OnClickListener { v ->
        viewBinding?.root?.selectItem()
        externalClickListener.onClick(v)
    }

    override fun getView(inflater: LayoutInflater): View {
        val viewBinding = ItemMenuDownloadingBinding.inflate(inflater)
        this.viewBinding = viewBinding

        viewBinding.root.setOnClickListener(mSelfClickListener)
        updateState()

        return viewBinding.root
    }

    fun updateState() {
        val map = Injector.appComponent().videoDownloadManager().statusMap
        if (map.isEmpty()) {
            setVisible(false)
            return
        }

        setVisible(true)

        // Calculate the overall progress of non-completed downloading
        var sumProgress = 0
        var countInProgress = 0
        var current: SavedStatus? = null
        // Null entries are skipped, and current ends as the last unfinished status in the map's
        // iteration order, which supplies the title.
        for (s: SavedStatus? in map.values) {
            if (s == null) continue

            if (!s.isCompleted) {
                countInProgress++
                sumProgress += s.progress
            }
            if (!s.isCompleted) {
                current = s
            }
        }
        // Integer average: three unfinished downloads at 10, 20 and 40 give 70 / 3 = 23. The guard
        // avoids dividing by zero when every entry is completed.
        if (countInProgress > 0) {
            sumProgress /= countInProgress
        }

        // Current downloading
        if (current != null) {
            setStateInProgress()
            viewBinding?.textTitle?.text = current.video?.title
            viewBinding?.progress?.progress = sumProgress
        } else {
            setStateNotInProgress()
        }

        // The count covers every map entry, including completed and null ones, not only those in
        // progress.
        viewBinding?.textCount?.text = map.size.toString()
    }

    private fun setVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the row's layout space when hidden.
        viewBinding?.root?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun setStateInProgress() {
        viewBinding?.layoutInProgress?.visibility = View.VISIBLE
        viewBinding?.menuLeftText?.visibility = View.GONE
        viewBinding?.progress?.visibility = View.VISIBLE
    }

    private fun setStateNotInProgress() {
        viewBinding?.layoutInProgress?.visibility = View.GONE
        viewBinding?.menuLeftText?.visibility = View.VISIBLE
        viewBinding?.progress?.visibility = View.GONE
    }
}
