/*
 * Runs FavoritesViewModel against one DataGraph. Loading before sign-in gives NotAuthorized; after
 * a user signs up and two items are added through the repository, Success lists one programme and
 * one theme. Removal goes through FavoriteManager.addOrRemove, and the change must reach the view
 * model so the theme tab empties without another load. The manager and the migration are built by
 * hand from the graph's shared scope and repositories.
 */
package ru.syvovio.client.features.favorites

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.repository.mapper.AssetsResponseToPreviewImageUrlMapper
import ru.syvovio.client.data.repository.mapper.ProgramResponseToNtProgramMapper
import ru.syvovio.client.data.repository.mapper.StringToContentTypeMapper
import ru.syvovio.client.data.repository.mapper.ThemeResponseToNtThemeMapper
import ru.syvovio.client.data.signUpConfirmedUser
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.features.favorites.model.FavoriteManager
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration
import ru.syvovio.client.features.runWithMainLooper
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.ui.base.BaseFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    /**
     * Shares the graph's favoritesRepository with the view model, so a toggle made here is what
     * the view model sees.
     */
    private val favoriteManager = FavoriteManager(
        graph.scope, graph.authRepository, graph.favoritesRepository, graph.analyticsTrackerRouter, NtFacade
    )
    private val viewModel = FavoritesViewModel(
        graph.authRepository, graph.favoritesRepository, favoriteManager,
        SubscriptionMigration(
            graph.scope, graph.favoritesRepository, NetworkModule().provideLoggingInterceptor(),
            NetworkModule().provideConverterFactory(graph.moshi), graph.analyticsTrackerRouter, graph.authRepository
        ),
        ProgramResponseToNtProgramMapper(AssetsResponseToPreviewImageUrlMapper()),
        ThemeResponseToNtThemeMapper(StringToContentTypeMapper()),
    )

    /**
     * Yields null until the state is a Success that passes check.
     */
    private suspend fun success(check: (FavoritesViewModel.State.Success) -> Boolean) =
        waitFor { (viewModel.state.value as? FavoritesViewModel.State.Success)?.takeIf(check) }

    @Test
    fun tabsListProgramsAndThemesAndARemovedOneLeavesItsTab() = runWithMainLooper<Unit> {
        viewModel.load()
        // With no signed-in user the first load ends in NotAuthorized.
        waitFor { viewModel.state.value.takeIf { it == FavoritesViewModel.State.NotAuthorized } }

        graph.signUpConfirmedUser("Зритель")
        // Added as SERIES and SUPER_TAG, these ids are expected back in the programmes and themes
        // tabs respectively.
        graph.favoritesRepository.addToFavorites(3003, ContentType.SERIES)
        graph.favoritesRepository.addToFavorites(352, ContentType.SUPER_TAG)
        // A second load picks up the signed-in user and the two entries.
        viewModel.load()
        var state = success { it.programs.isNotEmpty() }
        assertEquals(listOf(3003L), state.programs.map { it.id })
        assertEquals(listOf(352L), state.themes.map { it.id })

        // the toggle is the one the theme screens use; the open tab drops the theme at once
        favoriteManager.addOrRemove(object : BaseFragment() {}, ContentType.SUPER_TAG, 352, "Favorites/Themes")
        // No load() is called after the toggle: the themes tab must empty by itself.
        state = success { it.themes.isEmpty() }
        assertEquals(listOf(3003L), state.programs.map { it.id })
        // The repository must also report the theme as no longer a favourite, not just the tab.
        assertEquals(false, graph.favoritesRepository.isFavorite(352, ContentType.SUPER_TAG))
    }
}
