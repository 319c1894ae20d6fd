/*
 * Runs the phone main screen: a toolbar with search and media-route items, a left menu fragment,
 * and a content frame that shows pages of fragments inside a BaseFragmentsContainer. Navigation
 * uses integer type codes. Toolbar items and left-menu clicks both resolve to a code. openContent
 * turns that code into a BaseFragmentsBuilder of one or more fragment classes with argument
 * bundles, and decides whether the fragment stack is cleared before startFragment hands the
 * container to the fragment master. mCurrentMenuItem keeps the last chosen code between calls.
 * Presenter messages arrive through handleMessage while the activity is subscribed, from onCreate
 * until onDestroy.
 */
package ru.syvovio.client.ui.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.fragmentmaster.app.Request;
import com.hippoapp.asyncmvp.core.Presenter;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.syvovio.client.R;
import ru.syvovio.client.chromecast.ChromecastHelper;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.custom.LeftMenuItem;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.fragments.BaseFragmentsBuilder;
import ru.syvovio.client.ui.fragments.BaseFragmentsContainer;
import ru.syvovio.client.ui.fragments.FragmentAuth;
import ru.syvovio.client.ui.fragments.FragmentFaceConcrete;
import ru.syvovio.client.ui.fragments.FragmentMenu;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcast;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastConcrete;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastFaces;
import ru.syvovio.client.ui.fragments.comments.FragmentComments;
import ru.syvovio.client.ui.fragments.comments.FragmentCommentsRule;
import ru.syvovio.client.ui.fragments.favorite.FragmentFavorites;
import ru.syvovio.client.ui.fragments.home.FragmentHome;
import ru.syvovio.client.ui.fragments.home.FragmentHomeTimeline;
import ru.syvovio.client.ui.fragments.news.FragmentNews;
import ru.syvovio.client.ui.fragments.news.FragmentNewsConcrete;
import ru.syvovio.client.ui.fragments.news.translation.FragmentTranslation;
import ru.syvovio.client.ui.fragments.pg.FragmentPhotoGallerys;
import ru.syvovio.client.ui.fragments.search.FragmentSearch;
import ru.syvovio.client.ui.fragments.setting.FragmentSetting;
import ru.syvovio.client.ui.fragments.setting.FragmentSettingAutoloading;
import ru.syvovio.client.ui.fragments.setting.FragmentSettingTowns;
import ru.syvovio.client.ui.fragments.setting.FragmentSettingVideoQuality;
import ru.syvovio.client.ui.fragments.teleprogram.FragmentTeleprogram;
import ru.syvovio.client.ui.fragments.theme.FragmentTheme;
import ru.syvovio.client.ui.fragments.video.FragmentVideo;
import ru.syvovio.client.ui.images.ImageLoadingController;
import ru.syvovio.client.utils.L;

/**
 * Serves as its own click, toolbar-menu and left-menu listener, and as the Handler.Callback whose
 * handleMessage reacts to Presenter message codes.
 */
