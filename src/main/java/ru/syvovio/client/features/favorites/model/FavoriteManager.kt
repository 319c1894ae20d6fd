/*
 * Keeps programs, tags and super tags in or out of the user's favorites, using an application-wide
 * coroutine scope. Lookups and toggles run on the IO dispatcher. They consult the auth repository
 * first: an unauthorized user reads as not favorite, and a toggle shows a login dialog instead.
 * After each add or delete, the per-call listener and every registered listener whose reference
 * still resolves are told on the Main dispatcher. A collector started at construction calls
 * onLogout on the favorites repository whenever the auth state becomes NOT_AUTHORIZED or
 * LOGOUT_BY_SERVER.
 */
package ru.syvovio.client.features.favorites.model

import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.Subscribe
import ru.syvovio.client.analytics.events.Unsubscribe
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.FavoritesRepository
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtProgram
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.dialogs.DialogSubsNeedAuth
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe

@Singleton
class FavoriteManager @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val favoritesRepository: FavoritesRepository,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter,
    private val ntFacade: NtFacade
) {

    /**
     * Listeners are held weakly, so registering one does not keep it alive. Each add wraps a new
     * WeakReference, which compares by identity, so registering the same listener twice makes it
     * notified twice.
     */
    private val listeners: MutableSet<WeakReference<OnFavoriteEventListener>> = HashSet()

    init {
        coroutineScope.launchSafe {
            authRepository.authStateUpdates
                .filter {
                    it == AuthRepository.AuthState.NOT_AUTHORIZED || it == AuthRepository.AuthState.LOGOUT_BY_SERVER
                }
                .collectLatest {
                    favoritesRepository.onLogout()
                }
        }
    }

    /**
     * Serial wins over movie: a program flagged as both maps to SERIES, and one flagged as neither
     * maps to TV_SHOW.
     */
    private fun getFavoriteContentType(program: NtProgram): ContentType {
        return when {
            program.isSerial -> ContentType.SERIES
            program.isMovie -> ContentType.MOVIE
            else -> ContentType.TV_SHOW
        }
    }

    fun addOnFavoriteEventListener(listener: OnFavoriteEventListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeOnFavoriteEventListener(listener: OnFavoriteEventListener) {
        // Matches the referent by identity, so every registration of this listener is removed at
        // once.
        listeners.removeIf { it.get() === listener }
    }

    fun checkProgramIsFavorite(slug: String, listener: OnCheckFavoriteListener) {
        coroutineScope.launchSafe(Dispatchers.IO) {
            // When the slug resolves to no program, the listener is never called.
            val program = ntFacade.getProgramConcreteBySlug(slug) ?: return@launchSafe
            // The && short-circuits, so the repository is not queried for an unauthorized user.
            val isFavorite = authRepository.isAuthorized() &&
                    favoritesRepository.isFavorite(program.id, getFavoriteContentType(program))
            withContext(Dispatchers.Main) { listener.onChecked(isFavorite) }
        }
    }

    fun checkIsFavorite(eid: Long, oid: Long, listener: OnCheckFavoriteListener) {
        coroutineScope.launchSafe(Dispatchers.IO) {
            // An unknown eid gives a null type, which isFavorite turns into false, so the listener
            // still gets an answer.
            val type = getContentType(eid)
            val isFavorite = isFavorite(type, oid)
            withContext(Dispatchers.Main) { listener.onChecked(isFavorite) }
        }
    }

    fun addOrRemoveProgram(
        baseFragment: BaseFragment,
        slug: String,
        screenName: String?,
        listener: OnFavoriteEventListener? = null
    ) {
        coroutineScope.launchSafe(Dispatchers.IO) jobFav@{
            // The auth check comes before the program fetch, so an unauthorized tap only shows the
            // dialog.
            if (showAuthDialogIfNeed(baseFragment)) return@jobFav
            val program = ntFacade.getProgramConcreteBySlug(slug)
            if (program == null) {
                L.e("Can't fetch program: $slug")
                return@jobFav
            }
            val type = getFavoriteContentType(program)
            // The current repository state picks the direction of the toggle, and the analytics
            // event is routed before the repository write.
            if (!favoritesRepository.isFavorite(program.id, type)) {
                analyticsTrackerRouter.routeEvent(Subscribe(screenName))
                favoritesRepository.addToFavorites(program.id, type)
                onAdded(type, program.id, listener)
            } else {
                analyticsTrackerRouter.routeEvent(Unsubscribe(screenName))
                favoritesRepository.deleteFromFavorites(program.id, type)
                onDeleted(type, program.id, listener)
            }
        }
    }

    fun addOrRemove(
        baseFragment: BaseFragment,
        eid: Long,
        oid: Long,
        screenName: String?,
        listener: OnFavoriteEventListener?
    ) {
        // An unknown eid returns here with no dialog, no analytics and no listener call, unlike
        // the other paths.
        val contentType = getContentType(eid) ?: return
        addOrRemove(baseFragment, contentType, oid, screenName, listener)
    }

    fun addOrRemove(
        baseFragment: BaseFragment,
        contentType: ContentType,
        oid: Long,
        screenName: String?,
        listener: OnFavoriteEventListener? = null
    ) {
        coroutineScope.launchSafe(Dispatchers.IO) jobFav@{
            if (showAuthDialogIfNeed(baseFragment)) return@jobFav
            if (isFavorite(contentType, oid)) {
                analyticsTrackerRouter.routeEvent(Unsubscribe(screenName))
                delete(contentType, oid, listener)
            } else {
                analyticsTrackerRouter.routeEvent(Subscribe(screenName))
                add(contentType, oid, listener)
            }
        }
    }

    /**
     * With no auth or a null type this returns false without touching the repository.
     */
    private suspend fun isFavorite(contentType: ContentType?, oid: Long): Boolean {
        if (!authRepository.isAuthorized() || contentType == null) return false

        return favoritesRepository.isFavorite(oid, contentType)
    }

    private suspend fun add(contentType: ContentType, oid: Long, listener: OnFavoriteEventListener?) {
        favoritesRepository.addToFavorites(oid, contentType)
        onAdded(contentType, oid, listener)
    }

    private suspend fun delete(contentType: ContentType, oid: Long, listener: OnFavoriteEventListener?) {
        favoritesRepository.deleteFromFavorites(oid, contentType)
        onDeleted(contentType, oid, listener)
    }

    /**
     * The per-call listener is told first, then the registered ones; a listener that is both
     * passed in and registered gets two calls.
     */
    private suspend fun onAdded(contentType: ContentType, oid: Long, listener: OnFavoriteEventListener?) {
        withContext(Dispatchers.Main) {
            listener?.onFavoriteAdded(contentType, oid)
            listeners.forEach { reference ->
                if (!reference.isEnqueued) {
                    reference.get()?.onFavoriteAdded(contentType, oid)
                }
            }
        }
    }

    private suspend fun onDeleted(contentType: ContentType, oid: Long, listener: OnFavoriteEventListener?) {
        withContext(Dispatchers.Main) {
            listener?.onFavoriteDeleted(contentType, oid)
            listeners.forEach { reference ->
                if (!reference.isEnqueued) {
                    reference.get()?.onFavoriteDeleted(contentType, oid)
                }
            }
        }
    }

    private fun getContentType(eid: Long): ContentType? {
        // eid 121 maps to TAG and 122 to SUPER_TAG; any other value gives null, and the callers
        // treat null as unsupported.
        return if (eid == 121L) {
            ContentType.TAG
        } else if (eid == 122L) {
            ContentType.SUPER_TAG
        } else {
            null
        }
    }

    /**
     * Returns true when the caller must stop. The dialog is shown on Main because it works through
     * the fragment's child fragment manager.
     */
    private suspend fun showAuthDialogIfNeed(baseFragment: BaseFragment): Boolean {
        if (authRepository.isAuthorized()) return false

        withContext(Dispatchers.Main) {
            showAuthDialog(baseFragment)
        }
        return true
    }

    private fun showAuthDialog(baseFragment: BaseFragment) {
        // The positive button opens the AUTH_LOGIN screen through the fragment's helper, with null
        // as its argument.
        DialogSubsNeedAuth()
            .setPositiveClickListener { _, _ -> baseFragment.fragmentHelper.openScreen(baseFragment, Screen.AUTH_LOGIN, null) }
            .show(baseFragment.childFragmentManager, "subs_need_auth_dlg")
    }
}
