/*
 * Hosts the app's root screen: onCreate sets up dependency injection and the view model, lays the
 * interface out edge to edge with manual inset handling, and shows the update and server-logout
 * dialogs from view-model flows while started. Fullscreen playback moves a player view out of its
 * parent into the fullscreen container and later puts it back. fullscreenActive,
 * fullScreenViewParent and fullscreenListener carry that state between the two calls, and the back
 * key leaves fullscreen before normal back handling. Snackbars, cast mini-controller visibility,
 * the age-pin dialog and VOD playback are also served here, and on Android 13 and higher
 * notification permission is requested at startup.
 */
package ru.syvovio.client.features.root

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.AgePinStatus
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.age_pin.AgePinService
import ru.syvovio.client.features.age_pin.EnterAgePinDialogFragment
import ru.syvovio.client.features.videoplayer.FullscreenService
import ru.syvovio.client.features.videoplayer.OrientationService
import ru.syvovio.client.features.videoplayer.vod.VodPlayerActivity
import ru.syvovio.client.model.push.PushRegistrationTokenLogger
import ru.syvovio.client.ui.activities.DecorActivity
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.dialogs.DialogLogoutByServer
import ru.syvovio.client.ui.dialogs.DialogUpdateApp
import ru.syvovio.client.utils.IntentHelper
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.launchWhenStarted

class RootActivity : DecorActivity(), RootHelper, FullscreenService, OrientationService, AgePinService {

    private lateinit var viewModel: RootViewModel

    @Inject
    lateinit var fullscreenService: FullscreenService

    @Inject
    lateinit var intentHelper: IntentHelper

    @Inject
    lateinit var pushRegistrationTokenLogger: PushRegistrationTokenLogger

    private lateinit var indicator: View

    /**
     * Single listener slot; setting a new listener replaces the old one, and it is told about each
     * fullscreen change.
     */
    private var fullscreenListener: ((fullscreenEnabled: Boolean) -> Unit)? = null
    /**
     * Parent the fullscreen view came from, kept so exitFullscreen can put the view back; null
     * when not in fullscreen.
     */
    private var fullScreenViewParent: ViewGroup? = null
    private lateinit var castLayout: View

    private lateinit var fullscreenContentContainer: ViewGroup

    private var fullscreenActive: Boolean = false
    override val fullscreenEnabled: Boolean get() = fullscreenActive