public class ActivityMainPhone extends BaseContentActivity implements Handler.Callback, View.OnClickListener,
        LeftMenuItem.OnLeftMenuItemClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Toolbar item whose action view is a SearchView; navigation and Back collapse it when it is
     * expanded.
     */
    private MenuItem mSearchMenuItem;
    private Toolbar mToolbar;
    /**
     * Code of the last section chosen from the menus. It is -1 until onCreate sets 1 or 4 to match
     * the start page, and openContent compares it with the new code.
     */
    private int mCurrentMenuItem = -1;
    /**
     * Set to true once onSaveInstanceState has run.
     */
    private boolean mIsSavedInstanceState = false;

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setOnMenuItemClickListener(this);
        // The menu has to be inflated before findItem is called for the search and media-route
        // items; otherwise those lookups find nothing.
        mToolbar.inflateMenu(R.menu.main);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        mSearchMenuItem = mToolbar.getMenu().findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        // Gives the SearchView the searchable configuration registered for this activity's
        // component, so the system search framework delivers submitted queries.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        ChromecastHelper.instance.assingWithActionProvider(this, mToolbar.getMenu().findItem(R.id.media_route_menu_item));

        findViewById(R.id.button_camera).setOnClickListener(this);

        // The settings flag picks the start page: code 1 with FragmentHome when true, code 4 with
        // FragmentHomeTimeline when false. install places it directly, so openContent's statistics
        // call is not made for this first page.
        if (Settings.getInst().openMainByDefault()) {
            if (mCurrentMenuItem == -1)
                mCurrentMenuItem = 1;
            install(new BaseFragmentsBuilder()
                    .addItem(FragmentHome.class, null));
        } else {
            if (mCurrentMenuItem == -1)
                mCurrentMenuItem = 4;
            install(new BaseFragmentsBuilder()
                    .addItem(FragmentHomeTimeline.class, null));
        }

        // The left menu fragment comes from the layout. It gets the content view and is told
        // whether the current section is home, which is code 1.
        FragmentMenu frMenu = (FragmentMenu) getFragmentManager().findFragmentById(R.id.fragment_menu);
        frMenu.setViewWithHomeButtons(getWindow().getDecorView().findViewById(android.R.id.content));
        frMenu.setIsHome(mCurrentMenuItem == 1);

        Intent i = getIntent();
        // A launch intent carrying a data Uri is opened through openUri only after the start page
        // is installed, so the linked content is placed over it.
        if (i != null && i.getData() != null) {
            openUri(i.getData());
        }
        Presenter.getInst().subscribe(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        L.e("menu item click " + item.getItemId());
        boolean handled = true;
        switch (item.getItemId()) {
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
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Mirrors the subscribe call in onCreate, so Presenter no longer holds this activity after
        // it is destroyed.
        Presenter.getInst().unsubscribe(this);
        ChromecastHelper.instance.removeMediaRouterCallback();
        super.onDestroy();
    }

    @Override
    public void onLeftMenuItemClick(final int navVariant) {
        L.e("onMenuClick " + navVariant);

        if (mSearchMenuItem != null && !((SearchView) mSearchMenuItem.getActionView()).isIconified()) {
            MenuItemCompat.collapseActionView(mSearchMenuItem);
        }

        openContent(null, navVariant, null);
        mCurrentMenuItem = navVariant;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back with the search expanded only collapses the search and consumes the key. Every
        // other key, including Back with the search closed, goes to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && mSearchMenuItem != null && !((SearchView) mSearchMenuItem.getActionView()).isIconified()) {
            MenuItemCompat.collapseActionView(mSearchMenuItem);
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void openContent(BaseFragment from, final int type, final Bundle arg) {
        boolean reset = true;
        boolean notCleanBackStack = false;
        if (mCurrentMenuItem == type && getFragmentManager().getBackStackEntryCount() >= 1 && (type == 5 || type == 12)) {
            reset = false;
        }
        // News opened from fragments of type 11, 6, 1 or 3, and video (12) opened from type 3,
        // keep the existing stack so Back returns to the source.
        if (type == 5 && from != null && (from.getFragmentType() == 11 || from.getFragmentType() == 6 || from.getFragmentType() == 1 || from.getFragmentType() == 3)) {
            notCleanBackStack = true;
        }
        if (type == 12 && from != null && from.getFragmentType() == 3) {
            notCleanBackStack = true;
        }
        if (type == 17 || type == 22) {
            reset = false;
        }
        // Gallery activity, auth, towns, autoloading and video quality screens never clear the
        // stack.
        if (type == 8 || type == 22 || type == 18 || type == 20 || type == 21) {
            notCleanBackStack = true;
        }

        L.e("switchFragment fragment=" + type + " reset=" + reset + " notCleanBackStack=" + notCleanBackStack);

        boolean popBackStack = true;

        BaseFragmentsBuilder builder = new BaseFragmentsBuilder();
        switch (type) {
            case 1:
                builder.addItem(FragmentHome.class, arg);
                break;
            case 2:
                builder.addItem(FragmentBroadcast.class, arg);
                break;
            case 3:
                builder.addItem(FragmentBroadcastConcrete.class, arg);
                popBackStack = false;
                break;
            case 4:
                builder.addItem(FragmentHomeTimeline.class, arg);
                break;
            case 5:
                // With no argument, news becomes a set of seven pages: one FragmentNews with no
                // arguments, then six sections. Each section bundle has a link, type 3 and a
                // localized title.
                if (arg == null) {
                    builder.addItem(FragmentNews.class, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", "/sport.jsp");
                    bundle.putInt("type", 3);
                    bundle.putString("title", getString(R.string.divider_sport));
                    builder.addItem(FragmentNews.class, bundle);
                    bundle = new Bundle();
                    bundle.putString("link", NtFacade.NTA_LINK_CHP);
                    bundle.putInt("type", 3);
                    bundle.putString("title", getString(R.string.chp));
                    builder.addItem(FragmentNews.class, bundle);
                    bundle = new Bundle();
                    bundle.putString("link", "/economics.jsp");
                    bundle.putInt("type", 3);
                    bundle.putString("title", getString(R.string.economics));
                    builder.addItem(FragmentNews.class, bundle);
                    bundle = new Bundle();
                    bundle.putString("link", "/nauka.jsp");
                    bundle.putInt("type", 3);
                    bundle.putString("title", getString(R.string.nauka));
                    builder.addItem(FragmentNews.class, bundle);
                    bundle = new Bundle();
                    bundle.putString("link", "/auto.jsp");
                    bundle.putInt("type", 3);
                    bundle.putString("title", getString(R.string.title_auto));
                    builder.addItem(FragmentNews.class, bundle);
                    bundle = new Bundle();
                    bundle.putString("link", "/sos.jsp");
                    bundle.putInt("type", 3);
                    bundle.putString("title", getString(R.string.sos));
                    builder.addItem(FragmentNews.class, bundle);
                } else {
                    builder.addItem(FragmentNews.class, arg);
                }
                break;
            case 6:
                popBackStack = false;
                builder.addItem(FragmentNewsConcrete.class, arg);
                break;
            case 7:
                builder.addItem(FragmentPhotoGallerys.class, arg);
                break;
            case 8:
                // Gallery is a separate activity that receives arg as extras. The early return
                // skips the builder, the image loader reset and the screen statistic.
                Intent i = new Intent(this, ActivityPhotoGallery.class);
                i.putExtras(arg);
                startActivity(i);
                return;
            case 9:
                // Teleprogram pages are built per day by generateTeleprogramFragments, which also
                // sets the starting page.
                generateTeleprogramFragments(builder);
                break;
            case 10:
                popBackStack = false;
                builder.addItem(FragmentSetting.class, arg);
                break;
            case 11:
                builder.addItem(FragmentTheme.class, arg);
                break;
            case 20:
                builder.addItem(FragmentSettingAutoloading.class, arg);
                break;
            case 21:
                builder.addItem(FragmentSettingVideoQuality.class, arg);
                break;
            case 18:
                builder.addItem(FragmentSettingTowns.class, arg);
                break;
            case 12:
                // With no argument, video becomes four FragmentVideo pages with type values 2, 1,
                // 0 and 3, in that order.
                if (arg == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    builder.addItem(FragmentVideo.class, bundle);
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    builder.addItem(FragmentVideo.class, bundle);
                    bundle = new Bundle();
                    bundle.putInt("type", 0);
                    builder.addItem(FragmentVideo.class, bundle);
                    bundle = new Bundle();
                    bundle.putInt("type", 3);
                    builder.addItem(FragmentVideo.class, bundle);
                } else {
                    builder.addItem(FragmentVideo.class, arg);
                }
                break;
            case 13:
                popBackStack = false;
                builder.addItem(FragmentComments.class, arg);
                break;
            case 27:
                popBackStack = false;
                builder.addItem(FragmentCommentsRule.class, arg);
                break;

            case 14:
                popBackStack = false;
                builder.addItem(FragmentBroadcastFaces.class, arg);
                break;
            case 15:
                popBackStack = false;
                builder.addItem(FragmentFaceConcrete.class, arg);
                break;
            case 16:
                builder.addItem(FragmentFavorites.class, arg);
                break;
            case 17:
                popBackStack = false;
                builder.addItem(FragmentSearch.class, arg);
                break;
            case 22:
                builder.addItem(FragmentAuth.class, arg);
                break;
            case 23:
                popBackStack = false;
                builder.addItem(FragmentTranslation.class, arg);
                break;
            default:
                // An unknown code leaves the screen unchanged, with no fragment started and no
                // statistic sent.
                new Throwable("invalid fragment " + type);
                return;
        }
        // Reset is true only when popBackStack is true and notCleanBackStack is false, so detail
        // screens and the listed settings are always pushed.
        builder.setReset(!popBackStack || notCleanBackStack ? false : true);
        startFragment(builder);
        // Runs after the new fragments are started, then reports the screen under its type code.
        ImageLoadingController.getInstance().reset();

        StatisticHelper.instance.sendScreen(type);
    }

    /**
     * Adds one FragmentTeleprogram per day, each starting three days ago and stepping by 24 hours,
     * so the last page always falls on a Sunday. With Calendar's numbering (Sunday 1 to Saturday
     * 7) the count is 4 plus: Monday 6, giving 10 pages through this Sunday; Tuesday before 19:00
     * 5, giving 9; any other time (8 - day) + 7. Wednesday (4) gives 4+4+7 = 15 pages, reaching
     * Sunday of the next week. Sunday (1) gives 18 pages, ending two weeks later.
     */
    private void generateTeleprogramFragments(BaseFragmentsBuilder builder) {
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(System.currentTimeMillis());
        int countLength = 4;
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY && c.get(Calendar.HOUR_OF_DAY) < 19))
            countLength += c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 6 : 5;
        else {
            countLength += (7 - c.get(Calendar.DAY_OF_WEEK) + 1) + 7;
        }
        // start three days back
        long time = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000;
        // Both day products, 259,200,000 and 86,400,000 milliseconds, fit in an int before they
        // are widened to long.
        for (int i = 0; i < countLength; i++, time += 24 * 60 * 60 * 1000) {
            Bundle bundle = new Bundle();
            bundle.putLong("time", time);
            builder.addItem(FragmentTeleprogram.class, bundle);
        }
        // Index 3 is the current day, since index 0 is three days back.
        builder.setStartFragmentPosition(3);
    }

    /**
     * Puts the first container into the content frame through the fragment master. onCreate uses
     * this in place of startFragment.
     */
    public void install(BaseFragmentsBuilder builder) {
        BaseFragmentsContainer container = new BaseFragmentsContainer();
        container.setBuilder(builder, this);
        getFragmentMaster().install(R.id.content_frame, container, true);
    }

    /**
     * Wraps the builder in a new container. builder.reset chooses between clearing the fragment
     * master's stack and pushing on top of it.
     */
    public void startFragment(BaseFragmentsBuilder builder) {
        BaseFragmentsContainer container = new BaseFragmentsContainer();
        container.setBuilder(builder, this);
        Request request = new Request(container.getClass());
        if (builder.reset)
            getFragmentMaster().resetAndStartFragment(container, request);
        else
            getFragmentMaster().startFragment(container, request);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mIsSavedInstanceState = true;
        super.onSaveInstanceState(outState);
    }


    @Override
    public void hideActionBar(boolean hide) {
        findViewById(R.id.indicator).setVisibility(hide ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_toolbar).setVisibility(hide ? View.GONE : View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(hide ? R.color.left_menu_text : R.color.primary_dark));
    }

    @Override
    public void enableLeftMenu(boolean enable) {
        findViewById(R.id.fragment_menu).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(R.id.border).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean used = true;
        switch (msg.what) {
            case 1030:
                copyTextToClipboard((CharSequence) msg.obj);
                showToast(R.string.copy_to_clipboard);
                break;
            case 1027:
                playVideo((NtObject) msg.obj);
                break;
            case 1004:
                showToast(R.string.api_error);
                break;
            case 1035:
                showToast((String) msg.obj);
                break;
            default:
                used = false;
                break;
        }
        return used;
    }

    @Override
    public void onClick(View v) {
        // The camera button is the only view registered with this listener in onCreate, and it
        // starts playVideoBuilding.
        switch (v.getId()) {
            case R.id.button_camera:
                playVideoBuilding();
                break;
        }
    }
}
