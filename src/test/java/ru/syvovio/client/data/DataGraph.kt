/*
 * Builds the app's data objects by hand for tests on top of a new StandInApi. Every repository
 * shares that object's REST client, token store, sign-in state and coroutine scope. The database
 * comes from DbModule with two migrations. The 4-to-5 migration and the analytics router reach the
 * sign-in state through a Provider around authRepository. Repositories with long mapper chains and
 * the feature-flag service are lazy, so each is built only when a test first reads it.
 */
package ru.syvovio.client.data

import android.content.Context
import javax.inject.Provider
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.trackers.FirebaseAnalyticsTracker
import ru.syvovio.client.analytics.trackers.MyTrackerAnalyticsTracker
import ru.syvovio.client.analytics.trackers.YandexAnalyticsTracker
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.StandInApi
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor
import ru.syvovio.client.data.repository.AgePinRepository
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.AuthTokenRepository
import ru.syvovio.client.data.repository.CommentsRepository
import ru.syvovio.client.data.repository.FavoritesRepository
import ru.syvovio.client.data.repository.SearchRepository
import ru.syvovio.client.data.repository.ValvoroRepository
import ru.syvovio.client.data.repository.VkRepository
import ru.syvovio.client.data.repository.mapper.*
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser
import ru.syvovio.client.data.storage.db.migrations.utils.AuthorizedUserDataRefresher
import ru.syvovio.client.di.modules.AnalyticsModule
import ru.syvovio.client.di.modules.DbModule
import ru.syvovio.client.di.modules.UnleashModule
import ru.syvovio.client.feature_flags.service.FeatureFlagNameToFeatureFlagMapper
import ru.syvovio.client.feature_flags.service.FeatureFlagNameToUnleashToggleNameMapper
import ru.syvovio.client.feature_flags.service.StringToFeatureFlagPayloadMapper
import ru.syvovio.client.feature_flags.service.UnleashFeatureFlagsService
import ru.syvovio.client.model.DatabaseOptimizationService

/**
 * The data part of the app graph, wired as DaggerAppComponent wires it (the same modules,
 * constructors and scopes), for the tests that run before the whole graph builds. It talks to the
 * stand-in servers; the REST client and sign-in come from [StandInApi].
 */
class DataGraph(context: Context) {

    /** The REST client and the sign-in state, wired in the server tests' helper. */
    val standIn = StandInApi()
    /**
     * This is StandInApi's IO scope with a SupervisorJob, so one failed background job does not
     * cancel the others that share the scope.
     */
    val scope = standIn.scope
    /**
     * The same NetworkModule that StandInApi used, reused below to build the Unleash OkHttp
     * client.
     */
    private val network = standIn.network
    /**
     * One DbModule supplies both the database and its DAOs.
     */
    private val db = DbModule()

    val moshi = standIn.moshi
    val api: NtvApiService = standIn.api
    val authTokenRepository: AuthTokenRepository = standIn.tokens
    val authRepository: AuthRepository = standIn.auth
    /**
     * A Provider reads authRepository only when called, which is the form the migration refresher
     * and the router take.
     */
    private val authRepositoryProvider = Provider { authRepository }

    /**
     * The migrations are passed as a set. The 4-to-5 one carries a refresher that uses the shared
     * scope, the auth Provider and the token repository.
     */
    val database = db.provideAppDatabase(
        context,
        setOf(
            AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser(),
            AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser(
                AuthorizedUserDataRefresher(scope, authRepositoryProvider, authTokenRepository)
            ),
        ),
    )

    /**
     * Kept as a field as well as passed to provideAnalyticsTrackers, so tests can reach this
     * tracker directly.
     */
    val myTracker = MyTrackerAnalyticsTracker(context)
    /**
     * The router gets whatever set of trackers provideAnalyticsTrackers returns from the three
     * trackers built here.
     */
    val analyticsTrackerRouter = AnalyticsTrackerRouter(
        scope,
        authRepositoryProvider,
        AnalyticsModule().provideAnalyticsTrackers(
            context, YandexAnalyticsTracker(context), FirebaseAnalyticsTracker(context), myTracker
        ),
    )

    val agePinRepository = AgePinRepository(authTokenRepository, api, StringToAgePinStatusMapper())

    val favoritesRepository = FavoritesRepository(
        api, FavoriteItemResponseToFavoriteItemMapper(StringToContentTypeMapper()), authRepository
    )

    val valvoroRepository = ValvoroRepository(
        api, ValvoroChannelMapper(), ValvoroScheduleItemMapper(DateTimesToOutTimeMapper(), DateTimesToAirTypeMapper())
    )

    val vkRepository = VkRepository(api, VkPostResponseToVkPostMapper())

    /**
     * Kotlin lazy builds the repository once, on first access, and by default that first build is
     * synchronized.
     */
    val searchRepository: SearchRepository by lazy {
        val assets = AssetsResponseToPreviewImageUrlMapper()
        val contentType = StringToContentTypeMapper()
        // One video mapper is shared by the episode mapper and by the content mapper's own video
        // slot.
        val video = VideoResponseToVideoMapper(assets)
        SearchRepository(
            api,
            BaseContentModelResponseToBaseContentModelMapper(
                contentType, NewsResponseToNewsMapper(assets), ArticleResponseToArticleMapper(assets),
                EpisodeResponseToEpisodeMapper(video, ShortProgramResponseToShortProgramMapper(contentType), assets),
                PersonResponseToPersonMapper(), ProgramResponseToProgramMapper(contentType, assets),
                ThemeResponseToThemeMapper(contentType), video,
            ),
            SearchCountInfoResponseToSearchCountInfoMapper(),
        )
    }

    val commentsRepository: CommentsRepository by lazy {
        val author = CommentatorAccountResponseToCommentAuthorMapper()
        // nested is shared, so the parent comment mapper and
        // NestedCommentsResponseToNestedCommentsMapper map replies in the same way.
        val nested = PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper(
            PagingResponseToPagingMapper(), NestedCommentResponseToNestedCommentMapper(author)
        )
        CommentsRepository(
            api, authRepository,
            ParentCommentsResponseToCommentThreadMapper(
                PaginatedParentCommentsResponseToPaginatedParentCommentsMapper(
                    PagingResponseToPagingMapper(), ParentCommentResponseToParentCommentMapper(author, nested)
                )
            ),
            NestedCommentsResponseToNestedCommentsMapper(nested),
            PostCommentResponseToPostedCommentMapper(),
            UserToCommentAuthorMapper(),
        )
    }

    /**
     * Lazy, so no Unleash client is created unless a test reads this field.
     */
    val featureFlagsService: UnleashFeatureFlagsService by lazy {
        val unleash = UnleashModule()
        UnleashFeatureFlagsService(
            scope,
            unleash.provideUnleashClient(
                unleash.provideUnleashConfig(),
                network.provideUnleashOkHttpClient(network.provideUserAgentInterceptor(), PlatformHeaderInterceptor()),
            ),
            FeatureFlagNameToFeatureFlagMapper(),
            FeatureFlagNameToUnleashToggleNameMapper(),
            StringToFeatureFlagPayloadMapper(moshi),
            db.provideFeatureFlagDao(database),
            analyticsTrackerRouter,
        )
    }

    /**
     * This DAO is not lazy, so it and the optimization service are built with the graph and use
     * this graph's database and scope.
     */
    val networkRequestCacheDao = db.provideNetworkRequestCacheDao(database)
    val databaseOptimizationService = DatabaseOptimizationService(context, scope, networkRequestCacheDao)
}
