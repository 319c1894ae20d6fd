/*
 * Runs the tablet main screen: a toolbar with search, a cast button and a settings menu sits above
 * a horizontally scrolling row of fragment columns. The inner ContentHelper owns that row and
 * keeps a list of ContentInfo entries in the same left-to-right order as the views in the row.
 * Most left-menu ids clear the row and fill it with a fixed set of root columns, while openContent
 * inserts or reuses a child column just right of the column that asked for it. Left-menu clicks,
 * toolbar items and fragments calling through IFragmentHelper all end in ContentHelper. Close
 * buttons on child columns remove a column together with the child columns that follow it. The
 * activity subscribes to Presenter in onCreate and unsubscribes in onDestroy, and handleMessage
 * reacts to a few message codes.
 */
package ru.syvovio.client.ui.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hippoapp.asyncmvp.core.PreferencesManager;
import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.chromecast.ChromecastHelper;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.custom.LeftMenuItem;
import ru.syvovio.client.ui.dialogs.DialogTabletSettingAcceptRule;
import ru.syvovio.client.ui.dialogs.DialogTabletSettingAuth;
import ru.syvovio.client.ui.dialogs.DialogTabletSettingAutoloading;
import ru.syvovio.client.ui.dialogs.DialogTabletSettingTowns;
import ru.syvovio.client.ui.dialogs.DialogTabletSettingsVideoQuality;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.fragments.FragmentFaceConcrete;
import ru.syvovio.client.ui.fragments.FragmentMenuTablet;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastConcrete;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastFaces;
import ru.syvovio.client.ui.fragments.broadcast.FragmentTabletBroadcastList;
import ru.syvovio.client.ui.fragments.broadcast.FragmentTabletBroadcastLive;
import ru.syvovio.client.ui.fragments.comments.FragmentComments;
import ru.syvovio.client.ui.fragments.comments.FragmentTabletLastCommented;
import ru.syvovio.client.ui.fragments.favorite.FragmentTabletFavorites;
import ru.syvovio.client.ui.fragments.news.FragmentNews;
import ru.syvovio.client.ui.fragments.news.FragmentNewsConcrete;
import ru.syvovio.client.ui.fragments.news.translation.FragmentTranslation;
import ru.syvovio.client.ui.fragments.pg.FragmentTabletPhotoGallerys;
import ru.syvovio.client.ui.fragments.search.FragmentTabletSearch;
import ru.syvovio.client.ui.fragments.setting.FragmentSetting;
import ru.syvovio.client.ui.fragments.teleprogram.FragmentTabletTeleprogram;
import ru.syvovio.client.ui.fragments.theme.FragmentTabletSobytie;
import ru.syvovio.client.ui.fragments.theme.FragmentTabletTheme;
import ru.syvovio.client.ui.fragments.video.FragmentVideo;
import ru.syvovio.client.ui.images.ImageLoadingController;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

/**
 * Implements the fragment-host callbacks, the Handler message callback and the click listeners of
 * the left menu, toolbar and camera button, so each of these inputs arrives as a method call on
 * this one object.
 */
