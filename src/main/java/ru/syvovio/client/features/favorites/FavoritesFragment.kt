/*
 * Shows the user's favorite programs or favorite themes in a pull-to-refresh list, picking one of
 * the two from the enum passed in the "type" argument. onCreate fills the late-initialized fields,
 * and onViewCreated wires the title, the list and the login button. It then collects the view
 * model's state while the view is started and turns each state into layout visibility, loading
 * indicators or adapter rows. A load is requested on every resume and on every pull, and its
 * results reach the screen through that state stream.
 */
package ru.syvovio.client.features.favorites

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.databinding.FragmentFavoritesBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.favorites.FavoritesFragment.Companion.Type
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase
import ru.syvovio.client.ui.adapters.ListItemAdapter
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.fragments.broadcast.ListItemBroadcastInGenre
import ru.syvovio.client.ui.fragments.broadcast.ListItemBroadcastInGenreArchived
import ru.syvovio.client.ui.fragments.theme.ListItemTheme
import ru.syvovio.client.ui.view.AmazingListView
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideSharedViewModel

/**
 * Фрагмент избранных передач/тем.
 */
class FavoritesFragment : BaseFragment(R.layout.fragment_favorites),
    PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private val viewBinding: FragmentFavoritesBinding by viewBinding(FragmentFavoritesBinding::bind)

    private lateinit var viewModel: FavoritesViewModel
    private lateinit var type: Type
    private lateinit var screenName: String
    private lateinit var adapter: ListItemAdapter

    companion object {
        enum class Type { PROGRAM, THEME }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = provideSharedViewModel(FavoritesViewModel::class.java)
        // The "type" argument must be present and hold a Type: a missing bundle or key yields
        // null, and casting null to the non-null Type throws.
        type = arguments?.getSerializable("type") as Type
        // getScreenName reads type, so this line has to come after type is assigned.
        screenName = getScreenName()
        adapter = ListItemAdapter(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when (type) {
            Type.PROGRAM -> setTitle(R.string.favorites_title_prog)
            Type.THEME -> setTitle(R.string.favorites_title_theme)
        }

        with(viewBinding) {
            pullToRefresh.run {
                // This is the same android.R.id.empty view that applyEmptyState makes visible when
                // the chosen list is empty.
                setEmptyView(view.findViewById(android.R.id.empty))
                setAdapter(this@FavoritesFragment.adapter)
                setOnRefreshListener(this@FavoritesFragment)
                // Animates rows as they are added or removed when the adapter data changes.
                refreshableView.layoutTransition = LayoutTransition()
            }

            buttonAuth.setOnClickListener {
                fragmentHelper.openScreen(this@FavoritesFragment, Screen.AUTH_LOGIN, null)
            }
        }

        // Collection is tied to the view lifecycle rather than the fragment's, because applyState
        // reads the view binding.
        viewModel.state.onEach(::applyState).launchWhenStarted(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()

        // Reloads each time the fragment resumes, so the list is fetched again whenever it returns
        // to the foreground.
        viewModel.load()
    }

    override fun onShowedAsTab() {
        super.onShowedAsTab()
        // The screen view is reported when the fragment is shown as a tab, using the name chosen
        // from type.
        Injector.appComponent().analyticsTrackerRouter().routeEvent(ScreenViewEvent(screenName))
    }

    override fun getFragmentType(): Screen = Screen.FAVORITES

    override fun onRefresh(refreshView: PullToRefreshBase<AmazingListView>) {
        // The pull indicator is closed at once rather than when loading ends. Progress after that
        // comes from the Loading state through loadingProcess.
        viewBinding.pullToRefresh.onRefreshComplete()
        viewModel.load()
    }

    private fun applyState(state: FavoritesViewModel.State) {
        // Only NotAuthorized shows the login prompt; every other state hides it.
        when (state) {
            is FavoritesViewModel.State.Loading -> {
                viewBinding.layoutNotAuthed.visibility = View.GONE
                loadingProcess()
            }

            is FavoritesViewModel.State.NotAuthorized ->
                viewBinding.layoutNotAuthed.visibility = View.VISIBLE

            is FavoritesViewModel.State.Error -> {
                viewBinding.layoutNotAuthed.visibility = View.GONE
                loadingFail()
            }

            is FavoritesViewModel.State.Success -> {
                viewBinding.layoutNotAuthed.visibility = View.GONE
                when (type) {
                    Type.PROGRAM -> applySuccessProgramState(state)
                    Type.THEME -> applySuccessThemeState(state)
                }
            }
        }
    }

    private fun applySuccessThemeState(successState: FavoritesViewModel.State.Success) {
        // An empty list still reaches setData below, so the old rows are cleared. For example,
        // zero themes shows the empty view and sets an empty item list.
        if (successState.themes.isEmpty()) {
            applyEmptyState()
        }
        adapter.setData(successState.themes.map { ListItemTheme(fragmentHelper, this, it) })
    }

    private fun applySuccessProgramState(successState: FavoritesViewModel.State.Success) {
        if (successState.programs.isEmpty()) {
            applyEmptyState()
        }
        adapter.setData(successState.programs.map {
            // Archived programs get their own item class. All other programs use the regular genre
            // item.
            if (it.isArchived) ListItemBroadcastInGenreArchived(fragmentHelper, this, it)
            else ListItemBroadcastInGenre(fragmentHelper, this, it)
        })
    }

    private fun applyEmptyState() {
        viewBinding.root.findViewById<View>(android.R.id.empty).visibility = View.VISIBLE
        loadingEmptyData(R.string.favorites_empty)
    }

    private fun getScreenName(): String = when (type) {
        Type.PROGRAM -> "Favorites/Teleshow"
        Type.THEME -> "Favorites/Themes"
    }
}
