/*
 * Runs the search screen. Typed queries, the sort choice and filter taps go to SearchViewModel,
 * and its sortOrder, filter, searchCountInfo, pagingData and clearData flows are collected back
 * into the views. The paging adapter's load states pick a screen state. Cleared, empty, loading
 * and error hide the sort row, the filter bubbles and the list, and cancel any pending reveal. The
 * data state is shown only after a 300 ms delay posted on a main-thread Handler, and onPause also
 * cancels that delay. Tapping a result hides the keyboard and opens a screen chosen by its content
 * type, with its link in a Bundle.
 */
package ru.syvovio.client.features.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.databinding.FragmentSearchBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.search.adapter.SearchPagingAdapter
import ru.syvovio.client.model.SearchCountInfo
import ru.syvovio.client.model.content.Article
import ru.syvovio.client.model.content.Episode
import ru.syvovio.client.model.content.News
import ru.syvovio.client.model.content.Person
import ru.syvovio.client.model.content.Program
import ru.syvovio.client.model.content.Theme
import ru.syvovio.client.model.content.Video
import ru.syvovio.client.model.network_old.value.nt.NtTheme
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.view.VerticalSpaceItemDecoration
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.link
import ru.syvovio.client.utils.extensions.textChangesDebounced
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.applyAppBarLayoutScrollFlags
import ru.syvovio.client.utils.extensions.hideKeyboard
import ru.syvovio.client.utils.extensions.showKeyboard

class SearchFragment : BaseFragment(R.layout.fragment_search) {

    /**
     * Reads the binding from the fragment's view, so it is used only from onViewCreated on and
     * from callbacks tied to the view lifecycle.
     */
    private val viewBinding by viewBinding(FragmentSearchBinding::bind)
    /**
     * Set in onCreate, which runs before onViewCreated, so every init method below can rely on it.
     */
    private lateinit var viewModel: SearchViewModel

    /**
     * Bound to the main looper so the delayed reveal touches views on the UI thread. Only
     * applyDataStateAction is ever posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = provideViewModel(SearchViewModel::class.java)

        // Sends one screen-view event each time the fragment is created, with "Search" as the
        // name.
        Injector.appComponent().analyticsTrackerRouter().routeEvent(ScreenViewEvent("Search"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.title_search)

        initSearchInput()
        initSortOrder()
        initSearchFilters()
        initRecycler()
        // Puts the screen into its hidden state before any load state arrives, so nothing shows
        // until the adapter reports one.
        applyStateDataCleared()
        // Each clearData emission sends the screen back to the cleared state and cancels a reveal
        // that has not yet run.
        viewModel.clearData.onEach {
            applyStateDataCleared()
        }.launchWhenStarted(viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()

        // Drops a pending reveal. If the screen pauses inside the 300 ms window, the results stay
        // hidden until the adapter reports another data state.
        resetApplyingDataStateDelayed()
    }

    /**
     * Removes the previous post before posting again, so at most one reveal is pending and
     * repeated calls restart the wait. For example, data states at 0 ms and 200 ms give a single
     * reveal at 500 ms.
     */
    private fun applyDataStateDelayed() {
        L.e("applyState applyDataStateDelayed")
        resetApplyingDataStateDelayed()
        handler.postDelayed(applyDataStateAction, 300)
    }
    private fun resetApplyingDataStateDelayed() {
        // Matches posts by Runnable instance, and applyDataStateAction is one fixed val, so this
        // removes every post made by applyDataStateDelayed.
        handler.removeCallbacks(applyDataStateAction)
    }

    private fun applyStateDataCleared() {
        L.i("Search applyStateDataCleared")

        // The header stays pinned in every state except data, which is the only one that turns app
        // bar scrolling on.
        disableAppBarScroll()
        resetApplyingDataStateDelayed()
        with(viewBinding) {
            radioSort.isVisible = false
            flexboxFilters.isVisible = false
            // isInvisible keeps the list's layout space, while the other views use isVisible =
            // false and take none.
            recycler.isInvisible = true
            textEmptyMessage.isVisible = false
        }
    }

    private fun applyStateEmpty() {
        L.i("Search applyStateEmpty")
        // Same layout as the cleared state, but the message view shows the no-result text.
        disableAppBarScroll()
        resetApplyingDataStateDelayed()
        with(viewBinding) {
            radioSort.isVisible = false
            flexboxFilters.isVisible = false
            recycler.isInvisible = true
            textEmptyMessage.apply {
                setText(R.string.search_no_result)
                isVisible = true
            }
        }
    }

