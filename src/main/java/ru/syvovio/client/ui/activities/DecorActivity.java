/*
 * Hosts the app's content area and a sliding side menu, and sends screen requests through
 * openScreen to a ContentNavigator that is picked once by device type: a landscape decorator on
 * tablets, a portrait one driving the fragment master on phones. On launch it turns the intent's
 * uri into a screen, either from a web link path or through openUri, which maps app-scheme hosts
 * to screens and argument bundles, and otherwise opens the start screen. Menu-style calls track
 * currentMenuType so that choosing the same item again pops back to its root. On phones,
 * instantiateContent must install the fragment master before the first screen opens.
 */
package ru.syvovio.client.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.hippoapp.asyncmvp.core.Presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.fragmentmaster.app.IBackStackListener;
import ru.syvovio.client.libs.fragmentmaster.app.IMasterFragment;
import ru.syvovio.client.libs.fragmentmaster.app.MasterActivity;
import ru.syvovio.client.libs.fragmentmaster.app.MasterFragment;
import ru.syvovio.client.libs.slidingmenu.SlidingMenu;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.ContentNavigator;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.base.decorator.LandscapeDecoratorImpl;
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.autostart.AutoStartUtilsChecker;

public class DecorActivity extends MasterActivity implements FragmentHelper, IBackStackListener {
    /**
     * Request code whose result makes onActivityResult reopen the current menu screen.
     */
    private static final int REQ_CODE_TUTORIAL_SCREEN = 300;
    private SlidingMenu slidingMenu;
    /**
     * Screen last opened by a menu-style call, one with no source fragment and no arguments;
     * UNKNOWN means none, so the next such call always opens its screen.
     */
    private Screen currentMenuType = Screen.UNKNOWN;
    /**
     * Built lazily by obtainDecorator and reused for the activity's lifetime.
     */
    private ContentNavigator contentNavigator;
    private View buttonBack;
    /**
     * Set once openUri follows an indexing link; from then on back finishes the activity instead
     * of popping a screen.
     */
    private boolean googleAppIndexing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets get the landscape layout, which matches the landscape decorator picked in
        // obtainDecorator.
        setContentView(Utils.isTablet() ? R.layout.activity_main_land : R.layout.activity_main);

        initSlidingMenu();
        AutoStartUtilsChecker.startPowerSaverIntent(this);

        buttonBack = findViewById(R.id.button_back);
        if (buttonBack != null) {
            // The on-screen back button sends a full down and up back key pair, so it takes the
            // same path as the hardware key, including the check in onKeyDown.
            buttonBack.setOnClickListener(view -> {
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                dispatchKeyEvent(keyDown);
                dispatchKeyEvent(keyUp);
            });
        }
        // Must run before any screen opens, since the phone decorator opens screens into the
        // fragment master installed here.
        instantiateContent();
        // Paired with the unsubscribe in onDestroy.
        Presenter.getInst().subscribe(this);
        final Intent intent = getIntent();
        if (intent != null) {
            Uri uriData = intent.getData();
            // A web link: its path segments decide the screen. For the path /kino/abc the segments
            // are [kino, abc], so the broadcast screen opens with the whole data string as its
            // link.
            if (uriData != null && intent.hasExtra("http_link")) {
                String link = intent.getDataString();
                List<String> list = intent.getData().getPathSegments();
                if (list.size() >= 2 && (list.get(0).equals("peredacha") || list.get(0).equals("kino") || list.get(0).equals("serial"))) {
                    openContentByLink(Screen.BROADCAST_CONCRETE, link, false);
                } else if (list.size() >= 2 && list.get(0).equals("novosti")) {
                    // For /novosti/123 the id 123 is rebuilt into an app-scheme news uri and
                    // handled by openUri like any other app link.
                    openUri(Uri.parse("ntv://news/" + list.get(1)), false);
                } else if ((list.size() >= 2 && list.get(0).equals("air")) || (!list.isEmpty() && list.get(list.size() - 1).equals("air"))) {
                    openContentByLink(Screen.VALVORO, link, false);
                } else {
                    openStartFragment();
                }
                // Every web link returns here, so neither the generic uri handling below nor the
                // second openStartFragment call runs.
                return;
            }

            // openUri returns false for a missing or unknown uri, and the start screen then opens.
            if (openUri(intent.getData(), intent.getBooleanExtra("from_push", false))) {
                return;
            }
        }

        openStartFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Utils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Creates the navigator on first use; the tablet one is given the activity, the phone one only
     * the fragment master.
     */
    private ContentNavigator obtainDecorator() {
        if (contentNavigator == null) {
            if (Utils.isTablet()) {
                contentNavigator = new LandscapeDecoratorImpl(this);
            } else {
                contentNavigator = new PortraitDecoratorImpl(this.getFragmentMaster());
            }
        }
        return contentNavigator;
    }

    @Override
    public void openScreen(BaseFragment from, Screen screen, Bundle arg) {
        L.e("open content " + screen);

        // An open menu slides closed before any navigation.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
        }

        // Only menu-style calls, with neither source nor arguments, read or change
        // currentMenuType; deep links and in-screen navigation leave it untouched.
        if (from == null && arg == null) {
            if (currentMenuType == screen) {
                // Picking the current item again finishes every fragment above index 0, from the
                // top down, and opens nothing new; with three fragments, indices 2 and 1 finish
                // and the root remains.
                List<IMasterFragment> fragments = this.getFragmentMaster().getFragments();
                for (int i = fragments.size() - 1; i > 0; i--) {
                    fragments.get(i).finish();
                }
                return;
            } else {
                currentMenuType = screen;
            }
        }
        obtainDecorator().openScreen(screen, from, arg);
    }

    /**
     * After this, the next menu selection opens its screen even if it was the current one, instead
     * of popping to the root.
     */
    @Override
    public void clearCurrentMenuType() {
        currentMenuType = Screen.UNKNOWN;
    }


    /**
     * Only app-scheme uris are handled, through openUri; unlike onCreate there is no web-link
     * branch and no start-screen fallback when the uri is not recognised.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.e("new intent!");
        if (intent != null) {
            openUri(intent.getData(), intent.getBooleanExtra("from_push", false));
        }

    }

    /**
     * Phone only: registers for back-stack changes, which drive the back button, and installs a
     * root MasterFragment into R.id.content unless one is already installed.
     */
    private void instantiateContent() {
        if (!Utils.isTablet()) {
            getFragmentMaster().setBackStackListener(this);
            if (!getFragmentMaster().isInstalled()) {
                getFragmentMaster().install(R.id.content, new MasterFragment());
            }
        }
    }


    /**
     * Both overloads reset the menu type to VALVORO so that reselecting it from the menu returns
     * to its root.
     */
    public void openStartFragment(Bundle args) {
        currentMenuType = Screen.VALVORO;
        obtainDecorator().openScreen(currentMenuType, null, args);
    }

    public void openStartFragment() {
        currentMenuType = Screen.VALVORO;
        obtainDecorator().openScreen(currentMenuType, null, null);
    }

    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setBehindOffsetRes(R.dimen.menu_left_right_offset);
        slidingMenu.setAboveOffset(100);
        slidingMenu.setFadeDegree(0.1f);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.attachToActivity(this, 2);
        slidingMenu.setMenu(R.layout.view_menu);
        // The menu can be swiped open only on phones.
        slidingMenu.setSlidingEnabled(!Utils.isTablet());

    }

    /**
     * The arguments carry the link, plus from_push only when it is true; because arguments are
     * given, openScreen leaves currentMenuType alone.
     */
    private void openContentByLink(Screen screen, String link, boolean fromPush) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        if (fromPush) {
            bundle.putBoolean("from_push", true);
        }
        openScreen(null, screen, bundle);
    }

    /**
     * Compares the uri's host with string resources to pick a screen and takes the last path
     * segment as the id; returns true when a screen was opened. A null host, or any other
     * exception, is logged and gives false.
     */
    protected boolean openUri(Uri uri, boolean fromPush) {
        L.i("openUri ", uri, " from push: ", fromPush);
        if (uri == null) {
            return false;
        }
        try {
            String host = uri.getHost();
            String id = uri.getLastPathSegment();
            if (host.equals(getString(R.string.ntv_host_news))) {
                // For the news host and id 123 the link becomes /n/123.
                openContentByLink(Screen.NEWS_CONCRETE, "/n/" + id, fromPush);
                return true;
            } else if (host.equals(getString(R.string.ntv_host_prog))) {
                openContentByLink(Screen.BROADCAST_CONCRETE, "/prog/" + id, fromPush);
                return true;
            } else if (host.equals(getString(R.string.ntv_host_sobytie))) {
                // Event and theme links both open the news list with the same type value and
                // differ only in the link prefix.
                Bundle bundle = new Bundle();
                bundle.putString("link", "/t/sobytie/" + id);
                bundle.putInt("type", 2);
                openScreen(null, Screen.NEWS_LIST, bundle);
                return true;
            } else if (host.equals(getString(R.string.ntv_host_theme))) {
                Bundle bundle = new Bundle();
                bundle.putString("link", "/t/theme/" + id);
                bundle.putInt("type", 2);
                openScreen(null, Screen.NEWS_LIST, bundle);
                return true;
            } else if (host.equals(getString(R.string.ntv_host_video))) {
                openContentByLink(Screen.VIDEO_CONCRETE, "/v/" + id, fromPush);
                return true;
            } else if (host.equals(getString(R.string.ntv_host_card))) {
                openContentByLink(Screen.CARD_CONCRETE, "/card/" + id, fromPush);
                return true;
            } else if (host.equals(getString(R.string.ntv_host_air))) {
                // Set for every air link, whatever fromPush says.
                App.getInst().fromPushFlag = true;
                Bundle bundle = new Bundle();
                // An id that does not parse as a long is logged and ignored, and the valvoro opens
                // without "oid".
                if (!TextUtils.isEmpty(id)) {
                    try {
                        bundle.putLong("oid", Long.parseLong(id));
                    } catch (Exception e) {
                        L.e(e);
                    }
                }
                openScreen(null, Screen.VALVORO, bundle);
                return true;
            } else if (uri.getHost().equals(getString(R.string.ntv_host_favorites))) {
                openScreen(null, Screen.FAVORITES, null);
                return true;
            } else if (uri.getHost().equals(getString(R.string.ntv_host_google))) {
                List<String> segments = uri.getPathSegments();
                // Needs at least two segments, the first naming the news or program host;
                // otherwise this branch falls through to false.
                if (segments != null && segments.size() > 1 && (segments.get(0).equals(getString(R.string.ntv_host_news)) || segments.get(0).equals(getString(R.string.ntv_host_prog)))) {
                    // A path /<news host>/abc becomes <scheme>://<news host>/abc, which the
                    // recursive call then opens as a news link.
                    uri = Uri.parse(getString(R.string.ntv_scheme) + "://" + segments.get(0) + "/" + uri.getLastPathSegment());
                    L.e("GOOGLE, new uri is ", uri);
                    googleAppIndexing = true;
                    openUri(uri, false);
                    return true;
                }
            } else if (uri.getHost().equals(getString(R.string.ntv_host_downloads))) {
                // Completed download notifications are cleared before the saved list opens.
                Injector.INSTANCE.appComponent().videoDownloadManager().clearCompletedNotifications();
                openScreen(null, Screen.SUBSCRIPTIONS_SAVED, null);
                return true;
            }
        } catch (Exception e) {
            L.e("error", e);
        }
        return false;
    }

    /**
     * True only when the intent carries a uri whose host is the indexing host.
     */
    private boolean isGoogleIndexIntent(final Intent intent) {
        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();
        return (uri != null && uri.getHost().equals(getString(R.string.ntv_host_google)));
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // After an indexing link, back closes the whole activity rather than only the top screen.
        if (googleAppIndexing && KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public DecorActivity getActivity() {
        return this;
    }

    @Override
    public void onBackStackChanged(int backStackEntryCount) {
        L.e("stack changed: ", backStackEntryCount);
        if (buttonBack != null) {
            // Visible only while the back stack has entries.
            buttonBack.setVisibility(backStackEntryCount > 0 ? View.VISIBLE : View.GONE);
        }
        L.e("isInstalled: ", getFragmentMaster().isInstalled());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the tutorial reopens the current menu screen directly through the
        // decorator, skipping openScreen's reselect check, which would only pop to the root.
        if (requestCode == REQ_CODE_TUTORIAL_SCREEN) {
            obtainDecorator().openScreen(currentMenuType, null, null);
        }
    }

    /**
     * A long press on a TextViewCopyble hands its text on as view message 1030; it is copied to
     * the clipboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Message msg) {
        // Other message codes are ignored; for this one the payload must be a CharSequence.
        if (msg.what == 1030) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, (CharSequence) msg.obj));
            Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Presenter.getInst().unsubscribe(this);
        L.d(DecorActivity.class.getSimpleName(),"onDestroy");
    }

}