public class ActivityMainTablet extends BaseContentActivity implements IFragmentHelper, Handler.Callback, LeftMenuItem.OnLeftMenuItemClickListener, Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Id of the left-menu section last opened; -1 until onCreate picks one, and updated on each
     * left-menu click. Within this class it is read only in onCreate, to tell the menu fragment
     * whether section 1 is open.
     */
    private int mCurrentMenuItem = -1;
    private Toolbar mToolbar;
    /**
     * Toolbar search item whose action view is a SearchView; the back key and left-menu clicks
     * collapse it when it is expanded.
     */
    private MenuItem mSearchMenuItem;

    private LinearLayout mLinearContent;
    private ContentHelper mContentHelper;
    /**
     * Becomes true once the system asks for saved state in onSaveInstanceState; nothing in this
     * class sets it back to false.
     */
    private boolean mIsSavedInstanceState = false;
    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static boolean isAfterVideoActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tablet);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setOnMenuItemClickListener(this);
        // Items such as action_search and media_route_menu_item exist only after this inflation,
        // so the findItem calls below depend on it coming first.
        mToolbar.inflateMenu(R.menu.menu_tablet);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchMenuItem = mToolbar.getMenu().findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        // Binds the search view to the searchable configuration of this activity's component, so
        // SearchManager dispatches a submitted query as a search intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        //Chromecast
        ChromecastHelper.instance.assingWithActionProvider(this, mToolbar.getMenu().findItem(R.id.media_route_menu_item));

        // Clicks on the camera button arrive in onClick below, which calls playVideoBuilding.
        findViewById(R.id.button_camera).setOnClickListener(this);

        mLinearContent = (LinearLayout) findViewById(R.id.scroll_content);

        // Every section switch and every child column opened later goes through this helper, which
        // holds both the row and its list of columns.
        mContentHelper = new ContentHelper(mLinearContent);

        // The menu fragment is declared in the layout, so it already exists once setContentView
        // has run; it is handed the window's content root view.
        FragmentMenuTablet menuFragment = (FragmentMenuTablet) getFragmentManager().findFragmentById(R.id.fragment_menu);
        menuFragment.setViewWithHomeButtons(getWindow().getDecorView().findViewById(android.R.id.content));

        // On a new instance mCurrentMenuItem is still -1 here, so it becomes 1 when the settings
        // ask for the main page by default and 4 otherwise, the same ids openContentByLeftMenu
        // maps to openMain and openLife.
        if (Settings.getInst().openMainByDefault()) {
            if (mCurrentMenuItem == -1)
                mCurrentMenuItem = 1;

            mContentHelper.openMain();
        } else {
            if (mCurrentMenuItem == -1)
                mCurrentMenuItem = 4;

            mContentHelper.openLife();
        }

        // The menu is told whether the opened section is id 1.
        menuFragment.setIsHome(mCurrentMenuItem == 1);
        Intent intent = getIntent();
        // A launch intent that carries a data URI is handed to openUri after the default section's
        // columns are in place.
        if(intent != null && intent.getData() != null){
            openUri(intent.getData());
        }

        // Registers this activity with the presenter; onDestroy unregisters it, so subscribe and
        // unsubscribe stay paired over the activity's life.
        Presenter.getInst().subscribe(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes and removes the cast media-router callback before the framework teardown in
        // super.onDestroy.
        Presenter.getInst().unsubscribe(this);
        ChromecastHelper.instance.removeMediaRouterCallback();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back first collapses an expanded (non-iconified) search view and consumes the key; only
        // when search is already collapsed does the key reach the default handling in super.
        if (KeyEvent.KEYCODE_BACK == keyCode &&
                mSearchMenuItem != null &&
                !((SearchView) mSearchMenuItem.getActionView()).isIconified()) {
            MenuItemCompat.collapseActionView(mSearchMenuItem);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLeftMenuItemClick(int item) {
        L.e("onMenuClick " + item);
        // An expanded search view is collapsed before the section changes, so a left-menu click
        // always leaves search collapsed.
        if (mSearchMenuItem != null &&
                !((SearchView) mSearchMenuItem.getActionView()).isIconified()) {
            MenuItemCompat.collapseActionView(mSearchMenuItem);
        }

        // Recorded before the section opens; openContentByLeftMenu does not read this field
        // itself.
        mCurrentMenuItem = item;
        mContentHelper.openContentByLeftMenu(item);
    }

    private void showLearn() {
        // Starts the learn screen with a fade transition unless the "learn_watched" preference is
        // true; this method does not set that preference itself, so it opens the screen on every
        // call until something else does.
        boolean prefLearnIsWatched = PreferencesManager.getInst().get("learn_watched", false);
        if (!prefLearnIsWatched) {
            Intent intent = new Intent(this, ActivityLearn.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void openContent(BaseFragment from, int fragment, Bundle arg) {
        // Entry point for fragments: passes the requesting fragment, the content id and its
        // arguments to ContentHelper.openContent, which decides whether to add a column, reuse
        // one, rebuild the row, show a dialog or start another activity.
        mContentHelper.openContent(from, fragment, arg);
    }

    @Override
    public Activity getActivity() {
        // Lets fragments reach the hosting activity through IFragmentHelper.
        return this;
    }

    @Override
    public void enableLeftMenu(boolean enable) {
        //nothing to do
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mIsSavedInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void hideActionBar(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden toolbar area also stops taking space in the
        // layout.
        findViewById(R.id.layout_toolbar).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result;
        switch (msg.what) {
            case 1004:
                showToast(R.string.api_error);
                result = true;
                break;

            case 1027:
                playVideo((NtObject) msg.obj);
                result = true;
                break;
            case 1030:
                // The text is copied first, then the toast confirms the copy.
                copyTextToClipboard((CharSequence) msg.obj);
                showToast(R.string.copy_to_clipboard);

                result = true;
                break;

            case 1035:
                showToast((String) msg.obj);

                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Any view id other than button_camera does nothing.
        switch (v.getId()) {
            case R.id.button_camera:
                playVideoBuilding();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Toolbar settings items reuse the left-menu path with ids 10, 20, 21, 18 and 22. Of
        // these, openContentByLeftMenu opens settings for 10 and shows a dialog for the rest.
        boolean result = true;
        L.e("menu item click " + menuItem.getItemId());
        switch (menuItem.getItemId()) {
            case R.id.action_settings_all:
                onLeftMenuItemClick(10);
                break;
            case R.id.action_loading_video:
                onLeftMenuItemClick(20);
                break;
            case R.id.action_quality_video:
                onLeftMenuItemClick(21);
                break;
            case R.id.action_time_zone:
                onLeftMenuItemClick(18);
                break;
            case R.id.action_auth:
                onLeftMenuItemClick(22);
                break;

            // Returning false leaves any other toolbar item unhandled by this listener.
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Keeps mContentList and the children of mLinearContent in step: entry i describes child view
     * i, so every insertion and removal is done at the same index in both. Root columns fill the
     * row on a section switch; child columns, flagged isChildInIerarhy, are opened to the right of
     * a column and carry a close button.
     */
    class ContentHelper {
        /**
         * Source of container view ids; it is never reset, so ids stay distinct across section
         * switches for the life of this helper.
         */
        private int id;
        /**
         * Pixel margin around child columns, loaded lazily from R.dimen.default_margin the first
         * time a child column is built; -1 means not loaded yet.
         */
        private int mConcreteMargin = -1;
        /**
         * One entry per column, in left-to-right order.
         */
        private List<ContentInfo> mContentList = new ArrayList<ContentInfo>();
        private LinearLayout mLinearContent;

        public ContentHelper(LinearLayout linearContent) {
            mLinearContent = linearContent;
        }

        private int getNextId() {
            // Pre-increment, so the first id handed out is 1 and each call gives a new positive
            // id.
            return ++id;
        }

        private void clearScreen() {
            L.e("clearScreen. childCount = " + mLinearContent.getChildCount() + " ,contentList len = " + mContentList.size());
            // Acts only when both the row and the list are non-empty. All fragments are removed in
            // one transaction, then the views, then the entries, so nothing from the previous
            // section survives; a row with views but an empty list is left untouched.
            if (mLinearContent.getChildCount() != 0 && mContentList.size() != 0) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                for (ContentInfo info : mContentList) {
                    transaction.remove(info.fragment);
                }
                transaction.commit();
                mLinearContent.removeAllViews();
                mContentList.clear();
            }
        }

        /**
         * Builds a root column of the default tablet width. The container is inflated without a
         * parent, so its XML layout params are not applied and width and height are set
         * explicitly. The inner container gets a fresh id so a FragmentTransaction can place the
         * fragment in it; the fragment's arguments are left as the caller set them.
         */
        private ContentInfo generateDefaultContentInfo(BaseFragment fragment) {
            ContentInfo info = new ContentInfo();
            info.isChildInIerarhy = false;
            info.fragment = fragment;
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.fragment_container);
            info.subView.setId(getNextId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(Utils.getDefaultTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            // Kept on the entry because smoothScrollIfNeeded sums these widths to find a column's
            // x position.
            info.width = Utils.getDefaultTabletFragmentWidth();
            return info;
        }

        /**
         * Same steps as the default builder, but the column is as wide as the whole content area;
         * used for sections that show a single screen-wide fragment.
         */
        private ContentInfo generateFullWidthContentInfo(BaseFragment fragment) {
            int fullWidth = Utils.getContentFullWidth();
            ContentInfo info = new ContentInfo();
            info.isChildInIerarhy = false;
            info.fragment = fragment;
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.fragment_container);
            info.subView.setId(getNextId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            info.width = fullWidth;
            L.e("fragment width = " + fullWidth);
            return info;
        }

        /**
         * Builds a closable child column of the concrete width and sets arg on the fragment. Its
         * close button calls closeWithChilds with this same ContentInfo, so the listener still
         * finds the column after openContent swaps the entry's fragment in place.
         */
        private ContentInfo generateConcreteContentInfo(BaseFragment fragment, Bundle arg, boolean needLeftMargin) {
            final ContentInfo info = new ContentInfo();
            info.isChildInIerarhy = true;
            info.fragment = fragment;
            info.fragment.setArguments(arg);
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.fragment_container);
            info.subView.setId(getNextId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(Utils.getConcreteTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            // The margin resource is read once and cached for all later child columns.
            if(mConcreteMargin == -1){
                mConcreteMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            }

            info.buttonClose = info.view.findViewById(R.id.close);
            info.buttonClose.setVisibility(View.VISIBLE);
            info.buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeWithChilds(info);
                }
            });

            LinearLayout.LayoutParams subLp = (LinearLayout.LayoutParams) info.subView.getLayoutParams();
            // The inner container gets the margin on top, right and bottom, and on the left only
            // when needLeftMargin is true; openContent sets that when the column opens next to a
            // root column, and that case also gets the gradient background.
            subLp.setMargins(needLeftMargin ?  mConcreteMargin : 0, mConcreteMargin, mConcreteMargin, mConcreteMargin);
            info.subView.setLayoutParams(subLp);
            if(needLeftMargin) {
                info.view.setBackgroundResource(R.drawable.back_gradient_child_left_);
            }
            // Recorded width is the concrete width plus one margin, plus a second one for the left
            // margin: with a concrete width of 600 px and a margin of 16 px it is 632 px with a
            // left margin and 616 px without.
            info.width = Utils.getConcreteTabletFragmentWidth() + mConcreteMargin + (needLeftMargin ? mConcreteMargin : 0);

            return info;
        }

        /**
         * Same steps as the concrete builder except that the column view gets the default tablet
         * width; the recorded width at the end still uses the concrete-width-plus-margins formula.
         */
        private ContentInfo generateChildContentInfo(BaseFragment fragment, Bundle arg, boolean needLeftMargin) {
            final ContentInfo info = new ContentInfo();
            info.isChildInIerarhy = true;
            info.fragment = fragment;
            info.fragment.setArguments(arg);
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.fragment_container);
            info.subView.setId(getNextId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(Utils.getDefaultTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            if(mConcreteMargin == -1){
                mConcreteMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            }

            info.buttonClose = info.view.findViewById(R.id.close);
            info.buttonClose.setVisibility(View.VISIBLE);
            info.buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeWithChilds(info);
                }
            });

            LinearLayout.LayoutParams subLp = (LinearLayout.LayoutParams) info.subView.getLayoutParams();
            subLp.setMargins(needLeftMargin ?  mConcreteMargin : 0, mConcreteMargin, mConcreteMargin, mConcreteMargin);
            info.subView.setLayoutParams(subLp);
            if(needLeftMargin) {
                info.view.setBackgroundResource(R.drawable.back_gradient_child_left_);
            }
            info.width = Utils.getConcreteTabletFragmentWidth() + mConcreteMargin + (needLeftMargin ? mConcreteMargin : 0);

            return info;
        }

        /**
         * Column of half the content width using integer division, so a 1281 px content area gives
         * 640 px columns; two of them fill the row in openTheme.
         */
        private ContentInfo generateHalfContentInfo(BaseFragment fragment) {
            int fullWidth = Utils.getContentFullWidth();
            ContentInfo info = new ContentInfo();
            info.isChildInIerarhy = false;
            info.fragment = fragment;
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.fragment_container);
            info.subView.setId(getNextId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(fullWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
            info.width = fullWidth / 2;
            return info;
        }

        /**
         * Removes a child column and the unbroken run of child columns right after it, then, if
         * the column just left of it is a root column, asks that column to unselect its selected
         * items.
         */
        private void closeWithChilds(ContentInfo info){
            L.e("CLOSE!");
            int from = 0;
            int to;

            // Matches by fragment; there is no break, so the last match wins, and from stays 0 if
            // nothing matches.
            for(int i = 0; i < mContentList.size(); i++){
                if(mContentList.get(i).fragment.equals(info.fragment)){
                    from = i;
                }
            }

            L.e("from = " + from);

            to = from;

            // Extends to over the following child entries and stops at the first root entry or at
            // the end of the list. Example: for [root, childA, childB, root] closing childA gives
            // from 1 and to 2, so both children go.
            if(mContentList.size() != to + 1) {
                while (mContentList.size() != to + 1 && mContentList.get(to + 1).isChildInIerarhy) {
                    to++;
                }
            }

            L.e("to " + to);

            // Reads the entry at from - 1, so the closed entry must not sit at index 0;
            // openContent only inserts child entries at from_pos + 1, which keeps them at index 1
            // or later.
            if(!mContentList.get(from - 1).isChildInIerarhy){
                mContentList.get(from - 1).fragment.unselectSelectedItems();
            }

            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            // Walks from the right end of the range down, so each remove(i) leaves the lower
            // indices still to be removed unchanged; view, fragment and entry go at the same
            // index, and all fragment removals share one commit.
            for(int i = to; i >= from; i--){
                mLinearContent.removeView(mContentList.get(i).view);
                transaction.remove(mContentList.get(i).fragment);
                mContentList.remove(i);
            }
            transaction.commit();
        }

        /**
         * Attaches every entry's view and adds its fragment to that entry's container id. Each
         * section calls it right after filling an emptied list, so each column is added once; the
         * views are added before the commit so every container id is in the view hierarchy when
         * the transaction runs.
         */
        private void processAddViewsAndFragments() {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (ContentInfo i : mContentList) {
                mLinearContent.addView(i.view);
                transaction.add(i.subView.getId(), i.fragment);
            }
            transaction.commit();
        }

        /**
         * Scrolls the row right just far enough to show the whole column at itemPosition. Its x is
         * the sum of the widths before it; if its right edge passes the visible right edge, the
         * difference is scrolled. Example: two 400 px columns before a 632 px one, scroll 0 and a
         * 1200 px content width give 800 + 632 - 1200 = 232 px. It never scrolls left.
         */
        private void smoothScrollIfNeeded(ContentInfo info, int itemPosition) {
            int fullWidth = Utils.getContentFullWidth();

            int itemX = 0;
            for (int i = 0; i < itemPosition; i++) {
                itemX += mContentList.get(i).width;
            }
            // mLinearContent's parent must be a HorizontalScrollView, or this cast fails.
            int scroll = ((HorizontalScrollView) mLinearContent.getParent()).getScrollX();

            if (itemX + info.width > scroll + fullWidth) {
                L.e("scroll");
                ((HorizontalScrollView) mLinearContent.getParent()).smoothScrollBy(itemX + info.width - (scroll + fullWidth), 0);
            }
        }

        /**
         * Fills the row with eight default-width columns: two FragmentNews feeds by link, a
         * FragmentVideo column, a third link feed, then four FragmentNews columns of type 6 with
         * positions 0 to 3. Each block builds its own Bundle, so no arguments are shared between
         * fragments.
         */
        private void openMain() {
            clearScreen();

            {
                Bundle b = new Bundle();
                b.putString("link", "/topnews.jsp");
                b.putInt("type", 5);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_main_news));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }
            {
                Bundle b = new Bundle();
                b.putString("link", "/exclusive.jsp/");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_exclusive));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle b = new Bundle();
                b.putInt("type", 2);

                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putString("link", "/sport.jsp");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_sport));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putInt("type", 6);
                b.putInt("position", 0);

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putInt("type", 6);
                b.putInt("position", 1);

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putInt("type", 6);
                b.putInt("position", 2);

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putInt("type", 6);
                b.putInt("position", 3);

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            processAddViewsAndFragments();
        }

        /**
         * Four default-width columns: a FragmentNews with no arguments, two FragmentVideo columns
         * with types 0 and 4 (only the first titled), and FragmentTabletLastCommented.
         */
        private void openLife() {
            clearScreen();

            {
                BaseFragment fragment = new FragmentNews();

                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle b = new Bundle();
                b.putInt("type", 0);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_video));
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle b = new Bundle();
                b.putInt("type", 4);

                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentTabletLastCommented();

                mContentList.add(generateDefaultContentInfo(fragment));
            }

            processAddViewsAndFragments();
        }

        /**
         * Seven default-width columns: a FragmentNews with no arguments followed by six
         * FragmentNews feeds by link.
         */
        private void openNews() {
            clearScreen();

            {
                BaseFragment fragment = new FragmentNews();

                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putString("link", "/sport.jsp");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_sport));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putString("link", NtFacade.NTA_LINK_CHP);
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_chp));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);

                // Built first and restyled afterwards, because the title container is only
                // reachable once the builder has inflated the view; this is the one column here
                // with its own title background.
                ContentInfo info = generateDefaultContentInfo(fragment);
                info.view.findViewById(R.id.title_container).setBackgroundResource(R.color.background_title_container_chp);
                mContentList.add(info);
            }

            {
                Bundle b = new Bundle();
                b.putString("link", "/economics.jsp");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_economics));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putString("link", "/nauka.jsp");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_nauka));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putString("link", "/auto.jsp");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_auto));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                Bundle b = new Bundle();
                b.putString("link", "/sos.jsp");
                b.putInt("type", 3);
                b.putString("title", ActivityMainTablet.this.getString(R.string.title_sos));

                BaseFragment fragment = new FragmentNews();
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            processAddViewsAndFragments();
        }

        /**
         * Four default-width FragmentVideo columns with types 2, 1, 0 and 3, in that order.
         */
        private void openVideo() {
            ContentInfo info;
            clearScreen();

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle arg = new Bundle();
                arg.putInt("type", 2);
                fragment.setArguments(arg);

                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle arg = new Bundle();
                arg.putInt("type", 1);
                fragment.setArguments(arg);

                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle arg = new Bundle();
                arg.putInt("type", 0);
                fragment.setArguments(arg);

                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentVideo();
                Bundle arg = new Bundle();
                arg.putInt("type", 3);
                fragment.setArguments(arg);

                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            processAddViewsAndFragments();
        }

        /**
         * A half-width live column followed by four default-width FragmentTabletBroadcastList
         * columns with types 1, 4, 2 and 3.
         */
        private void openBroadcast() {
            clearScreen();


            ContentInfo info;
            {
                BaseFragment fragment = new FragmentTabletBroadcastLive();
                info=generateHalfContentInfo(fragment);
                // The live column is a root entry, so a child opened from it gets a left margin
                // and closeWithChilds treats it as a root neighbour.
                info.isChildInIerarhy = false;
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentTabletBroadcastList();
                Bundle b = new Bundle();
                b.putInt("type", 1);
                fragment.setArguments(b);
                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentTabletBroadcastList();
                Bundle b = new Bundle();
                b.putInt("type", 4);
                fragment.setArguments(b);
                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentTabletBroadcastList();
                Bundle b = new Bundle();
                b.putInt("type", 2);
                fragment.setArguments(b);
                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            {
                BaseFragment fragment = new FragmentTabletBroadcastList();
                Bundle b = new Bundle();
                b.putInt("type", 3);
                fragment.setArguments(b);
                info = generateDefaultContentInfo(fragment);
                mContentList.add(info);
            }

            processAddViewsAndFragments();
        }

        /**
         * Builds one FragmentTabletTeleprogram column per day, starting three days before now,
         * each with a "time" one day later than the previous column's.
         */
        private void openTeleprogram() {
            clearScreen();

            // Base count of four: the three previous days plus today.
            int mCount = 4;//3 days prev

            Calendar c = new GregorianCalendar();
            c.setTimeInMillis(System.currentTimeMillis());
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Except on Monday, and on Tuesday
            // before 19:00, the count grows by 8 - day plus 7: a Wednesday (4) gives 4 + 4 + 7 =
            // 15 columns, reaching 11 days ahead, a Sunday; a Sunday (1) gives 4 + 7 + 7 = 18.
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY &&
                    (c.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY || c.get(Calendar.HOUR_OF_DAY) >= 19)) {
                int delta = 7 - c.get(Calendar.DAY_OF_WEEK) + 1;
                mCount += delta;
                mCount += 7;
            } else {
                // A Monday gives 4 + 6 = 10 columns, ending six days ahead on Sunday; a Tuesday
                // before 19:00 gives 4 + 5 = 9, ending five days ahead, also on Sunday.
                mCount += c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 6 : 5;
            }

            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 fits in an int, so the int product does not
            // overflow before it is subtracted from the long. Times are now minus whole days, not
            // midnights.
            long currentTime = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000;

            for (int i = 0; i < mCount; i++) {
                BaseFragment fragment = new FragmentTabletTeleprogram();
                Bundle b = new Bundle();
                b.putLong("time", currentTime);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));

                // Steps by a fixed 86,400,000 ms, so days are counted in 24-hour steps rather than
                // calendar days.
                currentTime += 24 * 60 * 60 * 1000;
            }
            processAddViewsAndFragments();
        }

        /**
         * A single full-width photo gallery column.
         */
        private void openPgals() {
            clearScreen();

            mContentList.add(generateFullWidthContentInfo(new FragmentTabletPhotoGallerys()));
            processAddViewsAndFragments();
        }

        /**
         * Two half-width columns side by side that together fill the content width.
         */
        private void openTheme() {
            clearScreen();

            mContentList.add(generateHalfContentInfo(new FragmentTabletSobytie()));
            mContentList.add(generateHalfContentInfo(new FragmentTabletTheme()));

            processAddViewsAndFragments();
        }

        /**
         * Three default-width FragmentTabletFavorites columns with types 1, 2 and 0.
         */
        private void openFavorites() {
            clearScreen();

            {
                BaseFragment fragment = new FragmentTabletFavorites();
                Bundle b = new Bundle();
                b.putInt("type", 1);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentTabletFavorites();
                Bundle b = new Bundle();
                b.putInt("type", 2);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentTabletFavorites();
                Bundle b = new Bundle();
                b.putInt("type", 0);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            processAddViewsAndFragments();
        }

        /**
         * A single full-width FragmentSetting column; reached by left-menu id 10 and the toolbar's
         * settings item.
         */
        private void openSettings() {
            clearScreen();

            ContentInfo fullWidthContentInfo = generateFullWidthContentInfo(new FragmentSetting());
            mContentList.add(fullWidthContentInfo);
            processAddViewsAndFragments();
        }

        /**
         * arg must be non-null; its "type" and "data" are copied into each of four
         * FragmentTabletSearch columns, which differ only in key_search_type 0 to 3. A missing key
         * gives getInt's 0 or getString's null.
         */
        private void openSearch(Bundle arg) {
            clearScreen();

            {
                BaseFragment fragment = new FragmentTabletSearch();
                Bundle b = new Bundle();
                b.putInt("type", arg.getInt("type"));
                b.putString("data", arg.getString("data"));
                b.putInt("key_search_type", 0);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentTabletSearch();
                Bundle b = new Bundle();
                b.putInt("type", arg.getInt("type"));
                b.putString("data", arg.getString("data"));
                b.putInt("key_search_type", 1);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentTabletSearch();
                Bundle b = new Bundle();
                b.putInt("type", arg.getInt("type"));
                b.putString("data", arg.getString("data"));
                b.putInt("key_search_type", 2);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            {
                BaseFragment fragment = new FragmentTabletSearch();
                Bundle b = new Bundle();
                b.putInt("type", arg.getInt("type"));
                b.putString("data", arg.getString("data"));
                b.putInt("key_search_type", 3);
                fragment.setArguments(b);
                mContentList.add(generateDefaultContentInfo(fragment));
            }

            processAddViewsAndFragments();
        }

        /**
         * Maps a left-menu id to a section: ids 1, 2, 4, 5, 7, 9, 10, 11, 12 and 16 clear the row
         * and build that section's columns, while 18, 20, 21 and 22 keep the row and open a dialog
         * through openContent.
         */
        public void openContentByLeftMenu(int fragment) {
            switch (fragment) {
                case 1:
                    openMain();
                    break;

                case 5:
                    openNews();
                    break;

                case 4:
                    openLife();
                    break;

                case 10:
                    openSettings();
                    break;

                case 11:
                    openTheme();
                    break;

                case 12:
                    openVideo();
                    break;

                case 2:
                    openBroadcast();
                    break;

                case 9:
                    openTeleprogram();
                    break;

                case 7:
                    openPgals();
                    break;

                case 16:
                    openFavorites();
                    break;

                case 18:
                case 20:
                case 21:
                case 22:
                    // The dialogs need an owner fragment; the first column stands in for it.
                    openContent(mContentList.get(0).fragment, fragment, null);
                    break;

                default:
                    // The Throwable is only constructed, so an unknown id leaves the row and list
                    // unchanged.
                    new Throwable("invalid fragment " + fragment);
                    break;
            }
        }

        /**
         * Column ids 3, 5, 6, 12, 13, 14, 15 and 23 open a child column right of from or reuse the
         * one already there; 17 rebuilds the row as search results; 18, 20, 21, 22 and 27 show a
         * dialog with from passed to it; 8 starts the photo gallery activity.
         */
        public void openContent(BaseFragment from, int fragment, Bundle arg) {
            L.e("switchFragment fragment=" + fragment);
            switch (fragment) {
                case 5: {
                    // from_pos is the last column holding from, or 0 when none does, so an unknown
                    // caller acts like the first column.
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    // Reuses the next column only when it already shows content id 5 and is a
                    // child column; otherwise a new column is inserted. Example: opening id 5 from
                    // index 0 while index 1 holds a type-5 child swaps that child's fragment and
                    // the row keeps its length.
                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 5 &&
                            mContentList.get(from_pos + 1).isChildInIerarhy;

                    if (!needReplace) {
                        // A column opened next to a root column gets a left margin and the
                        // gradient; one opened from a child column does not.
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;
                        L.e("needLeftMargin = " + needLeftMargin);

                        ContentInfo info = generateChildContentInfo(new FragmentNews(), arg, needLeftMargin);
                        // List entry, row view and fragment all go in at index from_pos + 1, so
                        // entry i keeps matching view i; the scroll check then uses the widths
                        // left of it.
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        // Reuse keeps the entry with its container id, width and close button and
                        // swaps only the fragment; removing and re-adding at from_pos + 1 puts it
                        // back at the same index. Child columns further right stay in place.
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentNews();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);
                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }
                // Same insert-or-reuse flow as id 5, for FragmentNewsConcrete columns.
                case 6: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    // Unlike id 5, the reuse test here checks only the next column's fragment
                    // type, not isChildInIerarhy.
                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 6;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;

                        L.e("needLeftMargin = " + needLeftMargin);

                        // Uses the concrete builder, so the new column's view has the concrete
                        // width rather than the default one.
                        ContentInfo info = generateConcreteContentInfo(new FragmentNewsConcrete(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentNewsConcrete();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);
                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }

                // Same insert-or-reuse flow for FragmentVideo columns, checked against fragment
                // type 12.
                case 12: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 12;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;
                        L.e("needLeftMargin = " + needLeftMargin);

                        // Child builder, so the view gets the default tablet width with margins on
                        // the inner container.
                        ContentInfo info = generateChildContentInfo(new FragmentVideo(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentVideo();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);

                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }

                // Same flow for FragmentBroadcastConcrete columns, checked against fragment type
                // 3.
                case 3: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 3;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;
                        L.e("needLeftMargin = " + needLeftMargin);

                        // Concrete builder, as for id 6, so this column uses the concrete width.
                        ContentInfo info = generateConcreteContentInfo(new FragmentBroadcastConcrete(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentBroadcastConcrete();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);

                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }

                // Same flow for FragmentBroadcastFaces columns, checked against fragment type 14.
                case 14: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 14;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;
                        L.e("needLeftMargin = " + needLeftMargin);

                        ContentInfo info = generateChildContentInfo(new FragmentBroadcastFaces(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentBroadcastFaces();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);

                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }

                // Same flow for FragmentFaceConcrete columns, checked against fragment type 15.
                case 15: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 15;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;
                        L.e("needLeftMargin = " + needLeftMargin);

                        ContentInfo info = generateChildContentInfo(new FragmentFaceConcrete(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentFaceConcrete();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);

                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }

                case 17:
                    // Clears the row and rebuilds it as four search columns, so any open child
                    // columns are dropped.
                    openSearch(arg);
                    break;

                case 18:
                    // Dialogs leave the row untouched; from is passed as the third argument of
                    // show.
                    new DialogTabletSettingTowns().show(getFragmentManager(), null, from);
                    break;

                case 20:
                    new DialogTabletSettingAutoloading().show(getFragmentManager(), null, from);
                    break;

                case 21:
                    new DialogTabletSettingsVideoQuality().show(getFragmentManager(), null, from);
                    break;

                case 22:
                    new DialogTabletSettingAuth().show(getFragmentManager(), null, from);
                    break;

                // Same flow for FragmentTranslation columns, checked against fragment type 23.
                case 23: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 23;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;

                        L.e("needLeftMargin = " + needLeftMargin);

                        ContentInfo info = generateChildContentInfo(new FragmentTranslation(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentTranslation();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);
                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }

                // Same flow for FragmentComments columns, checked against fragment type 13.
                case 13: {
                    int from_pos = 0;
                    for (int i = 0; i < mContentList.size(); i++) {
                        if (mContentList.get(i).fragment.equals(from)) {
                            from_pos = i;
                        }
                    }

                    boolean needReplace = mContentList.size() > from_pos + 1 &&
                            mContentList.get(from_pos + 1) != null &&
                            mContentList.get(from_pos + 1).fragment.getFragmentType() == 13;

                    if (!needReplace) {
                        boolean needLeftMargin = !mContentList.get(from_pos).isChildInIerarhy;

                        L.e("needLeftMargin = " + needLeftMargin);

                        ContentInfo info = generateChildContentInfo(new FragmentComments(), arg, needLeftMargin);
                        mContentList.add(from_pos + 1, info);
                        mLinearContent.addView(info.view, from_pos + 1);
                        getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();
                        smoothScrollIfNeeded(info, from_pos + 1);
                    } else {
                        ContentInfo info = mContentList.get(from_pos + 1);
                        info.fragment = new FragmentComments();
                        info.fragment.setArguments(arg);
                        mContentList.remove(from_pos + 1);
                        mContentList.add(from_pos + 1, info);
                        getFragmentManager().beginTransaction().replace(info.subView.getId(), info.fragment).commit();
                    }
                    break;
                }
                case 8:
                    // Leaves the row as it is and opens the gallery as a separate activity,
                    // carrying arg as the intent extras.
                    Intent intent = new Intent(ActivityMainTablet.this, ActivityPhotoGallery.class);
                    intent.putExtras(arg);
                    startActivity(intent);
                    break;

                case 27:
                    new DialogTabletSettingAcceptRule().show(getFragmentManager(), null, from);
                    break;

                default:
                    new Throwable("invalid fragment " + fragment);
                    // Returns early, so unknown ids skip the image-loader reset and the screen
                    // statistic below.
                    return;
            }
            // Runs after every handled id, including dialogs, search and the gallery activity:
            // resets the image loading controller, then reports the content id as a screen to
            // StatisticHelper.
            ImageLoadingController.getInstance().reset();
            StatisticHelper.instance.sendScreen(fragment);
        }

        /**
         * Per-column record kept in mContentList; its fields are mutable so openContent can swap
         * the fragment of an existing column in place.
         */
        public class ContentInfo {
            public BaseFragment fragment;
            /**
             * Outer container that the row adds and removes.
             */
            public View view;
            /**
             * Inner container whose generated id is the target of the fragment add and replace
             * calls.
             */
            public View subView;
            /**
             * Width in pixels used only for scroll arithmetic; for child and concrete columns it
             * includes the margins.
             */
            int width;
            /**
             * True for columns opened through openContent: these show a close button, are removed
             * along with a closed child column to their left, and give a new column opened from
             * them no left margin.
             */
            public boolean isChildInIerarhy;
            /**
             * Set only by the child and concrete builders; root columns leave it null.
             */
            public View buttonClose;
        }
    }
}