    private fun applyStateLoading() {
        L.i("Search applyStateLoading")
        // Loading replaces whatever state was shown before, including a pending data reveal.
        disableAppBarScroll()
        resetApplyingDataStateDelayed()
        with(viewBinding) {
            radioSort.isVisible = false
            flexboxFilters.isVisible = false
            recycler.isInvisible = true
            textEmptyMessage.apply {
                setText(R.string.loading)
                isVisible = true
            }
        }
    }

    private fun applyStateData() {
        // Data is the only state that is not applied at once. The actual view changes live in
        // applyDataStateAction.
        applyDataStateDelayed()
    }

    private fun applyStateError() {
        L.i("Search applyStateError")
        disableAppBarScroll()
        // The error state does not retry. It only shows the failure text until another load state
        // arrives.
        resetApplyingDataStateDelayed()
        with(viewBinding) {
            radioSort.isVisible = false
            flexboxFilters.isVisible = false
            recycler.isInvisible = true
            textEmptyMessage.apply {
                setText(R.string.loading_fail)
                isVisible = true
            }
        }
    }

    private fun enableAppBarScroll() {
        // Sets SCROLL with ENTER_ALWAYS on the header, so it scrolls away with the list and comes
        // back on any scroll toward the top.
        viewBinding.constraintHeader.applyAppBarLayoutScrollFlags(
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL,
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        )
    }

    private fun disableAppBarScroll() {
        // A value of 0 clears all scroll flags, which pins the header in place.
        viewBinding.constraintHeader.applyAppBarLayoutScrollFlags(0)
    }

    // Shows the results after a short delay, see applyDataStateDelayed().
    private val applyDataStateAction = Runnable {
        // Any exception while showing the results is logged, not thrown, so the posted action
        // cannot crash the main thread.
        try {
            L.i("Search applyStateData")
            enableAppBarScroll()
            with(viewBinding) {
                radioSort.isVisible = true
                flexboxFilters.isVisible = true
                recycler.isVisible = true
                textEmptyMessage.isVisible = false
            }
        } catch (exception: Exception) {
            L.e(exception)
        }
    }

