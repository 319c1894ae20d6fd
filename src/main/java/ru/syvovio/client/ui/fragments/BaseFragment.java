/*
 * Base class for the app's pages. It stores a title and an optional title-click callback. On
 * tablets it writes the title into header views found two levels above the fragment's own root
 * view, and retries in onResume if the view did not exist yet. On phones it only keeps a padded
 * title, which BaseFragmentsContainer's adapter returns as the pager page title. It also reads
 * typed values from the arguments bundle with fallback defaults, switches a spinner and status
 * text once initEmptyView has bound them, and holds a weak link to its host container for goBack.
 */
package ru.syvovio.client.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fragmentmaster.app.MasterFragment;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public abstract class BaseFragment extends Fragment implements IFragmentTypeable {

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    protected ImageView      buttonArrow;
    protected TextView       textTitle;
    protected ImageView      buttonClose;
    protected View           layoutHeader;
    
    private ProgressBar    progressLoading;
    private TextView       textEmptyMessage;

    /**
     * Stored already uppercased; stays null until setTitle runs, in which case getTitle returns an
     * empty string.
     */
    private String                 mFragmentTitle;
    private OnTitleClickListener   mFragmentTitleClickListener;
    /**
     * Set only in setTitle, to true when setTitleProcess could not reach the header views;
     * onResume reads it to retry.
     */
    private boolean                mIsNeedSetTitleOnResume;
    
    /**
     * Written only through setReopened from outside; subclasses read it.
     */
    protected boolean                isReopened;
    protected boolean                isChanged;

    public CharSequence getTitle() {
        return mFragmentTitle == null ? "" : mFragmentTitle;
    }

    protected void setTitle(int resTitle) {
        setTitle(getString(resTitle));
    }

    protected void setTitle(int resTitle, OnTitleClickListener callback) {
        setTitle(getString(resTitle), callback);
    }

    protected void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * On tablets a null title is ignored and the previous title kept, otherwise it is uppercased,
     * stored with the callback and pushed to the header at once. On phones only the padded
     * uppercase text is stored, no header view is touched and the callback is dropped; for example
     * "news" becomes "   NEWS   ".
     */
    protected void setTitle(String title, OnTitleClickListener callback) {
        L.e(title);
        if (Utils.isTablet()) { // планшет
            if (title != null) {
                try {
                    mFragmentTitle              = title.toUpperCase();
                    mFragmentTitleClickListener = callback;
                    // A false result means the header was not reachable yet, so the title is
                    // applied again in the next onResume.
                    mIsNeedSetTitleOnResume     = !setTitleProcess();
                } catch (Exception e) {
                    L.e("error", e);
                }
            }
        } else {
            mFragmentTitle = "   " + title.toUpperCase() + "   ";
        }
    }
    

    /**
     * Returns true only if every step ran. Any exception is swallowed and leaves false, for
     * example a missing view, a missing child id or a wrong cast.
     */
    private boolean setTitleProcess() {
        boolean isSet = false;
        try {
            // Заголовок
            layoutHeader = (View) getView().getParent().getParent();
            buttonClose  = (ImageView) layoutHeader.findViewById(R.id.button_close);
            buttonArrow  = (ImageView) layoutHeader.findViewById(R.id.arrow);
            textTitle    = (TextView)  layoutHeader.findViewById(R.id.text_title);
            textTitle.setText(mFragmentTitle);

            // With a callback, the arrow is shown and the whole header becomes clickable. Without
            // one, the arrow is hidden and the click listener is cleared, so a callback from an
            // earlier call does not stay attached.
            if (mFragmentTitleClickListener != null) {
                buttonArrow.setVisibility(View.VISIBLE);
                layoutHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragmentTitleClickListener.onTitleClick();
                    }
                });
            } else {
                buttonArrow.setVisibility(View.GONE);
                layoutHeader.setOnClickListener(null);
            }
            isSet = true;
        } catch (Exception e) {

        }
        return isSet;
    }

    @Override
    public void onResume() {
        L.e("base resume");
        super.onResume();
        // Заголовок не удалось установить раньше (не было view) - пробуем снова
        if (mIsNeedSetTitleOnResume) { 
            setTitleProcess();
        }
    }

    /**
     * переопределить для активации фрагмента
     */
    protected void onUserActive() {}
    /**
     * переопределить для деактивации фрагмента
     */
    protected void onUserLeave() {}
    

    public void setReopened(boolean isReopened) {
        this.isReopened = isReopened;
    }

    protected Bundle getBundleArguments() {
        return getArguments();
    }

    /**
     * If the fragment has no arguments the call throws and null is returned. The other getters
     * fall back in the same way to false or -1.
     */
    protected String getStringFromArgument(String param) {
        String value = null;
        try {
            value = getBundleArguments().getString(param);
        } catch (Exception e) {
        }
        return value;
    }

    protected boolean getBooleanFromArgument(String param) {
        boolean value = false;
        try {
            value = getBundleArguments().getBoolean(param);
        } catch (Exception e) {
        }
        return value;
    }

    protected int getIntFromArgument(String param) {
        // The -1 default appears only when there is no bundle at all; a bundle without the key
        // makes Bundle.getInt return 0. The same holds for the long getter.
        int value = -1;
        try {
            value = getBundleArguments().getInt(param);
        } catch (Exception e) {
        }
        return value;
    }

    protected long getLongFromArgument(String param) {
        long value = -1;
        try {
            value = getBundleArguments().getLong(param);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Активити фрагмента как IFragmentHelper.
     */
    public IFragmentHelper getFragmentHelper() {
        // Throws ClassCastException if the hosting activity does not implement IFragmentHelper;
        // returns null before the fragment is attached.
        return (IFragmentHelper) getActivity();
    }

    // Функции управления состоянием загрузки
    public void initEmptyView(View parentView) {
        if (parentView != null) {
            textEmptyMessage = (TextView) parentView.findViewById(R.id.text_load_status);
            progressLoading  = (ProgressBar) parentView.findViewById(R.id.progress);
        }
    }

    /**
     * Spinner state: the status text is hidden and the progress bar shown; the three methods below
     * do the reverse.
     */
    public void loadingProcess() {
        if (textEmptyMessage != null && progressLoading != null) {
            textEmptyMessage.setVisibility(View.GONE);
            progressLoading.setVisibility(View.VISIBLE);
        }
    }
    
    public void loadingFail() {
        if (textEmptyMessage != null && progressLoading != null) {
            textEmptyMessage.setText(R.string.loading_fail);
            textEmptyMessage.setVisibility(View.VISIBLE);
            progressLoading.setVisibility(View.GONE);
        }
    }

    public void loadingEmptyData() {
        if (textEmptyMessage != null && progressLoading != null) {
            textEmptyMessage.setText(R.string.loading_empty_data);
            textEmptyMessage.setVisibility(View.VISIBLE);
            progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a string resource id. A failing setText, such as an unknown id, is only logged, and
     * the views still switch to the message state.
     */
    public void loadingSetText(int string) {
        if (textEmptyMessage != null && progressLoading != null) {
            try {
                textEmptyMessage.setText(string);
            } catch (Exception e) {
                L.e(e);
            }
            textEmptyMessage.setVisibility(View.VISIBLE);
            progressLoading.setVisibility(View.GONE);
        }
    }
    

    /**
     * Returns false here; BaseFragmentConcrete overrides it to return true.
     */
    protected boolean isFragmentConcrete() {
        return false;
    }

    protected void setChanged(boolean changed) {
        this.isChanged = changed;
    }

    protected boolean isChanged() {
        return isChanged;
    }

    public void unselectSelectedItems() {
        L.e("unselectSelectedItems fragment " + this.getClass().getSimpleName());
        ListItem.unselectedAllInFragment(this);
    }


    /**
     * Weak, so a page does not keep its container alive; set by BaseFragmentsContainer.setBuilder.
     */
    private WeakReference<MasterFragment> mWeakMasterFragment;

    public void setMasterContainer(MasterFragment fragmentMaster) {
        mWeakMasterFragment = new WeakReference<>(fragmentMaster);
    }

    public void goBack() {
        // Does nothing if no container was set or the container has already been collected.
        if (mWeakMasterFragment != null && !mWeakMasterFragment.isEnqueued() && mWeakMasterFragment.get() != null) {
            mWeakMasterFragment.get().onBackPressed();
        }
    }
}
