/*
 * Builds a side navigation menu inside a fragment. Menu entries are registered once, in onCreate,
 * into an ordered list, and each entry is tagged with a placement. onViewCreated inflates every
 * entry into either the fixed top, the fixed bottom or a scrollable column. Layout changes
 * re-check whether the scrollable content overflows and toggle an indicator view to match. The
 * download flow refreshes the downloads entry, and static data loaded off the main thread updates
 * the header and inserts promo entries. A Cast state listener registered in initCast shows or
 * hides the media route button, and onDestroy removes it.
 */
package ru.syvovio.client.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import dev.androidbroadcast.vbpd.viewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.sample
import ru.syvovio.client.BuildConfig
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentLeftMenuBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.test.TestDialogFragment
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtPromo
import ru.syvovio.client.player.cast.CastManager
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.put

class FragmentLeftMenu : BaseFragment(R.layout.fragment_left_menu) {

    private val viewBinding by viewBindingFragment(FragmentLeftMenuBinding::bind)
    private lateinit var mediaRouterButtonView: View
    private lateinit var leftMenuMediaRouteButton: MediaRouteButton

    /**
     * Insertion order is display order within each placement group. The list lives as long as the
     * fragment, so a recreated view is rebuilt from the same entries.
     */
    private val items = ArrayList<Pair<Align, MenuItem>>()

    /**
     * Stays null if initCast fails before obtaining the context, so onDestroy skips listener
     * removal through the safe call.
     */
    private var castContext: CastContext? = null

    /**
     * When the current cast media is a stream, this passes a save_state flag and clears the
     * current menu history before opening the screen. Otherwise it opens the screen with no
     * params.
     */
    internal val itemHeader = MenuItemHeader {
        val isPlayerClosing = CastManager.currentCastMediaIsStream()
        val params: Bundle? = if (isPlayerClosing) Bundle().apply {
            put("save_state", true)
        } else null
        openContent(Screen.VALVORO, params, isPlayerClosing)
    }

    internal val itemDownloading = MenuItemDownloading {
        openContent(Screen.SUBSCRIPTIONS_SAVED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate rather than onViewCreated, so entries are built once per fragment
        // instance. Calling it again would duplicate every entry.
        generateItems()
    }

    override fun onDestroy() {
        super.onDestroy()

        L.d("CastDebug: removeCastStateListener")
        castContext?.removeCastStateListener(castStateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getView is called anew each time the view is created, so every entry gets fresh views
        // after view recreation.
        for (pair in items)
            addItem(pair)

        viewBinding.root.apply {
            // Posting defers the check until after the first layout pass; before that pass both
            // heights are still 0 and the indicator would wrongly stay INVISIBLE.
            post {
                checkScrollSize()
            }

            addOnLayoutChangeListener(layoutChangeListener);
        }

        initCast()

        // launchWhenStarted suspends collection while the fragment is below STARTED.
        lifecycleScope.launchWhenStarted {
            Injector.appComponent().videoDownloadManager()
                .downloadsFlow
                .sample(UPDATE_DOWNLOAD_VIEWS_INTERVAL_MS)
                .collectLatest {
                    itemDownloading.updateState()
                }
        }

        loadStaticData()
    }

    /**
     * Posts instead of checking directly, so the visibility change happens after the layout pass
     * that triggered it.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        viewBinding.root.post {
            checkScrollSize()
        }
    }

    private fun generateItems() {
        putItem(Align.FIXED_TOP, itemHeader)

        putItem(
            Align.IN_SCROLL,
            MenuItemSimple(R.id.item_left_menu_news, R.drawable.ic_menu_left_news_xml, R.string.menu_left_item_news, {
                openContent(Screen.NEWS_LIST)
            })
        )

        putItem(
            Align.IN_SCROLL,
            MenuItemSimple(
                R.id.item_left_menu_tv_shows,
                R.drawable.ic_menu_left_kino_xml,
                R.string.menu_left_item_programs,
                { openContent(Screen.BROADCAST_LIST) }
            )
        )

        putItem(
            Align.IN_SCROLL,
            MenuItemSimple(
                R.id.item_left_menu_tv_program,
                R.drawable.ic_menu_left_teleprogram_xml,
                R.string.menu_left_item_teleprogram,
                {
                    openContent(Screen.TELE_PROGRAM_LIST)
                })
        )

        putItem(
            Align.IN_SCROLL,
            MenuItemSimple(
                R.id.item_left_menu_search,
                R.drawable.ic_menu_left_search_xml,
                R.string.menu_left_item_search,
                {
                    openContent(Screen.SEARCH)
                })
        )

        putItem(
            Align.IN_SCROLL,
            MenuItemSimple(
                R.id.item_left_menu_favorites,
                R.drawable.ic_menu_left_subs_xml,
                R.string.menu_left_item_subscriptions,
                {
                    openContent(Screen.FAVORITES)
                })
        )

        // Скачанное
        putItem(Align.FIXED_BOTTOM, itemDownloading)

        putItem(Align.FIXED_BOTTOM, MediaRouteMenu())

        if (BuildConfig.TEST_MENU_ENABLED) {
            putItem(
                Align.FIXED_BOTTOM,
                MenuItemSimple(
                    R.id.item_left_menu_debug,
                    R.drawable.ic_menu_left_adb_24,
                    R.string.menu_left_item_test,
                    {
                        TestDialogFragment.showIfPossible(childFragmentManager)
                    })
            )
        }

        putItem(
            Align.FIXED_BOTTOM,
            MenuItemSimple(
                R.id.item_left_menu_settings,
                R.drawable.ic_menu_left_settings_xml,
                R.string.menu_left_item_settings,
                {
                    openContent(Screen.SETTINGS)
                })
        )
    }

    private fun putItem(align: Align, item: MenuItem) {
        items.add(align to item)
    }

    /**
     * A FIXED_TOP entry is inserted at index 0, so several top entries would appear in reverse
     * order. FIXED_BOTTOM entries are appended at childCount in registration order, e.g.
     * downloads, media route, test, settings. IN_SCROLL and PROMO entries go into the scrollable
     * column.
     */
    private fun addItem(pair: Pair<Align, MenuItem>) {
        val view = pair.second.getView(LayoutInflater.from(activity))

        when (pair.first) {
            Align.FIXED_TOP -> viewBinding.root.addView(view, 0)
            Align.IN_SCROLL,
            Align.PROMO -> viewBinding.linearScrollable.addView(view)
            Align.FIXED_BOTTOM -> viewBinding.root.addView(view, viewBinding.root.childCount)
        }
    }

    /**
     * Example: a scroll height of 600 px with content of 800 px gives VISIBLE, while content of
     * 500 px gives INVISIBLE. INVISIBLE still keeps the view's space in the layout.
     */
    private fun checkScrollSize() {
        val scrollHeight = viewBinding.scollView.height
        val contentHeight = viewBinding.linearScrollable.height
        val viewBelowScroll = viewBinding.viewBelowScroll
        viewBelowScroll.visibility = if (contentHeight <= scrollHeight) View.INVISIBLE else View.VISIBLE
    }

    /**
     * With isClearHistory set, the current menu type is cleared before the screen opens.
     */
    private fun openContent(screen: Screen, params: Bundle? = null, isClearHistory: Boolean = false) {
        if (isClearHistory) {
            fragmentHelper.clearCurrentMenuType()
        }

        fragmentHelper.openScreen(null, screen, params)
    }

    private fun loadStaticData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A null result ends the coroutine without touching the menu.
            val nsStatic = NtFacade.getStatic() ?: return@launch

            // Switches to the main thread because the header and promo entries modify views.
            withContext(Dispatchers.Main) {
                itemHeader.updateContent(nsStatic)

                val promoList = nsStatic.promoList

                generatePromoItems(promoList)
            }
        }
    }