    private fun initSearchInput() {
        // Each text emitted by the change flow becomes a queryChanged call. The collection ends
        // with the view's lifecycleScope.
        viewBinding.editSearch.textChangesDebounced()
            .onEach { text ->
                viewModel.queryChanged(text)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The IME search action hides the keyboard and sends the current text at once, without
        // waiting for the change flow.
        viewBinding.editSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                view.hideKeyboard()
                viewModel.queryChanged(viewBinding.editSearch.text.toString())
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        // Opens the keyboard as the screen appears, so the user can type right away.
        viewBinding.editSearch.showKeyboard()
    }

    private fun initSortOrder() {
        // The listener is attached here, and applySortOrderState later checks buttons silently, so
        // restoring the view model's order never echoes back into sortOrderChanged.
        viewBinding.radioSort.setOnCheckedChangeListener(radioSortOrderOnCheckedChangeListener)

        viewModel.sortOrder.onEach { sortOrder ->
            applySortOrderState(sortOrder)
        }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun initSearchFilters() {
        with(viewBinding) {
            // Taps only report the filter. Checked marks come back through viewModel.filter into
            // applyFiltersState.
            bubbleFilterAll.setOnClickListener {
                viewModel.filterChanged(SearchFilter.ALL)
            }
            bubbleFilterNews.setOnClickListener {
                viewModel.filterChanged(SearchFilter.NEWS)
            }
            bubbleFilterVideos.setOnClickListener {
                viewModel.filterChanged(SearchFilter.VIDEOS)
            }
            bubbleFilterPrograms.setOnClickListener {
                viewModel.filterChanged(SearchFilter.PROGRAMS)
            }
            bubbleFilterPersons.setOnClickListener {
                viewModel.filterChanged(SearchFilter.PERSONS)
            }
            bubbleFilterThemes.setOnClickListener {
                viewModel.filterChanged(SearchFilter.THEMES)
            }
            bubbleFilterArticles.setOnClickListener {
                viewModel.filterChanged(SearchFilter.ARTICLES)
            }
        }

        viewModel.filter.onEach { searchFilter ->
            applyFiltersState(searchFilter)
        }.launchWhenStarted(viewLifecycleOwner)

        // The counts decide which bubbles are visible and what their subtitles read.
        viewModel.searchCountInfo
            .onEach { searchCountInfo ->
                applySearchCountInfoState(searchCountInfo)
            }
            .launchWhenStarted(viewLifecycleOwner)
    }

    private fun initRecycler() {
        // One callback per content type. Episodes open the video screen too.
        val pagingAdapter = SearchPagingAdapter(
            ::navigateToNews,
            ::navigateToVideo,
            ::navigateToEpisode,
            ::navigateToPerson,
            ::navigateToProgram,
            ::navigateToTheme,
            ::navigateToArticle
        )

        // Reacts only when the refresh state changes and has settled at NotLoading, so each
        // finished refresh scrolls to the top once. Later emissions with refresh still NotLoading,
        // such as append updates, are dropped.
        pagingAdapter.loadStateFlow.distinctUntilChangedBy { it.refresh }
            .filter { it.refresh is LoadState.NotLoading }
            .onEach {
                viewBinding.recycler.scrollToPosition(0)
            }.launchWhenStarted(viewLifecycleOwner)

        pagingAdapter.loadStateFlow.onEach { states ->
            L.e(states)

            // Uses the paging source's refresh state, not the combined one, to choose the screen
            // state.
            when (states.source.refresh) {
                is LoadState.NotLoading -> {
                    // Empty needs both the end of pagination and no items. For example, zero items
                    // with more pages still to load goes to the data state.
                    if (states.append.endOfPaginationReached && pagingAdapter.itemCount < 1) {
                        applyStateEmpty()
                    } else {
                        applyStateData()
                    }
                }
                is LoadState.Loading -> {
                    applyStateLoading()
                }
                is LoadState.Error -> {
                    applyStateError()
                }
            }
        }.launchWhenStarted(viewLifecycleOwner)

        with(viewBinding.recycler) {
            // The 20 dp gap between items is converted to pixels for the decoration.
            addItemDecoration(VerticalSpaceItemDecoration(Utils.convertDpToPixel(20f)))
            layoutManager = LinearLayoutManager(this@SearchFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = pagingAdapter
        }

        viewModel.pagingData.onEach {
            // The lifecycle overload of submitData does not suspend. Each new PagingData replaces
            // the previous one in the adapter.
            pagingAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun applySortOrderState(sortOrder: SearchSortOrder) {
        val checkedId = with(viewBinding) {
            // The when covers both sort orders, so every value maps to one radio button.
            when (sortOrder) {
                SearchSortOrder.RELEVANCE -> radioButtonSortByRelevance.id
                SearchSortOrder.DATE -> radioButtonSortByDate.id
            }
        }
        viewBinding.radioSort.checkSilently(checkedId)
    }

    private fun applyFiltersState(searchFilter: SearchFilter) {
        with(viewBinding) {
            // Exactly one bubble ends up checked, the one equal to the current filter.
            bubbleFilterAll.setCheckedState(searchFilter == SearchFilter.ALL)
            bubbleFilterNews.setCheckedState(searchFilter == SearchFilter.NEWS)
            bubbleFilterVideos.setCheckedState(searchFilter == SearchFilter.VIDEOS)
            bubbleFilterPrograms.setCheckedState(searchFilter == SearchFilter.PROGRAMS)
            bubbleFilterPersons.setCheckedState(searchFilter == SearchFilter.PERSONS)
            bubbleFilterThemes.setCheckedState(searchFilter == SearchFilter.THEMES)
            bubbleFilterArticles.setCheckedState(searchFilter == SearchFilter.ARTICLES)
        }
    }

    private fun applySearchCountInfoState(searchCountInfo: SearchCountInfo) {
        L.i(searchCountInfo)
        with(viewBinding) {
            // Each bubble shows its count as a subtitle and is hidden at zero. For example, news =
            // 0 and videos = 5 hides News and shows Videos with "5".
            with(bubbleFilterAll) {
                setSubTitle(searchCountInfo.all.toString())
                isVisible = searchCountInfo.all > 0
            }
            with(bubbleFilterNews) {
                setSubTitle(searchCountInfo.news.toString())
                isVisible = searchCountInfo.news > 0
            }
            with(bubbleFilterVideos) {
                setSubTitle(searchCountInfo.videos.toString())
                isVisible = searchCountInfo.videos > 0
            }
            with(bubbleFilterPrograms) {
                setSubTitle(searchCountInfo.programs.toString())
                isVisible = searchCountInfo.programs > 0
            }
            with(bubbleFilterPersons) {
                setSubTitle(searchCountInfo.persons.toString())
                isVisible = searchCountInfo.persons > 0
            }
            with(bubbleFilterThemes) {
                // The Themes bubble reads the topics count.
                setSubTitle(searchCountInfo.topics.toString())
                isVisible = searchCountInfo.topics > 0
            }
            with(bubbleFilterArticles) {
                setSubTitle(searchCountInfo.articles.toString())
                isVisible = searchCountInfo.articles > 0
            }
        }
    }

    private fun navigateToNews(news: News) {
        // Every navigate method hides the keyboard before leaving the screen.
        viewBinding.editSearch.hideKeyboard()

        fragmentHelper.openScreen(
            this,
            Screen.NEWS_CONCRETE,
            Bundle().apply {
                putString("link", news.link)
            }
        )
    }

    private fun navigateToVideo(video: Video) {
        viewBinding.editSearch.hideKeyboard()

        fragmentHelper.openScreen(
            this,
            Screen.VIDEO_CONCRETE,
            Bundle().apply {
                putString("link", video.link)
            }
        )
    }

    private fun navigateToEpisode(episode: Episode) {
        viewBinding.editSearch.hideKeyboard()

        fragmentHelper.openScreen(
            this,
            Screen.VIDEO_CONCRETE,
            Bundle().apply {
                // An episode passes the link of its nested video.
                putString("link", episode.video.link)
            }
        )
    }

    private fun navigateToPerson(person: Person) {
        viewBinding.editSearch.hideKeyboard()

        fragmentHelper.openScreen(
            this,
            Screen.FACE_CONCRETE,
            Bundle().apply {
                // A person passes its oldApiLink field directly, not the link property used
                // for the other types.
                putString("link", person.oldApiLink)
            }
        )
    }

    private fun navigateToProgram(program: Program) {
        viewBinding.editSearch.hideKeyboard()

        fragmentHelper.openScreen(
            this,
            Screen.BROADCAST_CONCRETE,
            Bundle().apply {
                putString("link", program.link)
            }
        )
    }

    private fun navigateToTheme(theme: Theme) {
        viewBinding.editSearch.hideKeyboard()

        // A theme opens the news list with its link, type 2 and the theme converted to an NtTheme
        // parcelable.
        fragmentHelper.openScreen(
            this,
            Screen.NEWS_LIST,
            Bundle().apply {
                putString("link", theme.link)
                putInt("type", 2)
                putParcelable("theme", theme.toNtTheme())
            }
        )
    }

    private fun navigateToArticle(article: Article) {
        viewBinding.editSearch.hideKeyboard()

        fragmentHelper.openScreen(
            this,
            Screen.CARD_CONCRETE,
            Bundle().apply {
                putString("link", article.link)
            }
        )
    }

    /**
     * Kept as one instance created with the fragment, so checkSilently can detach it and reattach
     * the same listener. Any id other than the two buttons throws IllegalStateException through
     * error().
     */
    private val radioSortOrderOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        val newSortOrder = when (checkedId) {
            viewBinding.radioButtonSortByRelevance.id -> SearchSortOrder.RELEVANCE
            viewBinding.radioButtonSortByDate.id -> SearchSortOrder.DATE
            else -> error("Invalid sort order view id!")
        }
        viewModel.sortOrderChanged(newSortOrder)
    }

    // Checks the button without notifying the sort order listener.
    private fun RadioGroup.checkSilently(@IdRes id: Int) {
        // Without detaching, check() would fire the listener and send the view model's own value
        // back to it.
        setOnCheckedChangeListener(null)
        check(id)
        setOnCheckedChangeListener(radioSortOrderOnCheckedChangeListener)
    }

    /**
     * The two conditions test different content types. TAG picks 121, and SUPER_TAG picks the
     * sobytie path. For example, a SUPER_TAG theme with id 7 gives 122L and "/t/sobytie/7". The
     * last two fields are always 0.
     */
    private fun Theme.toNtTheme(): NtTheme {
        return NtTheme(
            if (contentType == ContentType.TAG) 121L else 122L,
            id,
            title,
            if (contentType == ContentType.SUPER_TAG) "/t/sobytie/$id" else "/t/theme/$id",
            0,
            0
        )
    }
}
