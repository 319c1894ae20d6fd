/*
 * Abstract base for the main screen: it inflates the main layout, attaches a sliding side menu and
 * wires the search field, while subclasses provide instatiateContent. Pressing the keyboard search
 * action posts a FragmentSearch.EventEditSearch on the default EventBus and reports the typed
 * query to the tracker. openFragment only logs the requested type and slides an open menu shut.
 */
package ru.syvovio.client.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.fragmentmaster.app.MasterActivity;
import ru.syvovio.client.libs.slidingmenu.SlidingMenu;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.ContentNavigator;
import ru.syvovio.client.ui.fragments.search.FragmentSearch;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.autostart.AutoStartUtilsChecker;

public abstract class ActivityMain extends MasterActivity implements ContentNavigator {

    private static final String TAG = "MainActivity";

    private SlidingMenu mSlidingMenu;

    private EditText mEditSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initEditSearch runs, since that method looks up the search
        // field in it and would get null otherwise.
        setContentView(R.layout.activity_main);
        initSlidingMenu();
        initEditSearch();
        AutoStartUtilsChecker.startPowerSaverIntent(this);
    }

    protected abstract void instatiateContent();


    /**
     * Unchecked cast to whatever view type the caller assigns to: a wrong type fails with
     * ClassCastException at the call site, and an id missing from the layout gives null.
     */
    protected <T extends View> T $(int id) {
        return (T) (findViewById(id));
    }

    private void initEditSearch() {
        mEditSearch = $(R.id.edit_search);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor actions other than search return false so the field handles them
                // normally.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                EventBus.getDefault().post(new FragmentSearch.EventEditSearch());
                Injector.INSTANCE.appComponent().getTrackerWrapper().onSearch("Search", mEditSearch.getText().toString());
                // Returning false even after a search lets the default editor action handling
                // still run.
                return false;
            }
        });
    }


    private void initSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        // The menu settings are passed as given here; the side menu uses the view_menu layout.
        mSlidingMenu.setMode(0);
        mSlidingMenu.setTouchModeAbove(0);
        mSlidingMenu.setBehindOffsetRes(R.dimen.menu_left_right_offset);
        mSlidingMenu.setAboveOffset(100);
        mSlidingMenu.setFadeDegree(0.1f);
        mSlidingMenu.setFadeEnabled(true);
        mSlidingMenu.setBehindScrollScale(0f);
        mSlidingMenu.attachToActivity(this, 2);
        mSlidingMenu.setMenu(R.layout.view_menu);
        // Swiping the menu open is turned off on tablets.
        mSlidingMenu.setSlidingEnabled(!Utils.isTablet());

    }

    @Override
    public void openFragment(ContentNavigator.FragmentType fragment, BaseFragment data, Bundle extras) {
        L.e("open content " + fragment);
        // Only closes an open menu; the requested fragment type, data and extras are not used
        // here.
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent(true);
        }
    }
}
