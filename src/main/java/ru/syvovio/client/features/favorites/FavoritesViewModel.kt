/*
 * Holds the favorites screen state as a StateFlow that starts in Loading and moves to
 * NotAuthorized, Success or Error. Each auth state emission calls load, which cancels the previous
 * load job, waits for subscription migration, reads favorites once and maps programs, super tags
 * and tags in parallel before publishing Success. Deletions reported by the favorite manager are
 * applied by copying the current Success state without the removed item, with no refetch.
 * Exceptions passed to handleException turn the state into Error.
 */
package ru.syvovio.client.features.favorites

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.isProgram
import ru.syvovio.client.data.network.data.isTheme
import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.data.network.data.response.content.ThemeResponse
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.FavoritesRepository
import ru.syvovio.client.data.repository.mapper.ProgramResponseToNtProgramMapper
import ru.syvovio.client.data.repository.mapper.ThemeResponseToNtThemeMapper
import ru.syvovio.client.features.favorites.model.FavoriteManager
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.model.FavoriteItem
import ru.syvovio.client.model.network_old.value.nt.NtProgram
import ru.syvovio.client.model.network_old.value.nt.NtTheme

class FavoritesViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val favoritesRepository: FavoritesRepository,
    private val favoriteManager: FavoriteManager,
    private val subscriptionMigration: SubscriptionMigration,
    private val programResponseToNtProgramMapper: ProgramResponseToNtProgramMapper,
    private val themeResponseToNtThemeMapper: ThemeResponseToNtThemeMapper
) : BaseViewModel() {

    sealed class State {

        data class Success(
            val programs: List<NtProgram>,
            val themes: List<NtTheme>
        ) : State()

        data object Error : State()

        data object NotAuthorized: State()

        data object Loading: State()
    }

    /**
     * Holds the running load so the next load call can cancel it. The ensureActive checks stop a
     * cancelled run before it publishes Success.
     */
    private var loadingContentJob: Job? = null

    private val _state =
        MutableStateFlow<State>(State.Loading)

    /**
     * Registered in init and removed in onCleared. Only deletions change state; additions fall
     * through to the interface default.
     */
    private val favoriteListener = object : OnFavoriteEventListener {

        override fun onFavoriteAdded(type: ContentType, id: Long) {
            super.onFavoriteAdded(type, id)
        }

        override fun onFavoriteDeleted(contentType: ContentType, oid: Long) {
            favoriteDeleted(contentType, oid)
        }
    }

    val state = _state.asStateFlow()

    init {
        favoriteManager.addOnFavoriteEventListener(favoriteListener)

        // Перезагрузка избранного при каждой смене состояния авторизации
        launchSafe {
            // collectLatest restarts this block on each auth emission. load only launches a job
            // and returns, so the cancel inside load is what drops an older run.
            authRepository.authStateUpdates.collectLatest {
                load()
            }
        }
    }

    override fun onCleared() {
        favoriteManager.removeOnFavoriteEventListener(favoriteListener)
        loadingContentJob = null

        super.onCleared()
    }

    /**
     * After base handling, any exception reported here replaces whatever state is shown with
     * Error.
     */
    override fun handleException(throwable: Throwable) {
        super.handleException(throwable)
        _state.value = State.Error
    }

    fun load() {
        loadingContentJob?.cancel()
        loadingContentJob = launchSafe(Dispatchers.IO) {
            // This check runs before Loading is set, so an unauthorized user gets NotAuthorized
            // without passing through Loading.
            if (!authRepository.isAuthorized()) {
                _state.value = State.NotAuthorized
                return@launchSafe
            }

            _state.value = State.Loading

            ensureActive()

            // Favorites are read only after the migration has finished.
            subscriptionMigration.suspendUntilMigrated()

            val favorites = favoritesRepository.getFavorites()
            delay(100)

            // The three mappings share one favorites list and run concurrently. Each one keeps
            // only its own content type.
            val ntProgramsDeferred = async {
                loadProgramsFavoriteContent(favorites)
            }

            val ntSuperTagsDeferred = async {
                loadSuperTagsFavoriteContent(favorites)
            }

            val ntTagsDeferred = async {
                loadTagsFavoriteContent(favorites)
            }

            ensureActive()

            // Super tags come before tags in themes. For example, favorites [TAG a, SUPER_TAG b]
            // give themes [b, a].
            _state.value = State.Success(
                programs = ntProgramsDeferred.await(),
                themes = ntSuperTagsDeferred.await() + ntTagsDeferred.await()
            )
        }
    }

    private fun favoriteDeleted(contentType: ContentType, oid: Long) {
        val state = _state.value

        // A deletion that arrives while the state is Loading, Error or NotAuthorized is dropped.
        if (state is State.Success) {
            when {
                contentType.isProgram -> {
                    removeProgramAndUpdateState(state, oid)
                }
                contentType.isTheme -> {
                    removeThemeAndUpdateState(state, contentType, oid)
                }
            }
        }
    }

    private fun loadProgramsFavoriteContent(favorites: List<FavoriteItem>): List<NtProgram> {
        return favorites
            .filter { it.contentType.isProgram }
            .map { it.payload as ProgramResponse }
            .map(programResponseToNtProgramMapper::invoke)
    }

    private fun loadSuperTagsFavoriteContent(favorites: List<FavoriteItem>): List<NtTheme> {
        return favorites
            .filter { it.contentType == ContentType.SUPER_TAG }
            .map { it.payload as ThemeResponse }
            .map(themeResponseToNtThemeMapper::invoke)
    }

    private fun loadTagsFavoriteContent(favorites: List<FavoriteItem>): List<NtTheme> {
        return favorites
            .filter { it.contentType == ContentType.TAG }
            .map { it.payload as ThemeResponse }
            .map(themeResponseToNtThemeMapper::invoke)
    }

    private fun removeProgramAndUpdateState(state: State.Success, programId: Long) {
        val favPrograms = state.programs.toMutableList().apply {
            // Every program with a matching id is removed and the rest keep their order. If
            // nothing matches, the copy equals the old state, and StateFlow does not emit an equal
            // value.
            removeIf { it.id == programId }
        }

        _state.value = state.copy(programs = favPrograms)
    }

    private fun removeThemeAndUpdateState(
        state: State.Success,
        contentType: ContentType,
        themeId: Long
    ) {
        val favThemes = state.themes.toMutableList().apply {
            // For a given contentType, only one of these two predicates can match. A theme is
            // removed only when both its id and its eid equal the values that type expects.
            removeIf { contentType == ContentType.TAG && it.eid == 121L && it.id == themeId }
            removeIf { contentType == ContentType.SUPER_TAG && it.eid == 122L && it.id == themeId }
        }

        _state.value = state.copy(themes = favThemes)
    }
}