    /**
     * The first child of android.R.id.content, which receives the padding and hosts snackbars.
     */
    private fun getRootView(): View = (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; the result is only logged.
     */
    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            L.i("Notification permission granted: $isGranted")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the injected fields are used on the next two lines and before viewModel
        // is read below.
        initDependencies()
        Injector.appComponent().videoDownloadManager().resumeDownloads()
        pushRegistrationTokenLogger.logPushToken()
        super.onCreate(savedInstanceState)
        // Tablet layouts use a different view as the indicator that gets pushed below the status
        // bar.
        indicator = findViewById(if (Utils.isTablet()) R.id.scroll_view_content_titles else R.id.indicator)
        fullscreenContentContainer = findViewById(R.id.fullscreen)
        // Edge-to-edge drawing, so the listener below has to offset content from the system bars
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(getRootView()) { view, insets ->
            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val keyboardBottomHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            //Place indicator under status bar
            val params = indicator.layoutParams as ViewGroup.MarginLayoutParams
            // Top margin equals the status bar height, so the indicator starts just below it.
            params.topMargin = systemBarsInsets.top
            indicator.layoutParams = params

            //Place whole interface under navigation bar
            //We do not need to apply inset when show fullscreen
            val bottomPadding = if(fullscreenService.fullscreenEnabled) 0 else systemBarsInsets.bottom
            // Bottom padding is zero when the injected fullscreenService reports fullscreen,
            // otherwise the navigation bar height.
            getRootView().setPadding(0, 0, 0, bottomPadding)
            // A visible keyboard overrides the padding just set, e.g. a 48 px bar and a 300 px
            // keyboard give 300 px of padding.
            if (isKeyboardVisible) {
                //Place whole interface above keyboard
                getRootView().setPadding(0, 0, 0, keyboardBottomHeight)
            }
            // Consumed, so child views do not receive and apply these insets a second time.
            WindowInsetsCompat.CONSUMED
        }
        // collectLatest cancels the handling of an older version value when a newer one arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.lastAppVersionFlow.collectLatest {
                DialogUpdateApp.show(this@RootActivity, it, intentHelper::openWebLink)
            }
        }

        viewModel
            .showAuthDialogFlow
            .onEach {
                // Each emission shows a new dialog; its positive button opens the AUTH_LOGIN
                // screen.
                DialogLogoutByServer()
                    .setPositiveClickListener { dialog, which -> openScreen(null, Screen.AUTH_LOGIN, null) }
                    .show(supportFragmentManager, "subs_need_auth_dlg")
            }
            .launchWhenStarted(this)

        castLayout = findViewById(R.id.controllerLayout)

        requestNotificationPermissionIfNeed()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is intercepted only on key release; in fullscreen the release is consumed to exit
        // fullscreen instead of going back.
        if (event.action == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == event.keyCode) {
            return if (fullscreenEnabled) {
                exitFullscreen()
                true
            } else {
                super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun showSnackbar(@StringRes res: Int) {
        // Anchored to view_bottom so the snackbar appears above that view.
        Snackbar.make(getRootView(), res, Snackbar.LENGTH_LONG)
            .setAnchorView(R.id.view_bottom)
            .show()
    }

    override fun showSnackbar(s: String) {
        Snackbar.make(getRootView(), s, Snackbar.LENGTH_LONG)
            .setAnchorView(R.id.view_bottom)
            .show()
    }

    override fun disableCastMiniController() {
        castLayout.visibility = View.GONE
    }

    override fun enableCastMiniController() {
        castLayout.visibility = View.VISIBLE
    }

    override fun enterFullscreen(view: View) {
        // The view must already have a ViewGroup parent; it is remembered so it can be restored
        // later.
        fullScreenViewParent = view.parent as ViewGroup
        fullScreenViewParent?.removeView(view)
        fullscreenContentContainer.addView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        fullscreenActive = true
        // Listeners learn of the change before the container becomes visible and the system bars
        // are hidden.
        fullscreenListener?.invoke(fullscreenEnabled)
        fullscreenContentContainer.visibility = View.VISIBLE
        hideSystemUi()
    }

    override fun exitFullscreen() {
        // Does nothing when the container holds no view, e.g. if enterFullscreen was never called.
        val view: View = fullscreenContentContainer.children.firstOrNull() ?: return
        (view.parent as ViewGroup).removeView(view)
        // Puts the view back into the parent remembered by enterFullscreen, if one was stored.
        fullScreenViewParent?.addView(view)
        showSystemUI()
        fullScreenViewParent = null
        fullscreenActive = false
        fullscreenListener?.invoke(fullscreenEnabled)
        fullscreenContentContainer.visibility = View.GONE
        // After fullscreen, tablets may rotate freely while phones are held in portrait.
        if (Utils.isTablet()) unlockOrientation() else lockPortraitOrientation()
    }

    override fun setFullscreenListener(listener: (fullscreenEnabled: Boolean) -> Unit) {
        fullscreenListener = listener
    }

    override fun removeFullscreenListener() {
        fullscreenListener = null
    }

    override fun unlockOrientation() {
        getActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun showAgePinDialog(videoId: Long, screenName: String, agePinStatus: AgePinStatus) {
        EnterAgePinDialogFragment.newInstance(videoId, screenName, agePinStatus)
            .show(supportFragmentManager, "age_pin_dialog")
    }

    override fun runVodPlayer(videoId: Long, screenName: String) {
        startActivity(VodPlayerActivity.intent(this, videoId, screenName))
    }

    override fun lockPortraitOrientation() {
        getActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * initRootComponent must come first, since the inject call and the view model factory both
     * read that component.
     */
    private fun initDependencies() {
        Injector.initRootComponent(this)
        Injector.rootComponent().inject(this)
        val factory = Injector.rootComponent().viewModelFactory
        viewModel = ViewModelProvider(this, factory)[RootViewModel::class.java]

    }

    private fun hideSystemUi() {
        window?.let { window ->
            WindowInsetsControllerCompat(window, getRootView()).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                // Hidden bars can come back for a moment with a swipe from the screen edge.
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    private fun showSystemUI() {
        window?.let { window ->
            WindowInsetsControllerCompat(window, getRootView()).show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Below Android 13, or when permission is already granted, nothing is requested; in every
     * other case the system dialog is launched, and both branches do the same thing apart from the
     * log message.
     */
    private fun requestNotificationPermissionIfNeed() {
        // Notification permission only needed on TIRAMISU higher
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            L.i("Notification no need to request permission")
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            L.i("Notification permission is already granted")
            return
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.POST_NOTIFICATIONS)
        ) {
            L.i("Notification shouldShowRequestPermissionRationale")
            requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            L.i("Notification need request permission")
            requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

}
