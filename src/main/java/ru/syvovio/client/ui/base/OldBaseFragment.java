/*
 * Base fragment that manages a per-fragment title, an empty or loading placeholder, closing, and
 * typed argument reads. setTitle writes the title into a title view in the activity, and if that
 * fails the write is retried in onResume. onViewCreated sets up the placeholder views, whose state
 * the loading methods later switch between loading, failure and empty data. close uses a lazily
 * created mobile closer that presses back on a weakly held MasterFragment, or a closer injected
 * for tablets. onDeactivate unsubscribes the fragment from the Presenter singleton.
 */
package ru.syvovio.client.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.hippoapp.asyncmvp.core.Presenter;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.fragmentmaster.app.MasterFragment;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public abstract class OldBaseFragment extends Fragment {

    private String fragmentTitle;
    /**
     * True while the last setTitle call could not reach the title view, so that onResume tries the
     * write again.
     */
    private boolean needSetTitleOnResume;
    private TextView textEmptyMessage;
    private View viewEmptyImageOrProgress;
    private FragmentCloser fragmentCloser;
    /**
     * Weak so that this fragment does not keep its master container alive.
     */
    private WeakReference<MasterFragment> weakMasterFragment;

    public OldBaseFragment() {
    }

    public OldBaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Requires an existing view: before onCreateView or after the view is destroyed, getView()
     * returns null and this throws NullPointerException.
     */
    protected <T extends View> T $(@IdRes int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onDestroy() {
        this.textEmptyMessage = null;
        this.viewEmptyImageOrProgress = null;
        this.fragmentCloser = null;
        this.weakMasterFragment = null;

        super.onDestroy();
    }

    public String getTitle() {
        // Returns an empty string rather than null when no title has been set.
        return fragmentTitle == null ? "" : fragmentTitle;
    }

    /**
     * Управление заголовком в титанке
     */
    protected void setTitle(@StringRes int resTitle) {
        setTitle(getString(resTitle));
    }

    /**
     * Управление заголовком в титанке
     */
    protected void setTitle(String title) {
        L.e(title);
        // A null title is ignored and the previous title is kept.
        if (title == null) {
            return;
        }
        fragmentTitle = title;
        // A successful write clears the retry flag; a failed one sets it.
        needSetTitleOnResume = !setTitleProcess();
    }

    /**
     * Finds the title strip in the activity, uses the parent view's tag as the id of this
     * fragment's title block, and writes the upper-cased title into that block. Any exception,
     * such as a missing view or a tag that is not an Integer, makes it return false.
     */
    private boolean setTitleProcess() {
        try {
            if (getView() == null) {
                return false;
            }
            View scrollContentTitles = requireActivity().findViewById(R.id.scroll_content_titles);
            // The parent's tag must hold an Integer view id; a null tag fails on unboxing and
            // lands in the catch.
            int tag = (int) ((View) getView().getParent()).getTag();

            // Указываем для MasterFragment'a заголовок
            View viewById = scrollContentTitles.findViewById(tag);
            TextView textTitle = viewById.findViewById(R.id.___text_title);
            textTitle.setText(fragmentTitle.toUpperCase());
            return true;
        } catch (Exception e) {}
        return false;
    }

    @Override
    public void onResume() {
        L.e("base resume");
        super.onResume();
        if (needSetTitleOnResume) {
            // The flag is not cleared here, so while it stays true every resume repeats the write.
            setTitleProcess();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that the view passed in is already this fragment's view for the $
        // lookups.
        initEmptyView();
    }

    public final class FragmentCloserMobile implements FragmentCloser {

        @Override
        public void close() {
            if (weakMasterFragment != null) {
                // Does nothing once the master fragment has been collected, or when
                // setMasterContainer was never called.
                if (!weakMasterFragment.isEnqueued() && weakMasterFragment.get() != null) {
                    weakMasterFragment.get().onBackPressed();
                }
            }
        }
    }

    /**
     * Закрыть фрагмент. На планшете отличается от мобилы
     */
    public void close() {
        // On phones the mobile closer is created on first use. On tablets initTabletFragmentCloser
        // must be called first, or close only logs and returns. Once a closer exists it is used on
        // any device.
        if (fragmentCloser == null && !Utils.isTablet()) {
            this.fragmentCloser = new FragmentCloserMobile();
        } else if (fragmentCloser == null){
            L.e("Closer is NULL!");
            return;
        }
        fragmentCloser.close();
    }

    public interface FragmentCloser {
        void close();
    }

    public void initTabletFragmentCloser(FragmentCloser fragmentCloser) {
        this.fragmentCloser = fragmentCloser;
    }

    /**
     * Overridable source for all the typed argument readers below.
     */
    protected Bundle getBundleArguments() {
        return getArguments();
    }

    protected String getStringFromArgument(String key) {
        Bundle args = getBundleArguments();
        if (args == null) {
            return null;
        }
        return args.getString(key);
    }

    protected boolean getBooleanFromArgument(String key) {
        Bundle args = getBundleArguments();
        return args != null && args.getBoolean(key);
    }

    protected int getIntFromArgument(String key) {
        Bundle args = getBundleArguments();
        // With no argument bundle the result is -1. With a bundle that lacks the key,
        // Bundle.getInt returns 0, for example getIntFromArgument("x") on an empty bundle gives 0.
        if (args == null)
            return -1;
        return args.getInt(key);
    }

    protected long getLongFromArgument(String key) {
        Bundle args = getBundleArguments();
        if (args == null)
            return -1;
        return args.getLong(key);
    }

    /**
     * Shows the loading text, then shows either the screen-specific image or, when there is none,
     * the progress bar. If the chosen view is missing, viewEmptyImageOrProgress stays null and the
     * loading methods skip it.
     */
    private void initEmptyView() {
        textEmptyMessage = $(R.id.text_empty_message);
        if (textEmptyMessage != null) {
            textEmptyMessage.setVisibility(View.VISIBLE);
            textEmptyMessage.setText(R.string.loading);
        }

        int emptyImage = getEmptyImage();
        // -1 means the screen type has no image, so the progress bar is used instead.
        if (emptyImage != -1) {
            ImageView imageView = $(R.id.image_empty_message);
            if (imageView == null) {
                return;
            }
            imageView.setImageResource(emptyImage);
            viewEmptyImageOrProgress = imageView;
        } else {
            viewEmptyImageOrProgress = $(R.id.progress_empty_message);
            if (viewEmptyImageOrProgress == null) {
                return;
            }
        }
        viewEmptyImageOrProgress.setVisibility(View.VISIBLE);
    }

    private @DrawableRes int getEmptyImage() {
        // Driven by the subclass's getFragmentType, for example NEWS_LIST shows the news image
        // while UNKNOWN falls to the default and gives -1.
        switch (getFragmentType()) {
            case VIDEO_LIST:
            case BROADCAST_LIST:
            case BROADCAST_CONCRETE:
            case ISSUES_LIST:
                return R.drawable.ic_empty_screen_video_;
            case BROADCAST_AIR:
            case BROADCAST_LIST_LOADING:
            case BROADCAST_AIR_LOADING:
                return R.drawable.ic_empty_screen_air_;
            case SUBSCRIPTIONS_SAVED:
            case FAVORITES:
                return R.drawable.ic_empty_screen_subs_;
            case NEWS_LIST_LOADING:
            case NEWS_LIST:
            case NEWS_CONCRETE:
            case CARD_CONCRETE:
            case TEXT_TRANSLATION:
                return R.drawable.ic_empty_screen_news_;
            case TELE_PROGRAM_LIST:
                return R.drawable.ic_empty_screen_teleprogram_;
            case THEME_LIST:
                return R.drawable.ic_empty_screen_theme_;
            case PHOTO_GALLERY_CONCRETE:
            case PHOTO_GALLERY_FULLSCREEN:
                return R.drawable.ic_empty_screen_photo_;
            case SEARCH:
                return R.drawable.ic_empty_screen_search_;
            case VALVORO:
                return R.drawable.ic_empty_valvoro;
            default:
                return -1;
        }
    }

    /**
     * Restores the loading text and shows the indicator again after a failure or empty state.
     */
    public void loadingProcess() {
        if (textEmptyMessage != null) {
            textEmptyMessage.setVisibility(View.VISIBLE);
            textEmptyMessage.setText(R.string.loading);
        }
        if (viewEmptyImageOrProgress != null) {
            viewEmptyImageOrProgress.setVisibility(View.VISIBLE);
        }
    }

    public void loadingFail() {
        if (textEmptyMessage != null) {
            textEmptyMessage.setText(R.string.loading_fail);
            textEmptyMessage.setVisibility(View.VISIBLE);
        }
        // Only a progress bar is hidden, so an empty-screen image stays visible next to the
        // failure text.
        if (viewEmptyImageOrProgress != null && viewEmptyImageOrProgress instanceof ProgressBar) {
            viewEmptyImageOrProgress.setVisibility(View.GONE);
        }
    }

    public void loadingEmptyData() {
        loadingEmptyData(R.string.loading_empty_data);
    }

    /**
     * res is a string resource id; it is shown in place of the default empty-data text.
     */
    public void loadingEmptyData(int res) {
        if (textEmptyMessage != null) {
            textEmptyMessage.setText(res);
            textEmptyMessage.setVisibility(View.VISIBLE);
        }
        if (viewEmptyImageOrProgress != null && viewEmptyImageOrProgress instanceof ProgressBar) {
            viewEmptyImageOrProgress.setVisibility(View.GONE);
        }
    }

    public void loadingSetText(int resString) {
        if (textEmptyMessage != null) {
            textEmptyMessage.setText(resString);
            textEmptyMessage.setVisibility(View.VISIBLE);
        }
        if (viewEmptyImageOrProgress != null && viewEmptyImageOrProgress instanceof ProgressBar) {
            viewEmptyImageOrProgress.setVisibility(View.GONE);
        }
    }

    public FragmentHelper getFragmentHelper() {
        // The hosting activity must implement FragmentHelper, or this throws ClassCastException;
        // while the fragment is detached it returns null.
        return (FragmentHelper) getActivity();
    }

    public void setMasterContainer(MasterFragment fragmentMaster) {
        weakMasterFragment = new WeakReference<>(fragmentMaster);
    }

    public Screen getFragmentType() {
        // Subclasses override this to choose the placeholder image in getEmptyImage.
        return Screen.UNKNOWN;
    }

    public void goBack() {
        close();
    }

    /**
     * Overrides must call super because of the CallSuper annotation.
     */
    @CallSuper
    public void onActivate() {
        L.e("activate");
    }

    @CallSuper
    public void onDeactivate() {
        L.e("deactivate");
        // Unsubscribing here depends on overrides calling super, which CallSuper enforces.
        Presenter.getInst().unsubscribe(this);
    }
}
