/*
 * Lets the user choose low, normal or high video quality, stored as 0, 1 or 2 through
 * Settings.setVideoQuality. Each row click sends an analytics event, saves the value, sends code
 * 42 on tablets so FragmentSetting re-syncs, and goes back. syncUi shows a check mark next to the
 * stored value when the view is created.
 */
package ru.syvovio.client.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.CustomEvent;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.utils.Utils;

public class FragmentSettingVideoQuality extends BaseFragment {

    /** Поля */
    private View mCheckLow;
    private View mCheckNormal;
    private View mCheckHight;

    /**
     * Used as the screen-view name and as the category of the events sent for each choice.
     */
    private static final String SCREEN_NAME = "Settings/Quality";

    /** Loads the view from XML. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        return inflater.inflate(R.layout.fragment_setting_video_quality, container, false);
    }

    /** Preps the view for display. */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        setTitle(R.string.title_settings);

        mCheckLow = $(R.id.check_setting_quality_low);
        mCheckNormal = $(R.id.check_setting_quality_normal);
        mCheckHight = $(R.id.check_setting_quality_high);

        View vLow = $(R.id.linear_low);
        vLow.setOnClickListener(v1 -> {
            // The event is sent before the value is saved and is sent even if the row picked is
            // already the stored value.
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new CustomEvent(SCREEN_NAME, "set_low_quality"));

            // Values 0 to 2 must match FragmentSetting.qualityToStringRes, which shows low, normal
            // and high for them.
            Settings.getInst().setVideoQuality(0);

            // Обновляем экран

            if(Utils.isTablet()) {
                // On tablets, code 42 makes FragmentSetting's handleMessage re-sync its labels.
                Presenter.getInst().sendViewMessage(42);
            }

            // Leaving right after saving means the returning screen reads the new quality when it
            // next syncs.
            goBack();
        });

        View vNormal = $(R.id.linear_normal);
        vNormal.setOnClickListener(v1 -> {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new CustomEvent(SCREEN_NAME, "set_normal_quality"));

            Settings.getInst().setVideoQuality(1);

            // Обновляем экран
            if(Utils.isTablet()) {
                Presenter.getInst().sendViewMessage(42);
            }

            goBack();
        });

        View vHigh = $(R.id.linear_high);
        vHigh.setOnClickListener(v1 -> {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new CustomEvent(SCREEN_NAME, "set_high_quality"));

            Settings.getInst().setVideoQuality(2);

            // Обновляем экран
            if(Utils.isTablet()) {
                Presenter.getInst().sendViewMessage(42);
            }

            goBack();
        });

        syncUi();

        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(SCREEN_NAME));
    }

    private void syncUi() {
        int quality = Settings.getInst().getVideoQuality();
        // For a stored value outside 0 to 2, no case matches, and the check marks keep the
        // visibility they had when inflated.
        switch (quality) {
            case 0:
                mCheckLow.setVisibility(View.VISIBLE);
                mCheckNormal.setVisibility(View.INVISIBLE);
                mCheckHight.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mCheckLow.setVisibility(View.INVISIBLE);
                mCheckNormal.setVisibility(View.VISIBLE);
                mCheckHight.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mCheckLow.setVisibility(View.INVISIBLE);
                mCheckNormal.setVisibility(View.INVISIBLE);
                mCheckHight.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Screen getFragmentType() {
        return Screen.SETTINGS_VIDEO_QUALITY;
    }
}