    // Преобразовать список промо элементов в промо пункты меню
    internal fun generatePromoItems(promoList: List<NtPromo>) {
        // An empty list leaves any existing promo entries in place.
        if (promoList.isEmpty())
            return

        // Удалить старые, если надо
        with(items.iterator()) {
            while (hasNext()) {
                val item = next()
                if (item.first == Align.PROMO) remove()
            }
        }

        // Добавить промо элементы в меню
        for (promo in promoList) {
            // Promo entries are appended after all registered entries, so they come last among the
            // scrollable items.
            putItem(Align.PROMO, MenuItemPromo(promo))
        }

        // Дополнительно пересоздать вью промоэлементов
        viewBinding.linearScrollable.removeAllViews()
        // The column was just emptied, so both IN_SCROLL and PROMO entries are re-added in list
        // order, which places promos below the regular scrollable entries.
        items
            .filter {
                (it.first == Align.IN_SCROLL) or (it.first == Align.PROMO)
            }
            .forEach(::addItem)
    }

    /**
     * Any exception thrown during setup is logged and hides the media router wrapper view.
     */
    private fun initCast() {
        try {
            mediaRouterButtonView = viewBinding.root.findViewById(R.id.item_left_menu_media_router)

            leftMenuMediaRouteButton = viewBinding.root.findViewById(R.id.mediaRouteBtn)

            val context = requireContext().applicationContext
            // The factory prepares the button first. The selector assigned afterwards, limited to
            // remote playback routes, replaces the selector on the button.
            CastButtonFactory.setUpMediaRouteButton(context, leftMenuMediaRouteButton)

            leftMenuMediaRouteButton.routeSelector = MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build()

            // Applies the current state right away, so the button is correct before the listener
            // reports any change.
            castContext = CastContext.getSharedInstance(requireContext().applicationContext).also {
                L.d("CastDebug: init, CastState is:" + CastState.toString(it.castState))

                updateMediaRouterButtonVisibilityByState(it.castState)

                it.addCastStateListener(castStateListener)
            }

        } catch (e: Exception) {
            mediaRouterButtonView.visibility = View.GONE
            L.e("CastDebug: error", e)
        }
    }

    private fun updateMediaRouterButtonVisibilityByState(currentState: Int) {
        // Every state except NO_DEVICES_AVAILABLE shows the button, including connecting and
        // connected states.
        val hasCastDevices = currentState != CastState.NO_DEVICES_AVAILABLE

        L.d("CastDebug: updateMediaRouterButtonVisibilityByState, hasCastDevices = $hasCastDevices")
        leftMenuMediaRouteButton.visibility = if (hasCastDevices) View.VISIBLE else View.GONE
    }

    /**
     * A property initialized when the fragment is constructed, so it already exists when initCast
     * registers it and when onDestroy removes it.
     */
    private val castStateListener = CastStateListener { currentState ->
        L.d("CastDebug: CastState changed, new state: ${CastState.toString(currentState)}")

        updateMediaRouterButtonVisibilityByState(currentState)
    }

    /**
     * PROMO is placed like IN_SCROLL but is kept separate, so promo entries can be found and
     * replaced in the list.
     */
    private enum class Align {
        FIXED_TOP,
        IN_SCROLL,
        FIXED_BOTTOM,
        PROMO
    }

    companion object {
        /**
         * The sampling period for download updates, which refreshes the downloads entry at most
         * once per 1000 ms.
         */
        const val UPDATE_DOWNLOAD_VIEWS_INTERVAL_MS = 1000L
    }
}
