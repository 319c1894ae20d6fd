/*
 * Customizes the Cast mini controller. After the standard view is built, the button in slot 2 gets
 * a new icon, padding and a click handler that reopens playback inside the app. The handler
 * rebuilds CastManager's player and asks whether the cast media is a stream or a VOD. It then
 * opens the start screen for a stream or passes the media id to the VOD starter.
 */
package ru.syvovio.client.player.cast

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.ui.activities.DecorActivity
import ru.syvovio.client.ui.view.SingleSelectedLayout

class CustomMiniControllerFragment: MiniControllerFragment() {

    companion object {
        private const val EXPAND_BTN_SLOT_INDEX = 2
        private const val SCREEN_NAME = "cast_controller"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment = this
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_open_player)
        val padding = requireContext().resources.getDimension(R.dimen.padding_controller_btn).toInt()

        val imageView = getButtonImageViewAt(EXPAND_BTN_SLOT_INDEX)
        imageView.setImageDrawable(drawable)
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setOnClickListener {
            // Recreating first means the checks below query a newly built player instead of the
            // cached one.
            CastManager.castPlayerInstance(true)
            when {
                // The stream test runs first; with no media item neither branch matches and the
                // click does nothing.
                CastManager.currentCastMediaIsStream() -> fragment.playStream()
                CastManager.currentCastMediaIsVod() -> {
                    val vodId = CastManager.getCurrentMediaId()
                    vodId?.let {
                        // The media id must be a decimal number, since toLong throws otherwise; a
                        // null id skips playback.
                        fragment.playVod(vodId.toLong())
                    }

                }
            }
        }
    }

    private fun playStream() {
        val args = Bundle().apply {
            putBoolean("save_state", true)
        }
        (requireActivity() as DecorActivity).openStartFragment(args)
        SingleSelectedLayout.unselectItems()
    }

    private fun playVod(videoId: Long) {
        Injector.rootComponent().vodStarter.playVodWithoutAgePinChecks(videoId, SCREEN_NAME)
    }
}
