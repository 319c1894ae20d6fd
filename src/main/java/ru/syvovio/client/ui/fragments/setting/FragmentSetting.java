/*
 * Runs the settings screen. It binds the push, system bar and subtitle switches to the Settings
 * singleton, shows labels for the current video quality and autoloading values, lets the user pick
 * a font size and line spacing with a live text sample, and shows the signed-in social profile or
 * a sign-in entry. syncUi copies the stored state into the views and re-attaches the listeners; it
 * runs from onResume, from onActivate while resumed, and from handleMessage when code 42 arrives.
 * While the size bar is dragged, a Ticker thread posts mRunnableUpdateTextSample to the UI thread
 * so the sample moves toward mCurrentSize. Releasing either bar commits FontSizeHelper.
 */
package ru.syvovio.client.ui.fragments.setting;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.hippoapp.asyncmvp.core.Presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.CustomEvent;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtMe;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.ui.activities.ActivityTutorial;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

/**
 * Acts as the listener for both seek bars, and each callback branches on the bar's view id.
 */
public class FragmentSetting extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /** Поля */
    private SwitchCompat mSwitchPushNews;
    private SwitchCompat mSwitchPushComments;
    private SwitchCompat mSwitchPushIssues;
    private SwitchCompat mSwitchPushBroadcast;
    private SwitchCompat mSwitchSystembar;
    private SwitchCompat mSwitchSubtitles;

    private TextView mTextQuality;
    private TextView mTextVideo;

    private TextView mTextFontSample;
    private AppCompatSeekBar mSeekFontSize;
    private AppCompatSeekBar mSeekFontSpacing;

    /**
     * Selected font size in dp, seeded from FontSizeHelper in onCreate and replaced in
     * onProgressChanged; the sample runnable and syncUi read it.
     */
    private float mCurrentSize;
    /**
     * Line-spacing multiplier, passed as the second argument of setLineSpacing(0, ...), so it
     * scales lines rather than adding extra pixels.
     */
    private float mCurrentSpacing;

    private LinearLayout mLinearAuth;
    private TextView mTextAuthName;
    private ImageView mImageAuthService;
    /**
     * Size the runnable last animated toward; when it equals mCurrentSize, a tick does nothing. It
     * starts at 0, so the first tick animates unless the size is also 0.
     */
    private float mPrevTextSize;
    /**
     * Created once on the first size change and reused, so each tick only needs to restart it with
     * new end points.
     */
    private ValueAnimator mAnimatorTextSize;
    private Button mButtonAuthLogout;

    /** Поток, обновляющий образец текста во время перетаскивания */
    private Ticker mTicker;

    /**
     * Serves both as the screen-view name and as the category of every CustomEvent sent from this
     * screen.
     */
    private static final String SCREEN_NAME = "Settings";

    /** Loads the view from XML. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    /** Preps the view for display. */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        setTitle(R.string.title_settings);

        mSwitchPushNews = $(R.id.switch_push_news);
        mSwitchPushComments = $(R.id.switch_push_comments);
        mSwitchPushIssues = $(R.id.switch_push_issues);
        mSwitchPushBroadcast = $(R.id.switch_push_broadcast);
        mSwitchSystembar = $(R.id.switch_system_bar);
        mSwitchSubtitles = $(R.id.switch_show_subtitles);

        mTextQuality = $(R.id.text_quality_value);
        mTextVideo = $(R.id.text_video_value);

        mTextFontSample = $(R.id.text_font_sample);
        mSeekFontSize = $(R.id.seek_font_size);
        mSeekFontSpacing = $(R.id.seek_font_spacing);

        mTextAuthName = $(R.id.text_social_name);
        mImageAuthService = $(R.id.image_social_icon);
        mButtonAuthLogout = $(R.id.button_social_logout);

        mLinearAuth = $(R.id.linear_auth);

        View vLoadingVideo = $(R.id.layout_loading_video);
        // Both rows open sub-screens that save their choice and go back; the new label appears
        // when syncUi runs again.
        vLoadingVideo.setOnClickListener(v1 -> getFragmentHelper().openScreen(FragmentSetting.this, Screen.SETTINGS_AUTOLOADING, null));

        View vLoadingQuality = $(R.id.layout_loading_quality);
        vLoadingQuality.setOnClickListener(v1 -> getFragmentHelper().openScreen(FragmentSetting.this, Screen.SETTINGS_VIDEO_QUALITY, null));

        View vLinearFaq = $(R.id.container_faq);
        vLinearFaq.setOnClickListener(v1 -> ActivityTutorial.start(requireActivity()));

        // One listener serves both bars, so a new bar needs its own id branch in the three
        // callbacks.
        mSeekFontSize.setOnSeekBarChangeListener(this);
        mSeekFontSpacing.setOnSeekBarChangeListener(this);

        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(SCREEN_NAME));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on resume shows values that were changed on the sub-screens while this one
        // was away.
        syncUi();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // A sync is skipped while not resumed, because onResume performs one once the fragment
        // resumes.
        if(!isResumed()) {
            return;
        }
        syncUi();
    }

    /**
     * EventBus delivers this on the main thread. Code 42 is the value the autoloading and video
     * quality screens pass to Presenter.sendViewMessage on tablets after saving, and true marks it
     * as handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        if(msg.what == 42) {
            syncUi();
            return true;
        }

        return false;
    }

    private void syncUi() {
        // Each switch gets its state before its listener is replaced. On a repeat sync the
        // listener from the previous call is still attached, so if the stored value differs,
        // setChecked fires that listener once with the stored value.
        mSwitchPushNews.setChecked(Settings.getInst().isPushNewsEnabled());
        mSwitchPushNews.setOnCheckedChangeListener((buttonView, isChecked) -> Settings.getInst().setPushNewsEnabled(isChecked));

        mSwitchPushComments.setChecked(Settings.getInst().isPushCommentsEnabled());
        mSwitchPushComments.setOnCheckedChangeListener((buttonView, isChecked) -> Settings.getInst().setPushCommentsEnabled(isChecked));

        mSwitchPushIssues.setChecked(Settings.getInst().isPushIssuesEnabled());
        mSwitchPushIssues.setOnCheckedChangeListener((buttonView, isChecked) -> Settings.getInst().setPushIssuesEnabled(isChecked));

        mSwitchPushBroadcast.setChecked(Settings.getInst().isPushBroadcatEnabled());
        mSwitchPushBroadcast.setOnCheckedChangeListener((buttonView, isChecked) -> Settings.getInst().setPushBroadcastEnabled(isChecked));

        mSwitchSystembar.setChecked(Settings.getInst().isSystemBarEnabled());
        // The toggle logs the analytics event, stores the new value, and then has the host
        // activity reapply its system bar style.
        mSwitchSystembar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new CustomEvent(SCREEN_NAME, isChecked ? "system_menu_on" : "system_menu_off"));

            Settings.getInst().setSystemBarEnabled(isChecked);
            getBaseActivity().applySystemBarStyle();
        });

        mSwitchSubtitles.setChecked(Settings.getInst().getSubtitlesEnabled());
        mSwitchSubtitles.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new CustomEvent(SCREEN_NAME, isChecked ? "subtitles_on" : "subtitles_off"));

            Settings.getInst().setSubtitlesEnabled(isChecked);
        });

        // Both labels come from the int-to-resource mappings below, so a new stored value also
        // needs a case there.
        mTextQuality.setText(qualityToStringRes());
        mTextVideo.setText(videoToStringRes());

        // setProgress calls onProgressChanged when the progress changes, which updates
        // mCurrentSize and mCurrentSpacing before the next two lines apply them to the sample.
        mSeekFontSize.setProgress((int)FontSizeHelper.instance.calculateProgressFontSizeForSettings());
        mSeekFontSpacing.setProgress((int)FontSizeHelper.instance.calculateProgressFontSpacingForSettings());
        mTextFontSample.setLineSpacing(0, mCurrentSpacing);
        mTextFontSample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCurrentSize);

        // A null profile is treated as signed out.
        NtMe meData = SocialManager.getInst().getCurrentProfile();

        // Signed out: the icon and logout button are hidden, and tapping the row opens the auth
        // list.
        if(meData == null) {
            mImageAuthService.setVisibility(View.GONE);
            mButtonAuthLogout.setVisibility(View.GONE);
            mTextAuthName.setText(R.string.setting_auth_do);
            mLinearAuth.setOnClickListener(v -> getFragmentHelper().openScreen(FragmentSetting.this, Screen.AUTH_LIST, null));
        } else {
            // Signed in: the row's click handler is removed so the row no longer opens the auth
            // list.
            mLinearAuth.setOnClickListener(null);
            mImageAuthService.setVisibility(View.VISIBLE);
            mButtonAuthLogout.setVisibility(View.VISIBLE);
            // Logout switches the views to the signed-out state at once, then logs out of
            // SocialManager and clears all WebView cookies. With a null callback, removeAllCookies
            // reports nothing, and flush writes the cookie store to storage.
            mButtonAuthLogout.setOnClickListener(v -> {
                mImageAuthService.setVisibility(View.GONE);
                mButtonAuthLogout.setVisibility(View.GONE);
                mTextAuthName.setText(R.string.setting_auth_do);
                mLinearAuth.setOnClickListener(v2 -> getFragmentHelper().openScreen(FragmentSetting.this, Screen.AUTH_LIST, null));

                SocialManager.getInst().logout();
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            });

            // The null check guards only the name. If getInfo() returns null, or the service is
            // null, the icon lookup throws, the catch logs it, and the icon keeps its previous
            // image.
            try {
                if(meData.getInfo() != null) {
                    mTextAuthName.setText(meData.getInfo().getName());
                }

                mImageAuthService.setImageResource(authServiceToIconRes(meData.getInfo().getService()));
            } catch (Exception e) {
                L.e("error", e);
            }
        }
    }

    /** Converts the video quality setting to a string res. */
    @StringRes
    private int qualityToStringRes() {
        // Maps stored quality 0, 1 and 2 to the low, normal and high strings; any other value
        // returns -1. For example, a stored 1 yields setting_quality_normal.
        int ret = -1;

        int type = Settings.getInst().getVideoQuality();
        switch (type) {
            case 0: ret = R.string.setting_quality_low; break;
            case 1: ret = R.string.setting_quality_normal; break;
            case 2: ret = R.string.setting_quality_high; break;
        }

        return ret;
    }

    /** Converts the autoloading setting to a string res. */
    @StringRes
    private int videoToStringRes() {
        // Maps 0 to 4 to the all, 5, 10, 20 and none strings, in the same order that
        // FragmentSettingAutoloading stores them; other values return -1.
        int ret = -1;

        int type = Settings.getInst().getAutoloadingParam();
        switch (type) {
            case 0: ret = R.string.setting_autoloading_all; break;
            case 1: ret = R.string.setting_autoloading_5; break;
            case 2: ret = R.string.setting_autoloading_10; break;
            case 3: ret = R.string.setting_autoloading_20; break;
            case 4: ret = R.string.setting_autoloading_none; break;
        }

        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeded here, before any view exists, so the first syncUi has values to apply even if
        // setProgress does not change the progress.
        mCurrentSize = FontSizeHelper.instance.getFontSizeText();
        mCurrentSpacing = FontSizeHelper.instance.getFontSpacingText();

        // The Presenter subscription is held for the fragment's whole lifetime and is released in
        // onDestroy.
        Presenter.getInst().subscribe(this);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);

        super.onDestroy();
    }

    /** Converts enum item to icon res. */
    @DrawableRes
    private int authServiceToIconRes(NtConstants.SocialService service) {
        // Maps each social service to its settings icon; a service without a case returns -1.
        int ret = -1;

        switch (service) {
            case ODNOKLASSNIKI: ret = R.drawable.ic_social_setting_ok_; break;
            case GOOGLE: ret = R.drawable.ic_social_setting_google_; break;
            case VKONTAKTE: ret = R.drawable.ic_social_setting_vk_; break;
            case FACEBOOK: ret = R.drawable.ic_social_setting_fb_; break;
            case TWITTER: ret = R.drawable.ic_social_setting_tw_; break;
        }

        return ret;
    }

    @Override
    public Screen getFragmentType() {
        return Screen.SETTINGS;
    }

    /** Animates the sample text towards the currently selected size. */
    private final Runnable mRunnableUpdateTextSample = new Runnable() {
        @Override
        public void run() {
            // The ticker calls this every 30 ms, so the check keeps the sample still while the
            // finger rests.
            if(mCurrentSize != mPrevTextSize) {
                mPrevTextSize = mCurrentSize;

                mTextFontSample.clearAnimation();

                if(mAnimatorTextSize == null) {
                    mAnimatorTextSize = new ValueAnimator();
                    mAnimatorTextSize.addUpdateListener(a -> {
                        float value = (Float)a.getAnimatedValue();
                        mTextFontSample.setTextSize(value);
                    });
                }

                // Cancelling first means a restart begins from the size currently drawn instead of
                // finishing the old run.
                mAnimatorTextSize.cancel();

                // getTextSize is in pixels, so it is converted to dp to match mCurrentSize. For
                // example, a sample at 16 dp with the bar moved to 20 animates from 16 to 20 over
                // 50 ms. That is longer than the 30 ms tick, so a further move can cut the
                // animation short and restart it from the size reached.
                float dp = Utils.convertPixelsToDp(mTextFontSample.getTextSize());
                mAnimatorTextSize.setFloatValues(dp, mCurrentSize);
                mAnimatorTextSize.setDuration(50);
                mAnimatorTextSize.start();
            }
        }
    };

    /** Периодически обновляет образец текста, пока isWork установлен. */
    class Ticker extends Thread {
        /**
         * Cleared by onStartTrackingTouch or onStopTrackingTouch to end the loop below.
         */
        public boolean isWork = true;

        @Override
        public void run() {
            // Posts the runnable to the UI thread about every 30 ms until isWork is cleared. An
            // interrupted sleep is ignored and the loop continues.
            while (isWork) {
                getFragmentHelper().getActivity().runOnUiThread(mRunnableUpdateTextSample);
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A size change only records the new value, and the ticker's runnable resizes the sample.
        // A spacing change is applied to the sample at once.
        if(seekBar.getId() == R.id.seek_font_size) {
            mCurrentSize = FontSizeHelper.instance.calculateFontSizeByProgress(progress);
        } else if(seekBar.getId() == R.id.seek_font_spacing) {
            mCurrentSpacing = FontSizeHelper.instance.calculateFontSpacingByProgress(progress);
            mTextFontSample.setLineSpacing(0, mCurrentSpacing);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Any running ticker is stopped before a new one starts, so at most one posts updates.
        if(seekBar.getId() == R.id.seek_font_size) {
            if(mTicker != null) {
                mTicker.isWork = false;
                mTicker = null;
            }

            mTicker = new Ticker();
            mTicker.start();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(seekBar.getId() == R.id.seek_font_size) {
            if(mTicker != null) {
                mTicker.isWork = false;
                mTicker = null;
            }
        }

        // Runs for either bar, so each release stores both the size and the spacing chosen so far.
        FontSizeHelper.instance.commit();
    }
}
