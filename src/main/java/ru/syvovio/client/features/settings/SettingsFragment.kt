/*
 * Settings screen driven by SettingsViewModel and FontSizeHelper. The view model's state sets the
 * subtitles switch, the quality label and the account row, and it is reloaded on resume, on
 * activation and when the Presenter bus delivers message 20. The font seek bars write straight to
 * the shared FontSizeHelper, repaint the sample on every user step and save when a drag ends. The
 * bus subscription is made in onViewCreated and dropped in onDestroyView, so it lives exactly as
 * long as the view.
 */
package ru.syvovio.client.features.settings

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.hippoapp.asyncmvp.core.Presenter
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.databinding.FragmentSettingBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.FontSizeHelper
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel

/**
 * Settings screen: the signed-in account with logout, video quality, subtitles, and the news text
 * size and spacing with a sample.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_setting) {

    private val viewBinding by viewBinding(FragmentSettingBinding::bind)

    private lateinit var viewModel: SettingsViewModel

    override fun getFragmentType() = Screen.SETTINGS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = provideViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.title_settings)

        with(viewBinding) {
            layoutLoadingQuality.setOnClickListener {
                fragmentHelper.openScreen(this@SettingsFragment, Screen.SETTINGS_VIDEO_QUALITY, null)
            }
            buttonSocialLogout.setOnClickListener { viewModel.logout() }

            // The seek bars are positioned from the stored size and spacing before their listener
            // is attached, so nothing is written back while they are set up.
            seekFontSize.progress = FontSizeHelper.instance.calculateProgressFontSizeForSettings().toInt()
            seekFontSpacing.progress = FontSizeHelper.instance.calculateProgressFontSpacingForSettings().toInt()
            applyFontSample()
            seekFontSize.setOnSeekBarChangeListener(fontSeekBarListener)
            seekFontSpacing.setOnSeekBarChangeListener(fontSeekBarListener)
        }

        // State is collected through the view's lifecycle owner, so collection stops together with
        // the view.
        viewModel.state.onEach(::applyState).launchWhenStarted(viewLifecycleOwner)
        // Registers handleMessage on the Presenter bus; it is undone by the unsubscribe in
        // onDestroyView.
        Presenter.getInst().subscribe(this)

        Injector.appComponent().analyticsTrackerRouter().routeEvent(ScreenViewEvent(SCREEN_NAME))
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the page returns, which picks up a quality chosen on the screen it
        // opened.
        viewModel.reload()
    }

    override fun onActivate() {
        super.onActivate()
        // The quality screen changes the setting while this page stays resumed below it; a page
        // not yet resumed loads in onResume.
        if (isResumed) viewModel.reload()
    }

    override fun onDestroyView() {
        Presenter.getInst().unsubscribe(this)
        super.onDestroyView()
    }

    /** On tablets the quality column sends message 20 after a choice, while this column stays beside it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(msg: Message) {
        if (msg.what == 20) viewModel.reload()
    }

    private fun applyState(state: SettingsViewModel.SettingsState) {
        with(viewBinding) {
            // The listener is set after the state is applied, so applying it reports nothing back.
            switchShowSubtitles.setOnCheckedChangeListener(null)
            switchShowSubtitles.isChecked = state.subtitlesEnabled
            switchShowSubtitles.setOnCheckedChangeListener { _, isChecked -> viewModel.setSubtitlesEnabled(isChecked) }

            // When the state holds -1, the quality label keeps its previous text.
            if (state.videoQualityStringRes != -1) textQualityValue.setText(state.videoQualityStringRes)

            val user = state.authorizedUser
            imageSocialIcon.isVisible = user != null
            buttonSocialLogout.isVisible = user != null
            if (user == null) {
                textSocialName.setText(R.string.setting_auth_do)
                // When signed out, the whole account row opens the login screen; when signed in,
                // its click listener is cleared so the row does nothing.
                linearAuth.setOnClickListener {
                    fragmentHelper.openScreen(this@SettingsFragment, Screen.AUTH_LOGIN, null)
                }
            } else {
                textSocialName.text = user.name
                imageSocialIcon.setImageResource(user.authService.toIconRes())
                linearAuth.setOnClickListener(null)
            }
        }
    }

    private fun applyFontSample() {
        // Reads the helper's current values, so the sample shows both the stored settings and
        // unsaved seek-bar steps.
        viewBinding.textFontSample.textSize = FontSizeHelper.instance.fontSizeText
        viewBinding.textFontSample.setLineSpacing(0f, FontSizeHelper.instance.fontSpacingText)
    }

    private val fontSeekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Programmatic progress changes are ignored, including the initial positioning.
            if (!fromUser) return
            // One listener serves both bars; any bar other than seek_font_size is treated as the
            // spacing bar.
            if (seekBar.id == R.id.seek_font_size) {
                // The size derived from progress is truncated to an Int before it is set, so
                // fractional sizes are dropped.
                FontSizeHelper.instance.setFontSizeText(
                    FontSizeHelper.instance.calculateFontSizeByProgress(progress).toInt()
                )
            } else {
                FontSizeHelper.instance.setFontSpacingText(
                    FontSizeHelper.instance.calculateFontSpacingByProgress(progress)
                )
            }
            applyFontSample()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        // Saved when a drag ends, not on every step.
        override fun onStopTrackingTouch(seekBar: SeekBar) = FontSizeHelper.instance.commit()
    }

    /**
     * Maps every AuthService value to its icon. Because this when is an expression over the enum,
     * a newly added service will not compile until it has a branch.
     */
    @DrawableRes
    private fun AuthService.toIconRes() = when (this) {
        AuthService.VK -> R.drawable.ic_social_vk
        AuthService.OK -> R.drawable.ic_social_ok
        AuthService.GOOGLE -> R.drawable.ic_social_google
        AuthService.YANDEX -> R.drawable.ic_social_yandex
        AuthService.TELEGRAM -> R.drawable.ic_social_telegram
        AuthService.EMAIL -> R.drawable.ic_social_email_a_
    }

    companion object {
        /**
         * Name sent with the screen-view event.
         */
        private const val SCREEN_NAME = "Settings"
    }
}
