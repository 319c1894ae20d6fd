/*
 * Runs one migration job at a time in the application scope. Each init call cancels the previous
 * job and starts a new one, which gets a token from the old server, waits until AuthRepository
 * reports authorization, then migrates programs, super tags and tags in that order and sends the
 * three outcomes to analytics. A failed old-server sign-in ends the job before any migrate call,
 * so no event is sent.
 */
package ru.syvovio.client.features.favorites.model.migration

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.SuccessSubscriptionMigration
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.FavoritesRepository
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe

/**
 * Moves the subscriptions of the old site (programs, super tags and tags of a VK or Google account)
 * into the new favourites: it signs in to the old server with the same social token, reads the
 * subscriptions page by page, adds each to the favourites once the new sign-in has finished, and
 * unsubscribes it on the old server, so a later sign-in finds nothing left to move.
 */
@Singleton
class SubscriptionMigration @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val favoritesRepository: FavoritesRepository,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    converterFactory: Converter.Factory,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter,
    private val authRepository: AuthRepository
) {

    private companion object {
        private const val BASE_URL = "https://www.syvovio.ru/"
        private const val SERVICE_VK = "vk"
        private const val SERVICE_GOOGLE = "google"
        private const val PAGE_SIZE = 50

        private const val EID_PROGRAM = 2L
        private const val EID_TAG = 121L
        private const val EID_SUPER_TAG = 122L
    }

    /**
     * A separate Retrofit client for the old server, built once per instance with the injected
     * logging interceptor and converter.
     */
    private val subscriptionApiService: SubscriptionApiService = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build())
        .addConverterFactory(converterFactory)
        .build()
        .create(SubscriptionApiService::class.java)

    /**
     * Holds the running or last job, so a new start can cancel it and suspendUntilMigrated can
     * join it.
     */
    private var migrationJob: Job? = null

    fun initMigrationByVkAccessToken(accessToken: String) {
        startMigration(SERVICE_VK, accessToken)
    }

    fun initMigrationByGoogleIdToken(idToken: String) {
        startMigration(SERVICE_GOOGLE, idToken)
    }

    /**
     * Returns at once when no migration runs; otherwise when the running one has finished, so the
     * favourites read afterwards hold the migrated items.
     */
    suspend fun suspendUntilMigrated() {
        migrationJob?.join()
    }

    private fun startMigration(socialService: String, token: String) {
        migrationJob?.cancel()
        migrationJob = coroutineScope.launchSafe(Dispatchers.IO) {
            // A refused token throws here and ends the job before anything is migrated.
            val eeToken = subscriptionApiService.authByExternalService(socialService, token).token.token
            // The new sign-in runs alongside; favourites can only be added once it has finished.
            if (!authRepository.isAuthorized()) {
                // onSubscription checks again after subscribing, so an authorization that lands
                // between the check above and the subscription is not missed and first does not
                // wait forever.
                authRepository.authStateUpdates
                    .onSubscription { if (authRepository.isAuthorized()) emit(AuthRepository.AuthState.AUTHORIZED) }
                    .first { it == AuthRepository.AuthState.AUTHORIZED }
            }
            // The three migrate calls run one after another while the event's arguments are
            // evaluated. Each one catches its own failure, so a failed program step still lets
            // super tags and tags run.
            analyticsTrackerRouter.routeEvent(
                SuccessSubscriptionMigration(
                    programsMigratedSuccessful = migrate(eeToken, EID_PROGRAM, ContentType.TV_SHOW),
                    superTagsMigratedSuccessful = migrate(eeToken, EID_SUPER_TAG, ContentType.SUPER_TAG),
                    tagsMigratedSuccessful = migrate(eeToken, EID_TAG, ContentType.TAG),
                )
            )
        }
    }

    /**
     * Migrates every subscription of one old entity type; false when any request failed. Migrated
     * items are unsubscribed, so each page is read again from offset 0 until none is left.
     */
    private suspend fun migrate(eeToken: String, eid: Long, contentType: ContentType): Boolean = try {
        // Ids handled in this run. Filtering them out ends the loop even if the old server keeps
        // listing a removed item: if id 5 is still returned and nothing else is, the filtered page
        // is empty and the loop stops.
        val migrated = mutableSetOf<Long>()
        while (true) {
            val page = subscriptionApiService.subscriptionsGetByEid(eeToken, eid, PAGE_SIZE, 0).data.list
                .orEmpty()
                .filter { it.id !in migrated }
            if (page.isEmpty()) break
            page.forEach { subscription ->
                favoritesRepository.addToFavorites(subscription.id, contentType)
                // The item is removed only after it has been added to favourites, so a failure in
                // between leaves it on the old server for a later run.
                subscriptionApiService.subscriptionsRemove(eeToken, subscription.eid, subscription.id)
                migrated += subscription.id
            }
        }
        true
    } catch (e: Exception) {
        // Any exception from either server stops this type at the current item and reports false;
        // items already moved stay moved.
        L.e(e)
        false
    }
}
