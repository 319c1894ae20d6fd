/*
 * Shows a two-option video quality picker. The check marks reflect the value stored in the shared
 * Settings object. Tapping a row logs an analytics event, stores the new value and leaves the
 * screen. The view model is obtained in onCreate, before onViewCreated wires the rows, sets the
 * marks and reports a screen view under SCREEN_NAME.
 */
package ru.syvovio.client.features.settings.video_quality

import android.os.Bundle
import android.view.View

import com.hippoapp.asyncmvp.core.Presenter

import dev.androidbroadcast.vbpd.viewBinding

import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.CustomEvent
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.databinding.FragmentSettingVideoQualityBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.model.Settings
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.provideViewModel

class SettingsVideoQualityFragment : BaseFragment(R.layout.fragment_setting_video_quality) {

    private val viewBinding by viewBinding(FragmentSettingVideoQualityBinding::bind)

    private lateinit var viewModel: SettingsVideoQualityViewModel

    override fun getFragmentType(): Screen {
        return Screen.SETTINGS_VIDEO_QUALITY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = provideViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.title_settings)

        with(viewBinding) {
            linearNormal.setOnClickListener {
                Injector
                        .appComponent()
                        .analyticsTrackerRouter()
                        .routeEvent(CustomEvent(SCREEN_NAME, "set_normal_quality"))
                // The value is written into the shared Settings singleton before goBack, so it is
                // already stored when the screen closes. Only on a tablet is the presenter also
                // sent a view message.
                Settings.getInst().videoQuality = 1
                if (Utils.isTablet()) Presenter.getInst().sendViewMessage(20)
                goBack()
            }

            linearHigh.setOnClickListener {
                Injector
                        .appComponent()
                        .analyticsTrackerRouter()
                        .routeEvent(CustomEvent(SCREEN_NAME, "set_high_quality"))
                Settings.getInst().videoQuality = 2
                if (Utils.isTablet()) Presenter.getInst().sendViewMessage(20)
                goBack()
            }

            // A stored 0 is shown the same way as 1, as normal. Any value other than 0, 1 or 2
            // changes neither mark, which leaves the visibility set by the layout.
            when (Settings.getInst().videoQuality) {
                0, 1 -> {
                    checkSettingQualityNormal.visibility = View.VISIBLE
                    checkSettingQualityHigh.visibility = View.INVISIBLE
                }
                2 -> {
                    checkSettingQualityNormal.visibility = View.INVISIBLE
                    checkSettingQualityHigh.visibility = View.VISIBLE
                }
            }
        }

        Injector
                .appComponent()
                .analyticsTrackerRouter()
                .routeEvent(ScreenViewEvent(SCREEN_NAME))
    }

    companion object {
        /**
         * The screen-view event and both click events use this one name, so analytics groups them
         * under the same screen.
         */
        private const val SCREEN_NAME = "Settings/Quality"
    }
}
