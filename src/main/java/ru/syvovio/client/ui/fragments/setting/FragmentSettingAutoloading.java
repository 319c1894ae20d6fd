/*
 * Lets the user choose one of five autoloading options, stored as values 0 to 4 through
 * Settings.setAutoloadingParam. A check mark shows the stored value, and it is set once by syncUi
 * when the view is created. Tapping a row stores its value, sends code 42 on tablets so
 * FragmentSetting re-syncs, and then goes back.
 */
package ru.syvovio.client.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.utils.Utils;

public class FragmentSettingAutoloading extends BaseFragment {

    /** Поля */
    private View mCheckAll;
    private View mCheck5;
    private View mCheck10;
    private View mCheck20;
    private View mCheckNone;

    /**
     * Screen-view name sent to analytics when the view is created.
     */
    private static final String SCREEN_NAME = "Settings/AutoDownload";

    /** Loads the view from XML. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        return inflater.inflate(R.layout.fragment_setting_autoloading, container, false);
    }

    /** Preps the view for display. */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        setTitle(R.string.title_settings);

        mCheckAll = $(R.id.check_setting_autoloading_all);
        mCheck5 = $(R.id.check_setting_autoloading_5);
        mCheck10 = $(R.id.check_setting_autoloading_10);
        mCheck20 = $(R.id.check_setting_autoloading_20);
        mCheckNone = $(R.id.check_setting_autoloading_none);

        View vAll = $(R.id.linear_all);
        vAll.setOnClickListener(v1 -> {
            // These values must match the cases in FragmentSetting.videoToStringRes, where 0 is
            // all and 4 is none.
            Settings.getInst().setAutoloadingParam(0);

            // Обновляем экран

            if(Utils.isTablet()) {
                // Only tablets send this. FragmentSetting's handleMessage re-syncs on code 42, and
                // elsewhere that screen re-reads the value in onResume.
                Presenter.getInst().sendViewMessage(42);
            }

            // The value is saved before leaving, so the previous screen reads the new value when
            // it syncs.
            goBack();
        });

        View v5 = $(R.id.linear_5);
        v5.setOnClickListener(v1 -> {
            Settings.getInst().setAutoloadingParam(1);

            // Обновляем экран

            if(Utils.isTablet()) {
                Presenter.getInst().sendViewMessage(42);
            }

            goBack();
        });

        View v10 = $(R.id.linear_10);
        v10.setOnClickListener(v1 -> {
            Settings.getInst().setAutoloadingParam(2);

            // Обновляем экран

            if(Utils.isTablet()) {
                Presenter.getInst().sendViewMessage(42);
            }

            goBack();
        });

        View v20 = $(R.id.linear_20);
        v20.setOnClickListener(v1 -> {
            Settings.getInst().setAutoloadingParam(3);

            // Обновляем экран

            if(Utils.isTablet()) {
                Presenter.getInst().sendViewMessage(42);
            }

            goBack();
        });

        View vNone = $(R.id.linear_none);
        vNone.setOnClickListener(v1 -> {
            Settings.getInst().setAutoloadingParam(4);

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
        // Exactly one check mark is visible for values 0 to 4, and none for any other value.
        // INVISIBLE rather than GONE keeps every row's layout the same.
        int param = Settings.getInst().getAutoloadingParam();
        mCheckAll.setVisibility(param == 0 ? View.VISIBLE : View.INVISIBLE);
        mCheck5.setVisibility(param == 1 ? View.VISIBLE : View.INVISIBLE);
        mCheck10.setVisibility(param == 2 ? View.VISIBLE : View.INVISIBLE);
        mCheck20.setVisibility(param == 3 ? View.VISIBLE : View.INVISIBLE);
        mCheckNone.setVisibility(param == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.SETTINGS_AUTOLOADING;
    }
}
