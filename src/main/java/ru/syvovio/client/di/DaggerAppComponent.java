/*
 * Builds and holds the app's object graph: Builder collects module instances, AppComponentImpl
 * wires providers for app-wide services in three ordered initialize passes, and two child
 * components read those app providers while adding their own screen-level ones. Providers wrapped
 * in DoubleCheck hand out one cached instance per component object, while bare factory providers
 * build a new object on every get(). Cycles between the auth repository, the API service, the HTTP
 * client and the analytics router are closed with DelegateFactory placeholders that are filled
 * later in the same construction run. ViewModels reach screens through a ViewModelFactory given a
 * map from ViewModel class to provider, and Android components receive their fields through inject
 * methods.
 */
package ru.syvovio.client.di;

import android.content.Context;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.ViewModel;
import androidx.room.migration.Migration;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import io.calvevia.UnleashClient;
import io.calvevia.UnleashConfig;

import java.util.Set;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

import ru.syvovio.client.ads.GoogleAdvertisingIdProvider;
import ru.syvovio.client.ads.GoogleAdvertisingIdProvider_Factory;
import ru.syvovio.client.analytics.AnalyticsTracker;
import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.analytics.AnalyticsTrackerRouter_Factory;
import ru.syvovio.client.analytics.trackers.FirebaseAnalyticsTracker;
import ru.syvovio.client.analytics.trackers.FirebaseAnalyticsTracker_Factory;
import ru.syvovio.client.analytics.trackers.MyTrackerAnalyticsTracker;
import ru.syvovio.client.analytics.trackers.MyTrackerAnalyticsTracker_Factory;
import ru.syvovio.client.analytics.trackers.YandexAnalyticsTracker;
import ru.syvovio.client.analytics.trackers.YandexAnalyticsTracker_Factory;
import ru.syvovio.client.common.PreferencesManager;
import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.network.core.Code204Interceptor;
import ru.syvovio.client.data.network.core.Code204Interceptor_Factory;
import ru.syvovio.client.data.network.core.OverrideIpInterceptor;
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor_Factory;
import ru.syvovio.client.data.network.core.UserAgentInterceptor;
import ru.syvovio.client.data.network.core.auth.AccessTokenAuthenticator;
import ru.syvovio.client.data.network.core.auth.AccessTokenAuthenticator_Factory;
import ru.syvovio.client.data.network.core.auth.AuthInterceptor;
import ru.syvovio.client.data.network.core.auth.AuthInterceptor_Factory;
import ru.syvovio.client.data.network.core.auth.LogoutInterceptor;
import ru.syvovio.client.data.network.core.auth.LogoutInterceptor_Factory;
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse;
import ru.syvovio.client.data.network.mock.MockInterceptor;
import ru.syvovio.client.data.network.utils.NetworkStatusChecker;
import ru.syvovio.client.data.network.utils.NetworkStatusChecker_Factory;
import ru.syvovio.client.data.repository.AgePinRepository;
import ru.syvovio.client.data.repository.AgePinRepository_Factory;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.AuthRepository_Factory;
import ru.syvovio.client.data.repository.AuthTokenRepository;
import ru.syvovio.client.data.repository.AuthTokenRepository_Factory;
import ru.syvovio.client.data.repository.CommentsRepository;
import ru.syvovio.client.data.repository.CommentsRepository_Factory;
import ru.syvovio.client.data.repository.FavoritesRepository;
import ru.syvovio.client.data.repository.FavoritesRepository_Factory;
import ru.syvovio.client.data.repository.NtvChannelRepository;
import ru.syvovio.client.data.repository.NtvChannelRepository_Factory;
import ru.syvovio.client.data.repository.SearchRepository;
import ru.syvovio.client.data.repository.SearchRepository_Factory;
import ru.syvovio.client.data.repository.ValvoroRepository;
import ru.syvovio.client.data.repository.ValvoroRepository_Factory;
import ru.syvovio.client.data.repository.VkRepository;
import ru.syvovio.client.data.repository.mapper.ArticleResponseToArticleMapper;
import ru.syvovio.client.data.repository.mapper.ArticleResponseToArticleMapper_Factory;
import ru.syvovio.client.data.repository.mapper.AssetsResponseToPreviewImageUrlMapper_Factory;
import ru.syvovio.client.data.repository.mapper.AuthorizedUserEntityToAuthorizedUserMapper_Factory;
import ru.syvovio.client.data.repository.mapper.BaseContentModelResponseToBaseContentModelMapper;
import ru.syvovio.client.data.repository.mapper.BaseContentModelResponseToBaseContentModelMapper_Factory;
import ru.syvovio.client.data.repository.mapper.CommentatorAccountResponseToCommentAuthorMapper_Factory;
import ru.syvovio.client.data.repository.mapper.DateTimesToAirTypeMapper_Factory;
import ru.syvovio.client.data.repository.mapper.DateTimesToOutTimeMapper_Factory;
import ru.syvovio.client.data.repository.mapper.EpisodeResponseToEpisodeMapper;
import ru.syvovio.client.data.repository.mapper.EpisodeResponseToEpisodeMapper_Factory;
import ru.syvovio.client.data.repository.mapper.FavoriteItemResponseToFavoriteItemMapper;
import ru.syvovio.client.data.repository.mapper.FavoriteItemResponseToFavoriteItemMapper_Factory;
import ru.syvovio.client.data.repository.mapper.NestedCommentResponseToNestedCommentMapper;
import ru.syvovio.client.data.repository.mapper.NestedCommentResponseToNestedCommentMapper_Factory;
import ru.syvovio.client.data.repository.mapper.NestedCommentsResponseToNestedCommentsMapper;
import ru.syvovio.client.data.repository.mapper.NestedCommentsResponseToNestedCommentsMapper_Factory;
import ru.syvovio.client.data.repository.mapper.NewsResponseToNewsMapper;
import ru.syvovio.client.data.repository.mapper.NewsResponseToNewsMapper_Factory;
import ru.syvovio.client.data.repository.mapper.NtvChannelMapper_Factory;
import ru.syvovio.client.data.repository.mapper.NtvScheduleItemMapper;
import ru.syvovio.client.data.repository.mapper.NtvScheduleItemMapper_Factory;
import ru.syvovio.client.data.repository.mapper.PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper;
import ru.syvovio.client.data.repository.mapper.PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory;
import ru.syvovio.client.data.repository.mapper.PaginatedParentCommentsResponseToPaginatedParentCommentsMapper;
import ru.syvovio.client.data.repository.mapper.PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory;
import ru.syvovio.client.data.repository.mapper.PagingResponseToPagingMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ParentCommentResponseToParentCommentMapper;
import ru.syvovio.client.data.repository.mapper.ParentCommentResponseToParentCommentMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ParentCommentsResponseToCommentThreadMapper;
import ru.syvovio.client.data.repository.mapper.ParentCommentsResponseToCommentThreadMapper_Factory;
import ru.syvovio.client.data.repository.mapper.PersonResponseToPersonMapper_Factory;
import ru.syvovio.client.data.repository.mapper.PostCommentResponseToPostedCommentMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ProgramResponseToNtProgramMapper;
import ru.syvovio.client.data.repository.mapper.ProgramResponseToNtProgramMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ProgramResponseToProgramMapper;
import ru.syvovio.client.data.repository.mapper.ProgramResponseToProgramMapper_Factory;
import ru.syvovio.client.data.repository.mapper.SearchCountInfoResponseToSearchCountInfoMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ShortProgramResponseToShortProgramMapper;
import ru.syvovio.client.data.repository.mapper.ShortProgramResponseToShortProgramMapper_Factory;
import ru.syvovio.client.data.repository.mapper.StringToAgePinStatusMapper_Factory;
import ru.syvovio.client.data.repository.mapper.StringToContentTypeMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ThemeResponseToNtThemeMapper;
import ru.syvovio.client.data.repository.mapper.ThemeResponseToNtThemeMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ThemeResponseToThemeMapper;
import ru.syvovio.client.data.repository.mapper.ThemeResponseToThemeMapper_Factory;
import ru.syvovio.client.data.repository.mapper.UserToCommentAuthorMapper_Factory;
import ru.syvovio.client.data.repository.mapper.VideoResponseToVideoMapper;
import ru.syvovio.client.data.repository.mapper.VideoResponseToVideoMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ValvoroChannelMapper_Factory;
import ru.syvovio.client.data.repository.mapper.ValvoroScheduleItemMapper;
import ru.syvovio.client.data.repository.mapper.ValvoroScheduleItemMapper_Factory;
import ru.syvovio.client.data.repository.mapper.VkPostResponseToVkPostMapper;
import ru.syvovio.client.data.storage.db.AppDatabase;
import ru.syvovio.client.data.storage.db.AuthorizedUserDao;
import ru.syvovio.client.data.storage.db.FeatureFlagDao;
import ru.syvovio.client.data.storage.db.NetworkRequestCacheDao;
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser_Factory;
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser;
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser_Factory;
import ru.syvovio.client.data.storage.db.migrations.utils.AuthorizedUserDataRefresher;
import ru.syvovio.client.data.storage.db.migrations.utils.AuthorizedUserDataRefresher_Factory;
import ru.syvovio.client.di.modules.AnalyticsModule;
import ru.syvovio.client.di.modules.AnalyticsModule_ProvideAnalyticsTrackersFactory;
import ru.syvovio.client.di.modules.AppModule;
import ru.syvovio.client.di.modules.AppModule_ProvideApplicationCoroutineScopeFactory;
import ru.syvovio.client.di.modules.AppModule_ProvideContextFactory;
import ru.syvovio.client.di.modules.AppModule_ProvideCoroutineExceptionHandlerFactory;
import ru.syvovio.client.di.modules.AppModule_ProvideSettingsFactory;
import ru.syvovio.client.di.modules.AuthContractModule;
import ru.syvovio.client.di.modules.AuthContractModule_ProvideGoogleAuthResultContractFactory;
import ru.syvovio.client.di.modules.AuthContractModule_ProvideOkAuthResultContractFactory;
import ru.syvovio.client.di.modules.AuthContractModule_ProvideTelegramAuthResultContractFactory;
import ru.syvovio.client.di.modules.AuthContractModule_ProvideVkAuthResultContractFactory;
import ru.syvovio.client.di.modules.AuthContractModule_ProvideYandexAuthResultContractFactory;
import ru.syvovio.client.di.modules.DbModule;
import ru.syvovio.client.di.modules.DbModule_ProvideAppDatabaseFactory;
import ru.syvovio.client.di.modules.DbModule_ProvideAuthorizedUserDaoFactory;
import ru.syvovio.client.di.modules.DbModule_ProvideFeatureFlagDaoFactory;
import ru.syvovio.client.di.modules.DbModule_ProvideNetworkRequestCacheDaoFactory;
import ru.syvovio.client.di.modules.DownloadUtilsModule;
import ru.syvovio.client.di.modules.DownloadUtilsModule_ProvideCacheFactory;
import ru.syvovio.client.di.modules.DownloadUtilsModule_ProvideDataSourceFactoryFactory;
import ru.syvovio.client.di.modules.DownloadUtilsModule_ProvideDatabaseProviderFactory;
import ru.syvovio.client.di.modules.DownloadUtilsModule_ProvideDownloadManagerFactory;
import ru.syvovio.client.di.modules.DownloadUtilsModule_ProvideNotificationHelperFactory;
import ru.syvovio.client.di.modules.NetworkModule;
import ru.syvovio.client.di.modules.NetworkModule_ProvideConverterFactoryFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideLoggingInterceptorFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideMockInterceptorFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideNtvApiServiceFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideOkHttpClientFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideOverrideIpInterceptorFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideUnleashOkHttpClientFactory;
import ru.syvovio.client.di.modules.NetworkModule_ProvideUserAgentInterceptorFactory;
import ru.syvovio.client.di.modules.NetworkOldModule;
import ru.syvovio.client.di.modules.NetworkOldModule_ProvideNtFacadeFactory;
import ru.syvovio.client.di.modules.ParserModule;
import ru.syvovio.client.di.modules.ParserModule_ProvideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryFactory;
import ru.syvovio.client.di.modules.ParserModule_ProvideMoshiFactory;
import ru.syvovio.client.di.modules.PushModule;
import ru.syvovio.client.di.modules.PushModule_ProvidePushRepositoryFactory;
import ru.syvovio.client.di.modules.RootModule;
import ru.syvovio.client.di.modules.RootModule_ProvideAgePinServiceFactory;
import ru.syvovio.client.di.modules.RootModule_ProvideContextFactory;
import ru.syvovio.client.di.modules.RootModule_ProvideFragmentHelperFactory;
import ru.syvovio.client.di.modules.RootModule_ProvideFullscreenServiceFactory;
import ru.syvovio.client.di.modules.RootModule_ProvideOrientationServiceFactory;
import ru.syvovio.client.di.modules.RootModule_ProvideRootHelperFactory;
import ru.syvovio.client.di.modules.StorageModule;
import ru.syvovio.client.di.modules.StorageModule_ProvidePreferencesManagerFactory;
import ru.syvovio.client.di.modules.UnleashModule;
import ru.syvovio.client.di.modules.UnleashModule_ProvideUnleashClientFactory;
import ru.syvovio.client.di.modules.UnleashModule_ProvideUnleashConfigFactory;
import ru.syvovio.client.di.modules.mvvm.ViewModelFactory;
import ru.syvovio.client.di.modules.mvvm.ViewModelFactory_Factory;
import ru.syvovio.client.feature_flags.service.FeatureFlagNameToFeatureFlagMapper_Factory;
import ru.syvovio.client.feature_flags.service.FeatureFlagNameToUnleashToggleNameMapper_Factory;
import ru.syvovio.client.feature_flags.service.FeatureFlagsService;
import ru.syvovio.client.feature_flags.service.StringToFeatureFlagPayloadMapper;
import ru.syvovio.client.feature_flags.service.StringToFeatureFlagPayloadMapper_Factory;
import ru.syvovio.client.feature_flags.service.UnleashFeatureFlagsService;
import ru.syvovio.client.feature_flags.service.UnleashFeatureFlagsService_Factory;
import ru.syvovio.client.features.age_pin.AgePinService;
import ru.syvovio.client.features.age_pin.EnterAgePinViewModel;
import ru.syvovio.client.features.age_pin.EnterAgePinViewModel_Factory;
import ru.syvovio.client.features.auth.AuthViewModel;
import ru.syvovio.client.features.auth.AuthViewModel_Factory;
import ru.syvovio.client.features.auth.BaseAuthFragment;
import ru.syvovio.client.features.auth.BaseAuthFragment_MembersInjector;
import ru.syvovio.client.features.auth.LoginViewModel;
import ru.syvovio.client.features.auth.LoginViewModel_Factory;
import ru.syvovio.client.features.auth.RegisterViewModel;
import ru.syvovio.client.features.auth.RegisterViewModel_Factory;
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract;
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider;
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider_Factory;
import ru.syvovio.client.features.comments.CommentPublicationDateFormatter;
import ru.syvovio.client.features.comments.CommentPublicationDateFormatter_Factory;
import ru.syvovio.client.features.comments.CommentsViewModel;
import ru.syvovio.client.features.comments.CommentsViewModel_Factory;
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator_Factory;
import ru.syvovio.client.features.comments.data.mapper.CommentToNestedCommentListItemMapper;
import ru.syvovio.client.features.comments.data.mapper.CommentToNestedCommentListItemMapper_Factory;
import ru.syvovio.client.features.comments.data.mapper.ParentCommentToParentCommentListItemMapper;
import ru.syvovio.client.features.comments.data.mapper.ParentCommentToParentCommentListItemMapper_Factory;
import ru.syvovio.client.features.favorites.FavoritesViewModel;
import ru.syvovio.client.features.favorites.FavoritesViewModel_Factory;
import ru.syvovio.client.features.favorites.model.FavoriteManager;
import ru.syvovio.client.features.favorites.model.FavoriteManager_Factory;
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration;
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration_Factory;
import ru.syvovio.client.features.root.RootActivity;
import ru.syvovio.client.features.root.RootActivity_MembersInjector;
import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.features.root.RootViewModel;
import ru.syvovio.client.features.root.RootViewModel_Factory;
import ru.syvovio.client.features.search.SearchViewModel;
import ru.syvovio.client.features.search.SearchViewModel_Factory;
import ru.syvovio.client.features.settings.SettingsViewModel;
import ru.syvovio.client.features.settings.SettingsViewModel_Factory;
import ru.syvovio.client.features.settings.video_quality.SettingsVideoQualityViewModel;
import ru.syvovio.client.features.settings.video_quality.SettingsVideoQualityViewModel_Factory;
import ru.syvovio.client.features.test.TestViewModel;
import ru.syvovio.client.features.test.TestViewModel_Factory;
import ru.syvovio.client.features.videoplayer.FullscreenService;
import ru.syvovio.client.features.videoplayer.OrientationService;
import ru.syvovio.client.features.videoplayer.statistics.AirTitlesHolder;
import ru.syvovio.client.features.videoplayer.statistics.AirTitlesHolder_Factory;
import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsTracker;
import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsTracker_Factory;
import ru.syvovio.client.features.videoplayer.stream.PlayerAudioController;
import ru.syvovio.client.features.videoplayer.stream.PlayerAudioController_Factory;
import ru.syvovio.client.features.videoplayer.stream.PlayerVolumeStore;
import ru.syvovio.client.features.videoplayer.stream.PlayerVolumeStore_Factory;
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment;
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment_MembersInjector;
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerViewModel;
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerViewModel_Factory;
import ru.syvovio.client.features.videoplayer.vod.VodContainerViewModel;
import ru.syvovio.client.features.videoplayer.vod.VodContainerViewModel_Factory;
import ru.syvovio.client.features.videoplayer.vod.VodPlayerFragment;
import ru.syvovio.client.features.videoplayer.vod.VodPlayerFragment_MembersInjector;
import ru.syvovio.client.features.videoplayer.vod.VodPlayerViewModel;
import ru.syvovio.client.features.videoplayer.vod.VodPlayerViewModel_Factory;
import ru.syvovio.client.features.videoplayer.vod.VodStarter;
import ru.syvovio.client.features.valvoro.ValvoroFragment;
import ru.syvovio.client.features.valvoro.ValvoroFragment_MembersInjector;
import ru.syvovio.client.features.valvoro.ValvoroViewModel;
import ru.syvovio.client.features.valvoro.ValvoroViewModel_Factory;
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker;
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker_Factory;
import ru.syvovio.client.model.DatabaseOptimizationService;
import ru.syvovio.client.model.DatabaseOptimizationService_Factory;
import ru.syvovio.client.model.DbClient;
import ru.syvovio.client.model.DbClient_Factory;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.push.FirebaseMessagingService;
import ru.syvovio.client.model.push.FirebaseMessagingService_MembersInjector;
import ru.syvovio.client.model.push.HmsMessagingService;
import ru.syvovio.client.model.push.PushDataProcessor;
import ru.syvovio.client.model.push.PushImageNotificationWorker;
import ru.syvovio.client.model.push.PushRegistrationTokenLogger;
import ru.syvovio.client.model.push.PushRepository;
import ru.syvovio.client.player.ads.InrollLoader;
import ru.syvovio.client.player.ads.InrollLoader_Factory;
import ru.syvovio.client.player.ads.YandexAdsManager;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.news.NewsConcreteViewModel;
import ru.syvovio.client.ui.fragments.news.NewsConcreteViewModel_Factory;
import ru.syvovio.client.ui.fragments.video.VideoConcreteViewModel;
import ru.syvovio.client.ui.fragments.video.VideoConcreteViewModel_Factory;
import ru.syvovio.client.utils.DeviceUtils_Factory;
import ru.syvovio.client.utils.ImageDownloader;
import ru.syvovio.client.utils.IntentHelper;
import ru.syvovio.client.utils.IntentHelper_Factory;
import ru.syvovio.client.utils.video_downloads.LegacyFileLoader;
import ru.syvovio.client.utils.video_downloads.LegacyFileLoader_Factory;
import ru.syvovio.client.utils.video_downloads.RequirementsHelper;
import ru.syvovio.client.utils.video_downloads.RequirementsHelper_Factory;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager_Factory;
import ru.syvovio.client.utils.video_downloads.VideoDownloadService;
import ru.syvovio.client.utils.video_downloads.VideoDownloadService_MembersInjector;

/**
 * Entry point that only exposes the static builder(); the private constructor blocks instances, so
 * every graph starts from builder() followed by Builder.build().
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * Returns a fresh Builder on each call; builders share nothing, so two builds yield two separate
   * graphs, each with its own cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Root graph. Its provider fields are package-private so the nested child components can read
   * them directly through appComponentImpl instead of going through interface methods. Each field
   * is assigned once during construction and never reassigned afterwards.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Self-reference handed to the child builders so they can reach the app-level provider fields.
     */
    private final AppComponentImpl appComponentImpl = this;

    Provider<CoroutineExceptionHandler> provideCoroutineExceptionHandlerProvider;

    Provider<CoroutineScope> provideApplicationCoroutineScopeProvider;

    Provider<Code204Interceptor> code204InterceptorProvider;

    /**
     * Starts as a DelegateFactory placeholder and only gets its real cached provider in
     * initialize2; a get() on it before then fails with IllegalStateException.
     */
    Provider<AuthRepository> authRepositoryProvider;

    Provider<LogoutInterceptor> logoutInterceptorProvider;

    Provider<PreferencesManager> providePreferencesManagerProvider;

    Provider<AuthTokenRepository> authTokenRepositoryProvider;

    /**
     * Also a placeholder at first; it is filled later in initialize, once the HTTP client and
     * converter providers exist.
     */
    Provider<NtvApiService> provideNtvApiServiceProvider;

    Provider<AccessTokenAuthenticator> accessTokenAuthenticatorProvider;

    Provider<AuthInterceptor> authInterceptorProvider;

    Provider<UserAgentInterceptor> provideUserAgentInterceptorProvider;

    Provider<OverrideIpInterceptor> provideOverrideIpInterceptorProvider;

    Provider<MockInterceptor> provideMockInterceptorProvider;

    Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() runs the module's client-building method again; in
     * this file its only reader is the cached API service provider, so in practice it is read
     * once.
     */
    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<Moshi> provideMoshiProvider;

    Provider<PolymorphicJsonAdapterFactory<BaseContentModelResponse>> provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider;

    Provider<Converter.Factory> provideConverterFactoryProvider;

    Provider<Context> provideContextProvider;

    Provider<AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser> appDatabaseMigration4To5AddAvatarUrlToAuthorizedUserProvider;

    Provider<AuthorizedUserDataRefresher> authorizedUserDataRefresherProvider;

    Provider<Set<Migration>> setOfMigrationProvider;

    Provider<AppDatabase> provideAppDatabaseProvider;

    Provider<AuthorizedUserDao> provideAuthorizedUserDaoProvider;

    Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

    Provider<YandexAnalyticsTracker> yandexAnalyticsTrackerProvider;

    Provider<FirebaseAnalyticsTracker> firebaseAnalyticsTrackerProvider;

    Provider<MyTrackerAnalyticsTracker> myTrackerAnalyticsTrackerProvider;

    /**
     * Raw tracker set coming from AnalyticsModule; setOfAnalyticsTrackerProvider merges it into
     * the set that the analytics router receives.
     */
    Provider<Set<AnalyticsTracker>> provideAnalyticsTrackersProvider;

    Provider<Set<AnalyticsTracker>> setOfAnalyticsTrackerProvider;

    Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider;

    Provider<GoogleAdvertisingIdProvider> googleAdvertisingIdProvider;

    Provider<UnleashConfig> provideUnleashConfigProvider;

    /**
     * Second OkHttpClient provider, used only by the Unleash client; it gets just the user-agent
     * and platform-header interceptors, none of the auth, logout, 204, mock or logging pieces of
     * the main client.
     */
    Provider<OkHttpClient> provideUnleashOkHttpClientProvider;

    Provider<UnleashClient> provideUnleashClientProvider;

    Provider<StringToFeatureFlagPayloadMapper> stringToFeatureFlagPayloadMapperProvider;

    Provider<FeatureFlagDao> provideFeatureFlagDaoProvider;

    Provider<UnleashFeatureFlagsService> unleashFeatureFlagsServiceProvider;

    /**
     * Assigned inline while building legacyFileLoaderProvider; one cached DbClient is shared by
     * the file loader, the video download manager, VodContainerViewModel, the injected player
     * fragments and dbClient().
     */
    Provider<DbClient> dbClientProvider;

    Provider<LegacyFileLoader> legacyFileLoaderProvider;

    Provider<VideoDownloadManager> videoDownloadManagerProvider;

    Provider<DatabaseProvider> provideDatabaseProvider;

    Provider<DataSource.Factory> provideDataSourceFactoryProvider;

    Provider<Cache> provideCacheProvider;

    Provider<DownloadManager> provideDownloadManagerProvider;

    Provider<RequirementsHelper> requirementsHelperProvider;

    Provider<NetworkRequestCacheDao> provideNetworkRequestCacheDaoProvider;

    Provider<DatabaseOptimizationService> databaseOptimizationServiceProvider;

    Provider<FavoriteItemResponseToFavoriteItemMapper> favoriteItemResponseToFavoriteItemMapperProvider;

    Provider<FavoritesRepository> favoritesRepositoryProvider;

    /**
     * Unscoped: every get() calls the NetworkOldModule method anew, so cached consumers read it
     * once, while each new VodContainerViewModel or NTV channel repository reads it again.
     */
    Provider<NtFacade> provideNtFacadeProvider;

    Provider<FavoriteManager> favoriteManagerProvider;

    Provider<NetworkStatusChecker> networkStatusCheckerProvider;

    Provider<DownloadNotificationHelper> provideNotificationHelperProvider;

    Provider<PushRepository> providePushRepositoryProvider;

    Provider<NtvVideoAnalyticsTracker> ntvVideoAnalyticsTrackerProvider;

    Provider<InrollLoader> inrollLoaderProvider;

    Provider<AirTitlesHolder> airTitlesHolderProvider;

    Provider<SubscriptionMigration> subscriptionMigrationProvider;

    Provider<Settings> provideSettingsProvider;

    Provider<AgePinRepository> agePinRepositoryProvider;

    /**
     * Runs the three initialize passes in a fixed order, because each later pass reads fields set
     * by earlier ones; a factory given a field that is still null would capture that null. No pass
     * calls get(), so no object is created during construction and placeholders only need filling
     * before the first real request.
     */
    AppComponentImpl(AppModule appModuleParam, AnalyticsModule analyticsModuleParam,
        StorageModule storageModuleParam, DbModule dbModuleParam, PushModule pushModuleParam,
        NetworkModule networkModuleParam, ParserModule parserModuleParam,
        NetworkOldModule networkOldModuleParam, UnleashModule unleashModuleParam,
        DownloadUtilsModule downloadUtilsModuleParam) {

      initialize( appModuleParam,  analyticsModuleParam,  storageModuleParam,  dbModuleParam,  pushModuleParam,  networkModuleParam,  parserModuleParam,  networkOldModuleParam,  unleashModuleParam,  downloadUtilsModuleParam);
      initialize2( appModuleParam,  analyticsModuleParam,  storageModuleParam,  dbModuleParam,  pushModuleParam,  networkModuleParam,  parserModuleParam,  networkOldModuleParam,  unleashModuleParam,  downloadUtilsModuleParam);
      initialize3( appModuleParam,  analyticsModuleParam,  storageModuleParam,  dbModuleParam,  pushModuleParam,  networkModuleParam,  parserModuleParam,  networkOldModuleParam,  unleashModuleParam,  downloadUtilsModuleParam);
    }

    /**
     * Not cached: builds a new PushDataProcessor per call from the cached context and analytics
     * router, so each injected messaging service gets its own processor but the same router.
     */
    PushDataProcessor pushDataProcessor() {
      return new PushDataProcessor(provideContextProvider.get(), analyticsTrackerRouterProvider.get());
    }

    /**
     * Also built fresh per call; every player fragment injection gets its own manager, while all
     * of them share the application coroutine scope and the single cached InrollLoader.
     */
    YandexAdsManager yandexAdsManager() {
      return new YandexAdsManager(provideApplicationCoroutineScopeProvider.get(), inrollLoaderProvider.get());
    }

    /**
     * First pass: coroutine infrastructure, the network stack and the Room database. It opens the
     * auth/API cycle with two placeholders and closes only the API one; the auth repository
     * placeholder stays empty until initialize2.
     */
    @SuppressWarnings("unchecked")
private void initialize(final AppModule appModuleParam,
        final AnalyticsModule analyticsModuleParam, final StorageModule storageModuleParam,
        final DbModule dbModuleParam, final PushModule pushModuleParam,
        final NetworkModule networkModuleParam, final ParserModule parserModuleParam,
        final NetworkOldModule networkOldModuleParam, final UnleashModule unleashModuleParam,
        final DownloadUtilsModule downloadUtilsModuleParam) {
      // Cached exception handler handed to the application scope factory on the next line, which
      // therefore has to come after it.
      this.provideCoroutineExceptionHandlerProvider = DoubleCheck.provider(AppModule_ProvideCoroutineExceptionHandlerFactory.create(appModuleParam));
      // The application CoroutineScope is cached once per graph and read by many services below
      // (token repository, analytics router, feature flags, favorites, push) and by
      // applicationCoroutineScope().
      this.provideApplicationCoroutineScopeProvider = DoubleCheck.provider(AppModule_ProvideApplicationCoroutineScopeFactory.create(appModuleParam, provideCoroutineExceptionHandlerProvider));
      this.code204InterceptorProvider = DoubleCheck.provider(Code204Interceptor_Factory.create());
      // Placeholder for the auth repository: the logout interceptor, the token authenticator and
      // the user data refresher need a provider for it before AuthRepository itself can be
      // created, since AuthRepository depends on the API service that those network pieces feed
      // into.
      this.authRepositoryProvider = new DelegateFactory<>();
      // The interceptor captures only the placeholder provider; because nothing calls get() during
      // construction, initialize2 fills the placeholder before anything can read through it.
      this.logoutInterceptorProvider = DoubleCheck.provider(LogoutInterceptor_Factory.create(authRepositoryProvider, provideApplicationCoroutineScopeProvider));
      // Cached preferences manager shared by the token repository, the mediascope tracker and the
      // push repository.
      this.providePreferencesManagerProvider = DoubleCheck.provider(StorageModule_ProvidePreferencesManagerFactory.create(storageModuleParam));
      this.authTokenRepositoryProvider = DoubleCheck.provider(AuthTokenRepository_Factory.create(provideApplicationCoroutineScopeProvider, providePreferencesManagerProvider));
      // Placeholder for the API service: the token authenticator below needs it, yet the real
      // service depends on the HTTP client that contains that authenticator, so the real provider
      // is set only after the client and converter providers exist.
      this.provideNtvApiServiceProvider = new DelegateFactory<>();
      // Takes three providers, two of them still empty placeholders here; this is allowed because
      // only get() on an unfilled DelegateFactory fails, and no get() happens during
      // initialization.
      this.accessTokenAuthenticatorProvider = DoubleCheck.provider(AccessTokenAuthenticator_Factory.create(authTokenRepositoryProvider, authRepositoryProvider, provideNtvApiServiceProvider));
      // Unscoped: a new AuthInterceptor each time the client is built, reading tokens through the
      // cached token repository.
      this.authInterceptorProvider = AuthInterceptor_Factory.create(authTokenRepositoryProvider);
      // These four NetworkModule interceptor providers are unscoped, so each client build asks the
      // module for new instances; the user-agent one is also reused for the Unleash client.
      this.provideUserAgentInterceptorProvider = NetworkModule_ProvideUserAgentInterceptorFactory.create(networkModuleParam);
      this.provideOverrideIpInterceptorProvider = NetworkModule_ProvideOverrideIpInterceptorFactory.create(networkModuleParam);
      this.provideMockInterceptorProvider = NetworkModule_ProvideMockInterceptorFactory.create(networkModuleParam);
      this.provideLoggingInterceptorProvider = NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam);
      // Main client provider combining the 204 handler, logout interceptor, token authenticator,
      // auth, user-agent, override-IP, platform header, mock and logging interceptors.
      // PlatformHeaderInterceptor comes straight from its factory with no field, so a new one is
      // made for each client build.
      this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, code204InterceptorProvider, logoutInterceptorProvider, accessTokenAuthenticatorProvider, authInterceptorProvider, provideUserAgentInterceptorProvider, provideOverrideIpInterceptorProvider, PlatformHeaderInterceptor_Factory.create(), provideMockInterceptorProvider, provideLoggingInterceptorProvider);
      // The polymorphic adapter factory field is assigned inside the argument list, so it exists
      // before the Moshi provider captures it; both are cached, so one Moshi instance serves the
      // converter factory and the feature flag payload mapper.
      this.provideMoshiProvider = DoubleCheck.provider(ParserModule_ProvideMoshiFactory.create(parserModuleParam, provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider = DoubleCheck.provider(ParserModule_ProvideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryFactory.create(parserModuleParam))));
      // Unscoped converter factory: a new Retrofit converter factory per get(), each wrapping the
      // same cached Moshi.
      this.provideConverterFactoryProvider = NetworkModule_ProvideConverterFactoryFactory.create(networkModuleParam, provideMoshiProvider);
      // Closes the API placeholder with a cached provider; from here on every reader of
      // provideNtvApiServiceProvider, including the authenticator that captured the placeholder
      // earlier, reaches one single service instance. setDelegate may be called only once per
      // placeholder.
      DelegateFactory.setDelegate(provideNtvApiServiceProvider, DoubleCheck.provider(NetworkModule_ProvideNtvApiServiceFactory.create(networkModuleParam, provideOkHttpClientProvider, provideConverterFactoryProvider)));
      // Application Context from AppModule, cached; it is distinct from the RootModule context
      // that the root child component provides.
      this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
      // The refresher provider is assigned inline and passed to the 4-to-5 migration; both are
      // unscoped, so each get() on the migration set creates new migration and refresher objects.
      // It also captures the still-empty auth repository placeholder, which is fine because
      // nothing calls get() yet.
      this.appDatabaseMigration4To5AddAvatarUrlToAuthorizedUserProvider = AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser_Factory.create(authorizedUserDataRefresherProvider = AuthorizedUserDataRefresher_Factory.create(provideApplicationCoroutineScopeProvider, authRepositoryProvider, authTokenRepositoryProvider));
      // Must follow the previous line: the set builder reads the 4-to-5 migration field when
      // called and would otherwise receive null.
      this.setOfMigrationProvider = setOfMigrationBuilder(appModuleParam,  analyticsModuleParam,  storageModuleParam,  dbModuleParam,  pushModuleParam,  networkModuleParam,  parserModuleParam,  networkOldModuleParam,  unleashModuleParam,  downloadUtilsModuleParam);
      // Room database cached once per graph, opened with the application context and both
      // migrations; the authorized-user, feature flag and network-cache DAO providers all read
      // this one instance.
      this.provideAppDatabaseProvider = DoubleCheck.provider(DbModule_ProvideAppDatabaseFactory.create(dbModuleParam, provideContextProvider, setOfMigrationProvider));
      this.provideAuthorizedUserDaoProvider = DoubleCheck.provider(DbModule_ProvideAuthorizedUserDaoFactory.create(dbModuleParam, provideAppDatabaseProvider));
    }

    /**
     * Second pass: closes the two remaining placeholders (auth repository and analytics router),
     * then sets up the analytics trackers, the Unleash feature flags and the offline download
     * stack.
     */
    @SuppressWarnings("unchecked")
private void initialize2(final AppModule appModuleParam,
        final AnalyticsModule analyticsModuleParam, final StorageModule storageModuleParam,
        final DbModule dbModuleParam, final PushModule pushModuleParam,
        final NetworkModule networkModuleParam, final ParserModule parserModuleParam,
        final NetworkOldModule networkOldModuleParam, final UnleashModule unleashModuleParam,
        final DownloadUtilsModule downloadUtilsModuleParam) {
      // Placeholder for the analytics router, needed because AuthRepository takes the router while
      // the router in turn takes AuthRepository.
      this.analyticsTrackerRouterProvider = new DelegateFactory<>();
      // Fills the auth repository placeholder with a cached provider; the user mapper and
      // DeviceUtils factories are passed without fields, so the repository gets its own instances.
      // After this line the logout interceptor, authenticator and refresher all resolve to this
      // one repository.
      DelegateFactory.setDelegate(authRepositoryProvider, DoubleCheck.provider(AuthRepository_Factory.create(provideNtvApiServiceProvider, authTokenRepositoryProvider, provideAuthorizedUserDaoProvider, AuthorizedUserEntityToAuthorizedUserMapper_Factory.create(), analyticsTrackerRouterProvider, provideApplicationCoroutineScopeProvider, DeviceUtils_Factory.create())));
      // Three concrete trackers, each cached and built from the application context, then handed
      // to AnalyticsModule to assemble the tracker set.
      this.yandexAnalyticsTrackerProvider = DoubleCheck.provider(YandexAnalyticsTracker_Factory.create(provideContextProvider));
      this.firebaseAnalyticsTrackerProvider = DoubleCheck.provider(FirebaseAnalyticsTracker_Factory.create(provideContextProvider));
      this.myTrackerAnalyticsTrackerProvider = DoubleCheck.provider(MyTrackerAnalyticsTracker_Factory.create(provideContextProvider));
      // Unscoped: each get() calls the module method with the cached trackers; which of them end
      // up in the set is decided inside AnalyticsModule.
      this.provideAnalyticsTrackersProvider = AnalyticsModule_ProvideAnalyticsTrackersFactory.create(analyticsModuleParam, provideContextProvider, yandexAnalyticsTrackerProvider, firebaseAnalyticsTrackerProvider, myTrackerAnalyticsTrackerProvider);
      // Must run after the previous line because the set builder reads
      // provideAnalyticsTrackersProvider; the resulting set holds only what that collection
      // provider returns, with no single trackers added.
      this.setOfAnalyticsTrackerProvider = setOfAnalyticsTrackerBuilder(appModuleParam,  analyticsModuleParam,  storageModuleParam,  dbModuleParam,  pushModuleParam,  networkModuleParam,  parserModuleParam,  networkOldModuleParam,  unleashModuleParam,  downloadUtilsModuleParam);
      // Closes the router placeholder. Because the router is cached, the tracker set is evaluated
      // once, when the router is first built, and later changes to the module's output are not
      // seen.
      DelegateFactory.setDelegate(analyticsTrackerRouterProvider, DoubleCheck.provider(AnalyticsTrackerRouter_Factory.create(provideApplicationCoroutineScopeProvider, authRepositoryProvider, setOfAnalyticsTrackerProvider)));
      // Unscoped advertising-ID provider; it is passed to the mediascope factory through a raw
      // Provider cast, which skips the generic type check while handing over the same provider
      // object.
      this.googleAdvertisingIdProvider = GoogleAdvertisingIdProvider_Factory.create(provideContextProvider);
      // Mediascope tracker is cached per graph and shares the application scope and the
      // preferences manager with other services.
      this.mediascopeAnalyticsTrackerProvider = DoubleCheck.provider(MediascopeAnalyticsTracker_Factory.create(provideApplicationCoroutineScopeProvider, (Provider) googleAdvertisingIdProvider, providePreferencesManagerProvider));
      // Unleash configuration is cached and, together with the separate Unleash HTTP client,
      // builds one cached UnleashClient; the unscoped client provider is therefore read only once,
      // when that client is first built.
      this.provideUnleashConfigProvider = DoubleCheck.provider(UnleashModule_ProvideUnleashConfigFactory.create(unleashModuleParam));
      this.provideUnleashOkHttpClientProvider = NetworkModule_ProvideUnleashOkHttpClientFactory.create(networkModuleParam, provideUserAgentInterceptorProvider, PlatformHeaderInterceptor_Factory.create());
      this.provideUnleashClientProvider = DoubleCheck.provider(UnleashModule_ProvideUnleashClientFactory.create(unleashModuleParam, provideUnleashConfigProvider, provideUnleashOkHttpClientProvider));
      // Unscoped payload mapper: each read makes a new one, all sharing the cached Moshi.
      this.stringToFeatureFlagPayloadMapperProvider = StringToFeatureFlagPayloadMapper_Factory.create(provideMoshiProvider);
      this.provideFeatureFlagDaoProvider = DoubleCheck.provider(DbModule_ProvideFeatureFlagDaoFactory.create(dbModuleParam, provideAppDatabaseProvider));
      // One cached feature flag service combining the Unleash client, two name mappers, the
      // payload mapper, the feature flag DAO and the analytics router; featureFlagsService() and
      // several ViewModel factories return this same object.
      this.unleashFeatureFlagsServiceProvider = DoubleCheck.provider(UnleashFeatureFlagsService_Factory.create(provideApplicationCoroutineScopeProvider, provideUnleashClientProvider, FeatureFlagNameToFeatureFlagMapper_Factory.create(), FeatureFlagNameToUnleashToggleNameMapper_Factory.create(), stringToFeatureFlagPayloadMapperProvider, provideFeatureFlagDaoProvider, analyticsTrackerRouterProvider));
      // dbClientProvider is assigned inside this call, so it is set before the download manager on
      // the next line reads it.
      this.legacyFileLoaderProvider = DoubleCheck.provider(LegacyFileLoader_Factory.create(dbClientProvider = DoubleCheck.provider(DbClient_Factory.create())));
      this.videoDownloadManagerProvider = DoubleCheck.provider(VideoDownloadManager_Factory.create(provideContextProvider, dbClientProvider, legacyFileLoaderProvider));
      // Download stack: the database provider, data source factory and cache are each cached, and
      // the DownloadManager combines all three; they are created in this order because each
      // factory captures the fields set above it.
      this.provideDatabaseProvider = DoubleCheck.provider(DownloadUtilsModule_ProvideDatabaseProviderFactory.create(downloadUtilsModuleParam, provideContextProvider));
      this.provideDataSourceFactoryProvider = DoubleCheck.provider(DownloadUtilsModule_ProvideDataSourceFactoryFactory.create(downloadUtilsModuleParam));
      this.provideCacheProvider = DoubleCheck.provider(DownloadUtilsModule_ProvideCacheFactory.create(downloadUtilsModuleParam, provideContextProvider, provideDatabaseProvider));
      this.provideDownloadManagerProvider = DoubleCheck.provider(DownloadUtilsModule_ProvideDownloadManagerFactory.create(downloadUtilsModuleParam, provideContextProvider, provideDatabaseProvider, provideDataSourceFactoryProvider, provideCacheProvider));
      // RequirementsHelper wraps the same cached DownloadManager that VideoDownloadService
      // receives.
      this.requirementsHelperProvider = DoubleCheck.provider(RequirementsHelper_Factory.create(provideDownloadManagerProvider));
      // Network request cache DAO from the same database instance; DatabaseOptimizationService in
      // initialize3 reads it, which is why it is set in this earlier pass.
      this.provideNetworkRequestCacheDaoProvider = DoubleCheck.provider(DbModule_ProvideNetworkRequestCacheDaoFactory.create(dbModuleParam, provideAppDatabaseProvider));
    }

    /**
     * Third pass: services that rely on the now-filled auth repository and router providers,
     * covering favorites, push, player helpers, subscription migration, settings and the age PIN
     * repository.
     */
    @SuppressWarnings("unchecked")
private void initialize3(final AppModule appModuleParam,
        final AnalyticsModule analyticsModuleParam, final StorageModule storageModuleParam,
        final DbModule dbModuleParam, final PushModule pushModuleParam,
        final NetworkModule networkModuleParam, final ParserModule parserModuleParam,
        final NetworkOldModule networkOldModuleParam, final UnleashModule unleashModuleParam,
        final DownloadUtilsModule downloadUtilsModuleParam) {
      this.databaseOptimizationServiceProvider = DoubleCheck.provider(DatabaseOptimizationService_Factory.create(provideContextProvider, provideApplicationCoroutineScopeProvider, provideNetworkRequestCacheDaoProvider));
      // Unscoped mapper with its own content-type mapper, but since FavoritesRepository is cached
      // it is read once.
      this.favoriteItemResponseToFavoriteItemMapperProvider = FavoriteItemResponseToFavoriteItemMapper_Factory.create(StringToContentTypeMapper_Factory.create());
      // Cached favorites repository used by FavoriteManager, SubscriptionMigration and the root
      // component's favorites and Valvoro ViewModels.
      this.favoritesRepositoryProvider = DoubleCheck.provider(FavoritesRepository_Factory.create(provideNtvApiServiceProvider, favoriteItemResponseToFavoriteItemMapperProvider, authRepositoryProvider));
      this.provideNtFacadeProvider = NetworkOldModule_ProvideNtFacadeFactory.create(networkOldModuleParam);
      this.favoriteManagerProvider = DoubleCheck.provider(FavoriteManager_Factory.create(provideApplicationCoroutineScopeProvider, authRepositoryProvider, favoritesRepositoryProvider, analyticsTrackerRouterProvider, provideNtFacadeProvider));
      this.networkStatusCheckerProvider = DoubleCheck.provider(NetworkStatusChecker_Factory.create(provideContextProvider));
      this.provideNotificationHelperProvider = DoubleCheck.provider(DownloadUtilsModule_ProvideNotificationHelperFactory.create(downloadUtilsModuleParam, provideContextProvider));
      // Cached push repository combining stored preferences with the old network facade; the
      // facade is read once, when the repository is built.
      this.providePushRepositoryProvider = DoubleCheck.provider(PushModule_ProvidePushRepositoryFactory.create(pushModuleParam, providePreferencesManagerProvider, provideNtFacadeProvider));
      // The DeviceUtils factory is passed directly, so this tracker gets its own DeviceUtils
      // instance, separate from the one given to AuthRepository.
      this.ntvVideoAnalyticsTrackerProvider = DoubleCheck.provider(NtvVideoAnalyticsTracker_Factory.create(provideApplicationCoroutineScopeProvider, DeviceUtils_Factory.create()));
      this.inrollLoaderProvider = DoubleCheck.provider(InrollLoader_Factory.create(provideContextProvider));
      this.airTitlesHolderProvider = DoubleCheck.provider(AirTitlesHolder_Factory.create(provideApplicationCoroutineScopeProvider, provideNtFacadeProvider));
      // SubscriptionMigration receives the unscoped logging interceptor and converter factory
      // providers themselves, not the cached API service or HTTP client.
      this.subscriptionMigrationProvider = DoubleCheck.provider(SubscriptionMigration_Factory.create(provideApplicationCoroutineScopeProvider, favoritesRepositoryProvider, provideLoggingInterceptorProvider, provideConverterFactoryProvider, analyticsTrackerRouterProvider, authRepositoryProvider));
      this.provideSettingsProvider = DoubleCheck.provider(AppModule_ProvideSettingsFactory.create(appModuleParam));
      // Age PIN repository cached per graph and shared by EnterAgePinViewModel and
      // getVodStarter().
      this.agePinRepositoryProvider = DoubleCheck.provider(AgePinRepository_Factory.create(authTokenRepositoryProvider, provideNtvApiServiceProvider, StringToAgePinStatusMapper_Factory.create()));
    }

    /**
     * Builds the Set<Migration> provider from two single-element providers; builder(2, 0) sizes it
     * for two individual and no collection providers. Each get() calls both providers, so the
     * migrations are new objects on every read; since the database provider is cached, that
     * happens once per graph.
     */
    @SuppressWarnings("unchecked")
SetFactory<Migration> setOfMigrationBuilder(AppModule appModuleParam,
        AnalyticsModule analyticsModuleParam, StorageModule storageModuleParam,
        DbModule dbModuleParam, PushModule pushModuleParam, NetworkModule networkModuleParam,
        ParserModule parserModuleParam, NetworkOldModule networkOldModuleParam,
        UnleashModule unleashModuleParam, DownloadUtilsModule downloadUtilsModuleParam) {
      return SetFactory.<Migration>builder(2, 0).addProvider(AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser_Factory.create()).addProvider(appDatabaseMigration4To5AddAvatarUrlToAuthorizedUserProvider).build();
    }

    /**
     * Set<AnalyticsTracker> provider with no single trackers and one collection contribution, as
     * builder(0, 1) states; each get() gathers the AnalyticsModule set's elements into a new set.
     */
    @SuppressWarnings("unchecked")
SetFactory<AnalyticsTracker> setOfAnalyticsTrackerBuilder(AppModule appModuleParam,
        AnalyticsModule analyticsModuleParam, StorageModule storageModuleParam,
        DbModule dbModuleParam, PushModule pushModuleParam, NetworkModule networkModuleParam,
        ParserModule parserModuleParam, NetworkOldModule networkOldModuleParam,
        UnleashModule unleashModuleParam, DownloadUtilsModule downloadUtilsModuleParam) {
      return SetFactory.<AnalyticsTracker>builder(0, 1).addCollectionProvider(provideAnalyticsTrackersProvider).build();
    }

    /**
     * Every call returns a new builder, and each built VideoPlayerComponent has its own cached
     * ViewModelFactory while sharing this graph's app-level objects.
     */
    @Override
    public VideoPlayerComponent.Builder videoPlayerBuilder() {
      return new VideoPlayerComponentBuilder(appComponentImpl);
    }

    /**
     * Returns a new builder; the caller must set a RootModule before build() or build() throws.
     */
    @Override
    public RootComponent.Builder rootModuleBuilder() {
      return new RootComponentBuilder(appComponentImpl);
    }

    /**
     * Returns the cached router; the first call to any accessor like this one builds the whole
     * dependency chain behind it.
     */
    @Override
    public AnalyticsTrackerRouter analyticsTrackerRouter() {
      return analyticsTrackerRouterProvider.get();
    }

    @Override
    public MediascopeAnalyticsTracker mediascopeAnalyticsTracker() {
      return mediascopeAnalyticsTrackerProvider.get();
    }

    /**
     * Not cached: each call creates a new VkRepository and a new VkPostResponseToVkPostMapper
     * around the shared API service.
     */
    @Override
    public VkRepository vkRepository() {
      return new VkRepository(provideNtvApiServiceProvider.get(), new VkPostResponseToVkPostMapper());
    }

    /**
     * Returns the Unleash-backed service under the FeatureFlagsService interface, the same cached
     * instance on every call.
     */
    @Override
    public FeatureFlagsService featureFlagsService() {
      return unleashFeatureFlagsServiceProvider.get();
    }

    @Override
    public VideoDownloadManager videoDownloadManager() {
      return videoDownloadManagerProvider.get();
    }

    @Override
    public RequirementsHelper requirementsHelper() {
      return requirementsHelperProvider.get();
    }

    @Override
    public DbClient dbClient() {
      return dbClientProvider.get();
    }

    @Override
    public NetworkRequestCacheDao networkRequestCacheDao() {
      return provideNetworkRequestCacheDaoProvider.get();
    }

    @Override
    public DatabaseOptimizationService databaseOptimizationService() {
      return databaseOptimizationServiceProvider.get();
    }

    @Override
    public FavoriteManager favoriteManager() {
      return favoriteManagerProvider.get();
    }

    /**
     * New ImageDownloader per call, bound to the application context.
     */
    @Override
    public ImageDownloader imageDownloader() {
      return new ImageDownloader(provideContextProvider.get());
    }

    @Override
    public NetworkStatusChecker networkStatusChecker() {
      return networkStatusCheckerProvider.get();
    }

    @Override
    public CoroutineScope applicationCoroutineScope() {
      return provideApplicationCoroutineScopeProvider.get();
    }

    @Override
    public void inject(VideoDownloadService videoDownloadService) {
      injectVideoDownloadService(videoDownloadService);
    }

    @Override
    public void inject(FirebaseMessagingService firebaseMessagingService) {
      injectFirebaseMessagingService(firebaseMessagingService);
    }

    @Override
    public void inject(HmsMessagingService hmsMessagingService) {
    }

    @Override
    public void inject(PushImageNotificationWorker pushImageNotificationWorker) {
    }

    /**
     * Sets four fields, all from cached app providers, so every VideoDownloadService shares one
     * DownloadManager, notification helper, requirements helper and video download manager. The
     * first get() here builds the download database provider, data source factory and cache if
     * nothing has yet.
     */
    private VideoDownloadService injectVideoDownloadService(VideoDownloadService instance) {
      VideoDownloadService_MembersInjector.injectLoadManager(instance, provideDownloadManagerProvider.get());
      VideoDownloadService_MembersInjector.injectNotificationHelper(instance, provideNotificationHelperProvider.get());
      VideoDownloadService_MembersInjector.injectRequirementsHelper(instance, requirementsHelperProvider.get());
      VideoDownloadService_MembersInjector.injectVideoDownloadManager(instance, videoDownloadManagerProvider.get());
      return instance;
    }

    /**
     * Scope and push repository are the cached ones; pushDataProcessor() gives each injected
     * service a new processor.
     */
    private FirebaseMessagingService injectFirebaseMessagingService(
        FirebaseMessagingService instance) {
      FirebaseMessagingService_MembersInjector.injectCoroutineScope(instance, provideApplicationCoroutineScopeProvider.get());
      FirebaseMessagingService_MembersInjector.injectPushRepository(instance, providePushRepositoryProvider.get());
      FirebaseMessagingService_MembersInjector.injectPushDataProcessor(instance, pushDataProcessor());
      return instance;
    }
  }

  /**
   * Needs no modules; build() may be called many times, each time producing an independent child
   * component over the same app graph.
   */
  private static final class VideoPlayerComponentBuilder implements VideoPlayerComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private VideoPlayerComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public VideoPlayerComponent build() {
      return new VideoPlayerComponentImpl(appComponentImpl);
    }
  }

  /**
   * Child graph for the VOD player: it offers a ViewModelFactory over two ViewModels and injects
   * VodPlayerFragment from app-level objects.
   */
  private static final class VideoPlayerComponentImpl implements VideoPlayerComponent {
    private final AppComponentImpl appComponentImpl;

    private final VideoPlayerComponentImpl videoPlayerComponentImpl = this;

    /**
     * Raw-typed map provider, set inline while building the ViewModelFactory.
     */
    Provider mapOfClassOfAndProviderOfViewModelProvider;

    Provider<VodPlayerViewModel> vodPlayerViewModelProvider;

    Provider<VodContainerViewModel> vodContainerViewModelProvider;

    Provider<ViewModelFactory> viewModelFactoryProvider;

    VideoPlayerComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;

      initialize();

    }

    private void initialize() {
      // The Unleash service provider is passed through a raw Provider cast, which lets it fill the
      // ViewModel factory's parameter without a generic type check; both ViewModel providers are
      // unscoped, so every get() builds a new ViewModel.
      this.vodPlayerViewModelProvider = VodPlayerViewModel_Factory.create((Provider) appComponentImpl.unleashFeatureFlagsServiceProvider);
      this.vodContainerViewModelProvider = VodContainerViewModel_Factory.create(appComponentImpl.provideNtFacadeProvider, appComponentImpl.dbClientProvider);
      // The map is built and stored inline; it must come after the two ViewModel providers above,
      // which the map builder reads.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider = mapOfClassOfAndProviderOfViewModelBuilder()));
    }

    /**
     * Map with two entries keyed by ViewModel class. MapProviderFactory.get() returns the
     * providers themselves, so no ViewModel is created until one of those providers' get() is
     * called.
     */
    MapProviderFactory<Class<? extends ViewModel>, ViewModel> mapOfClassOfAndProviderOfViewModelBuilder(
        ) {
      return MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(VodPlayerViewModel.class, (Provider) vodPlayerViewModelProvider).put(VodContainerViewModel.class, (Provider) vodContainerViewModelProvider).build();
    }

    @Override
    public void inject(VodPlayerFragment vodPlayerFragment) {
      injectVodPlayerFragment(vodPlayerFragment);
    }

    @Override
    public ViewModelFactory getViewModelFactory() {
      return viewModelFactoryProvider.get();
    }

    /**
     * All values except the ads manager are app-level cached instances, so a fragment receives
     * identical shared objects whichever child component injects it.
     */
    private VodPlayerFragment injectVodPlayerFragment(VodPlayerFragment instance) {
      VodPlayerFragment_MembersInjector.injectAnalyticsTrackerRouter(instance, appComponentImpl.analyticsTrackerRouterProvider.get());
      VodPlayerFragment_MembersInjector.injectMediascopeAnalyticsTracker(instance, appComponentImpl.mediascopeAnalyticsTrackerProvider.get());
      VodPlayerFragment_MembersInjector.injectPlayerStatisticsActionHelper(instance, appComponentImpl.ntvVideoAnalyticsTrackerProvider.get());
      VodPlayerFragment_MembersInjector.injectVideoDownloadManager(instance, appComponentImpl.videoDownloadManagerProvider.get());
      VodPlayerFragment_MembersInjector.injectDbClient(instance, appComponentImpl.dbClientProvider.get());
      VodPlayerFragment_MembersInjector.injectCache(instance, appComponentImpl.provideCacheProvider.get());
      VodPlayerFragment_MembersInjector.injectAdsManager(instance, appComponentImpl.yandexAdsManager());
      return instance;
    }
  }

  /**
   * Holds the RootModule between rootModule() and build().
   */
  private static final class RootComponentBuilder implements RootComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private RootModule rootModule;

    private RootComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public RootComponentBuilder rootModule(RootModule rootModule) {
      // Null is rejected at once with a NullPointerException from checkNotNull; the method returns
      // this for chaining.
      this.rootModule = Preconditions.checkNotNull(rootModule);
      return this;
    }

    @Override
    public RootComponent build() {
      // Throws IllegalStateException if rootModule() was never called. AuthContractModule cannot
      // be set here and is always a fresh default instance.
      Preconditions.checkBuilderRequirement(rootModule, RootModule.class);
      return new RootComponentImpl(appComponentImpl, rootModule, new AuthContractModule());
    }
  }

  /**
   * Child graph for the root activity and its screens. Its DoubleCheck providers cache objects per
   * RootComponentImpl instance, so a newly built root component gets new fullscreen, orientation,
   * root helper and volume objects while app-level objects stay shared.
   */
  private static final class RootComponentImpl implements RootComponent {
    private final AppComponentImpl appComponentImpl;

    private final RootComponentImpl rootComponentImpl = this;

    /**
     * Kept as a field because the auth contract module methods are called directly at injection
     * time rather than through providers.
     */
    private final AuthContractModule authContractModule;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<ValvoroScheduleItemMapper> valvoroScheduleItemMapperProvider;

    Provider<ValvoroRepository> valvoroRepositoryProvider;

    Provider<NtvScheduleItemMapper> ntvScheduleItemMapperProvider;

    Provider<NtvChannelRepository> ntvChannelRepositoryProvider;

    Provider<ValvoroViewModel> valvoroViewModelProvider;

    Provider<VodPlayerViewModel> vodPlayerViewModelProvider;

    Provider<StreamPlayerViewModel> streamPlayerViewModelProvider;

    /**
     * Context from RootModule, not the application context; IntentHelper, PlayerAudioController
     * and VodStarter use this one.
     */
    Provider<Context> provideContextProvider;

    Provider<VodContainerViewModel> vodContainerViewModelProvider;

    Provider<RootHelper> provideRootHelperProvider;

    Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider;

    Provider<TestViewModel> testViewModelProvider;

    Provider<CommentsRepository> commentsRepositoryProvider;

    Provider<CommentsViewModel> commentsViewModelProvider;

    Provider<IntentHelper> intentHelperProvider;

    Provider<AuthViewModel> authViewModelProvider;

    Provider<RegisterViewModel> registerViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<FavoritesViewModel> favoritesViewModelProvider;

    Provider<SearchRepository> searchRepositoryProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<EnterAgePinViewModel> enterAgePinViewModelProvider;

    Provider<NewsConcreteViewModel> newsConcreteViewModelProvider;

    Provider<VideoConcreteViewModel> videoConcreteViewModelProvider;

    Provider<RootViewModel> rootViewModelProvider;

    Provider mapOfClassOfAndProviderOfViewModelProvider;

    Provider<ViewModelFactory> viewModelFactoryProvider;

    Provider<FullscreenService> provideFullscreenServiceProvider;

    Provider<PlayerVolumeStore> playerVolumeStoreProvider;

    Provider<PlayerAudioController> playerAudioControllerProvider;

    Provider<OrientationService> provideOrientationServiceProvider;

    Provider<FragmentHelper> provideFragmentHelperProvider;

    Provider<NewsResponseToNewsMapper> newsResponseToNewsMapperProvider;

    Provider<ArticleResponseToArticleMapper> articleResponseToArticleMapperProvider;

    Provider<VideoResponseToVideoMapper> videoResponseToVideoMapperProvider;

    Provider<ShortProgramResponseToShortProgramMapper> shortProgramResponseToShortProgramMapperProvider;

    Provider<EpisodeResponseToEpisodeMapper> episodeResponseToEpisodeMapperProvider;

    Provider<ProgramResponseToProgramMapper> programResponseToProgramMapperProvider;

    Provider<ThemeResponseToThemeMapper> themeResponseToThemeMapperProvider;

    Provider<BaseContentModelResponseToBaseContentModelMapper> baseContentModelResponseToBaseContentModelMapperProvider;

    Provider<AgePinService> provideAgePinServiceProvider;

    Provider<CommentToNestedCommentListItemMapper> commentToNestedCommentListItemMapperProvider;

    Provider<ParentCommentToParentCommentListItemMapper> parentCommentToParentCommentListItemMapperProvider;

    Provider<ProgramResponseToNtProgramMapper> programResponseToNtProgramMapperProvider;

    Provider<ThemeResponseToNtThemeMapper> themeResponseToNtThemeMapperProvider;

    Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider;

    Provider<NestedCommentResponseToNestedCommentMapper> nestedCommentResponseToNestedCommentMapperProvider;

    Provider<NestedCommentsResponseToNestedCommentsMapper> nestedCommentsResponseToNestedCommentsMapperProvider;

    Provider<PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper> paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider;

    Provider<PaginatedParentCommentsResponseToPaginatedParentCommentsMapper> paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider;

    Provider<ParentCommentResponseToParentCommentMapper> parentCommentResponseToParentCommentMapperProvider;

    Provider<ParentCommentsResponseToCommentThreadMapper> parentCommentsResponseToCommentThreadMapperProvider;

    /**
     * Three passes in order: initialize2 reads the comment mapper providers set in initialize, and
     * initialize3 reads the ViewModel map set at the end of initialize2.
     */
    RootComponentImpl(final AppComponentImpl appComponentImpl, RootModule rootModuleParam,
        AuthContractModule authContractModuleParam) {
      this.appComponentImpl = appComponentImpl;
      this.authContractModule = authContractModuleParam;
      initialize( rootModuleParam,  authContractModuleParam);
      initialize2( rootModuleParam,  authContractModuleParam);
      initialize3( rootModuleParam,  authContractModuleParam);
    }

    /**
     * New logger per call, combining the application scope and the cached push repository.
     */
    PushRegistrationTokenLogger pushRegistrationTokenLogger() {
      return new PushRegistrationTokenLogger(appComponentImpl.provideApplicationCoroutineScopeProvider.get(), appComponentImpl.providePushRepositoryProvider.get());
    }

    /**
     * New IntentHelper per call with the root context; LoginViewModel uses a separate unscoped
     * provider of the same type.
     */
    IntentHelper intentHelper() {
      return new IntentHelper(provideContextProvider.get(), appComponentImpl.analyticsTrackerRouterProvider.get());
    }

    /**
     * Calls the module method directly, with no caching, every time; it reads the cached
     * YandexPrimaryLoginTypeProvider, the same one that TestViewModel receives.
     */
    ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult> activityResultContractOfUnitAndYandexAuthResult(
        ) {
      return AuthContractModule_ProvideYandexAuthResultContractFactory.provideYandexAuthResultContract(authContractModule, yandexPrimaryLoginTypeProvider.get());
    }

    /**
     * First pass: root-scoped services, auth-related ViewModels, schedule repositories, player
     * ViewModels and the first links of the comment mapper chain.
     */
    @SuppressWarnings("unchecked")
private void initialize(final RootModule rootModuleParam,
        final AuthContractModule authContractModuleParam) {
      // Fullscreen service cached per root component; RootActivity and ValvoroFragment receive the
      // same one.
      this.provideFullscreenServiceProvider = DoubleCheck.provider(RootModule_ProvideFullscreenServiceFactory.create(rootModuleParam));
      this.provideContextProvider = DoubleCheck.provider(RootModule_ProvideContextFactory.create(rootModuleParam));
      this.provideOrientationServiceProvider = DoubleCheck.provider(RootModule_ProvideOrientationServiceFactory.create(rootModuleParam));
      // RootHelper cached per root component and shared by many ViewModels, fragments and
      // getVodStarter().
      this.provideRootHelperProvider = DoubleCheck.provider(RootModule_ProvideRootHelperFactory.create(rootModuleParam));
      this.playerVolumeStoreProvider = DoubleCheck.provider(PlayerVolumeStore_Factory.create());
      // The audio controller and ValvoroFragment (1020) share one PlayerVolumeStore, because both
      // read the DoubleCheck at 909.
      this.playerAudioControllerProvider = DoubleCheck.provider(PlayerAudioController_Factory.create(provideContextProvider, playerVolumeStoreProvider));
      this.yandexPrimaryLoginTypeProvider = DoubleCheck.provider(YandexPrimaryLoginTypeProvider_Factory.create());
      // ViewModel providers from here on are unscoped factories, so each get() constructs a new
      // ViewModel from its current dependencies; the feature flag provider is again passed through
      // a raw cast.
      this.rootViewModelProvider = RootViewModel_Factory.create((Provider) appComponentImpl.unleashFeatureFlagsServiceProvider, appComponentImpl.authRepositoryProvider);
      this.authViewModelProvider = AuthViewModel_Factory.create(provideRootHelperProvider, appComponentImpl.authRepositoryProvider, appComponentImpl.analyticsTrackerRouterProvider, appComponentImpl.subscriptionMigrationProvider);
      this.intentHelperProvider = IntentHelper_Factory.create(provideContextProvider, appComponentImpl.analyticsTrackerRouterProvider);
      this.loginViewModelProvider = LoginViewModel_Factory.create(provideRootHelperProvider, appComponentImpl.authRepositoryProvider, intentHelperProvider);
      this.registerViewModelProvider = RegisterViewModel_Factory.create(provideRootHelperProvider, appComponentImpl.authRepositoryProvider);
      // The Valvoro and NTV schedule mappers (919) each get their own DateTimes mappers. None of
      // them are shared.
      this.valvoroScheduleItemMapperProvider = ValvoroScheduleItemMapper_Factory.create(DateTimesToOutTimeMapper_Factory.create(), DateTimesToAirTypeMapper_Factory.create());
      // Valvoro schedules come from NtvApiService, while the NTV channel repository below reads
      // the old NtFacade; the two repositories use different channel mappers.
      this.valvoroRepositoryProvider = ValvoroRepository_Factory.create(appComponentImpl.provideNtvApiServiceProvider, ValvoroChannelMapper_Factory.create(), valvoroScheduleItemMapperProvider);
      this.ntvScheduleItemMapperProvider = NtvScheduleItemMapper_Factory.create(DateTimesToOutTimeMapper_Factory.create(), DateTimesToAirTypeMapper_Factory.create());
      this.ntvChannelRepositoryProvider = NtvChannelRepository_Factory.create(appComponentImpl.provideNtFacadeProvider, NtvChannelMapper_Factory.create(), ntvScheduleItemMapperProvider);
      // ValvoroViewModel takes both schedule repositories; its favorites come from the app-level
      // cached manager and repository.
      this.valvoroViewModelProvider = ValvoroViewModel_Factory.create(valvoroRepositoryProvider, ntvChannelRepositoryProvider, appComponentImpl.favoriteManagerProvider, appComponentImpl.favoritesRepositoryProvider, appComponentImpl.authRepositoryProvider);
      // These player ViewModel providers are separate objects from the ones in
      // VideoPlayerComponentImpl, built over the same app providers.
      this.vodPlayerViewModelProvider = VodPlayerViewModel_Factory.create((Provider) appComponentImpl.unleashFeatureFlagsServiceProvider);
      this.streamPlayerViewModelProvider = StreamPlayerViewModel_Factory.create((Provider) appComponentImpl.unleashFeatureFlagsServiceProvider);
      this.vodContainerViewModelProvider = VodContainerViewModel_Factory.create(appComponentImpl.provideNtFacadeProvider, appComponentImpl.dbClientProvider);
      // TestViewModel draws on feature flags, the Yandex login type provider, the auth repository,
      // the root helper, the application scope and the push repository.
      this.testViewModelProvider = TestViewModel_Factory.create((Provider) appComponentImpl.unleashFeatureFlagsServiceProvider, yandexPrimaryLoginTypeProvider, appComponentImpl.authRepositoryProvider, provideRootHelperProvider, appComponentImpl.provideApplicationCoroutineScopeProvider, appComponentImpl.providePushRepositoryProvider);
      // Comment mapper chain built bottom-up: each nested-comment mapper gets a fresh author
      // mapper, paging is mapped by fresh paging mappers, and each level wraps the one below, so
      // each provider must be assigned before the next line captures it.
      this.nestedCommentResponseToNestedCommentMapperProvider = NestedCommentResponseToNestedCommentMapper_Factory.create(CommentatorAccountResponseToCommentAuthorMapper_Factory.create());
      this.paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider = PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory.create(PagingResponseToPagingMapper_Factory.create(), nestedCommentResponseToNestedCommentMapperProvider);
      this.parentCommentResponseToParentCommentMapperProvider = ParentCommentResponseToParentCommentMapper_Factory.create(CommentatorAccountResponseToCommentAuthorMapper_Factory.create(), paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider);
      this.paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider = PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory.create(PagingResponseToPagingMapper_Factory.create(), parentCommentResponseToParentCommentMapperProvider);
    }

    /**
     * Second pass: comment repository and list mappers, settings, favorites, the content mapper
     * graph used by search, age PIN and the news/video detail ViewModels, ending with the
     * ViewModel map.
     */
    @SuppressWarnings("unchecked")
private void initialize2(final RootModule rootModuleParam,
        final AuthContractModule authContractModuleParam) {
      this.parentCommentsResponseToCommentThreadMapperProvider = ParentCommentsResponseToCommentThreadMapper_Factory.create(paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider);
      this.nestedCommentsResponseToNestedCommentsMapperProvider = NestedCommentsResponseToNestedCommentsMapper_Factory.create(paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider);
      // Comments repository is unscoped: CommentsViewModel, NewsConcreteViewModel and
      // VideoConcreteViewModel each get a new repository when created, all over the shared API
      // service and auth repository.
      this.commentsRepositoryProvider = CommentsRepository_Factory.create(appComponentImpl.provideNtvApiServiceProvider, appComponentImpl.authRepositoryProvider, parentCommentsResponseToCommentThreadMapperProvider, nestedCommentsResponseToNestedCommentsMapperProvider, PostCommentResponseToPostedCommentMapper_Factory.create(), UserToCommentAuthorMapper_Factory.create());
      // The date formatter provider is stored inline and then handed to both list item mappers; it
      // is unscoped, so each mapper still gets its own formatter, and it uses the application
      // context from AppModule rather than the root context.
      this.parentCommentToParentCommentListItemMapperProvider = ParentCommentToParentCommentListItemMapper_Factory.create(commentPublicationDateFormatterProvider = CommentPublicationDateFormatter_Factory.create(appComponentImpl.provideContextProvider));
      this.commentToNestedCommentListItemMapperProvider = CommentToNestedCommentListItemMapper_Factory.create(commentPublicationDateFormatterProvider);
      this.commentsViewModelProvider = CommentsViewModel_Factory.create(commentsRepositoryProvider, appComponentImpl.authRepositoryProvider, parentCommentToParentCommentListItemMapperProvider, commentToNestedCommentListItemMapperProvider, CommentThreadKeyGenerator_Factory.create(), provideRootHelperProvider);
      this.settingsViewModelProvider = SettingsViewModel_Factory.create(appComponentImpl.provideSettingsProvider, appComponentImpl.analyticsTrackerRouterProvider, appComponentImpl.authRepositoryProvider);
      // Favorites gets its own program and theme mappers, separate from the program and theme
      // mappers used for search results below.
      this.programResponseToNtProgramMapperProvider = ProgramResponseToNtProgramMapper_Factory.create(AssetsResponseToPreviewImageUrlMapper_Factory.create());
      this.themeResponseToNtThemeMapperProvider = ThemeResponseToNtThemeMapper_Factory.create(StringToContentTypeMapper_Factory.create());
      this.favoritesViewModelProvider = FavoritesViewModel_Factory.create(appComponentImpl.authRepositoryProvider, appComponentImpl.favoritesRepositoryProvider, appComponentImpl.favoriteManagerProvider, appComponentImpl.subscriptionMigrationProvider, programResponseToNtProgramMapperProvider, themeResponseToNtThemeMapperProvider);
      this.newsResponseToNewsMapperProvider = NewsResponseToNewsMapper_Factory.create(AssetsResponseToPreviewImageUrlMapper_Factory.create());
      this.articleResponseToArticleMapperProvider = ArticleResponseToArticleMapper_Factory.create(AssetsResponseToPreviewImageUrlMapper_Factory.create());
      this.videoResponseToVideoMapperProvider = VideoResponseToVideoMapper_Factory.create(AssetsResponseToPreviewImageUrlMapper_Factory.create());
      this.shortProgramResponseToShortProgramMapperProvider = ShortProgramResponseToShortProgramMapper_Factory.create(StringToContentTypeMapper_Factory.create());
      // The episode mapper reuses the video and short-program mapper providers created just above,
      // so those lines must stay before it.
      this.episodeResponseToEpisodeMapperProvider = EpisodeResponseToEpisodeMapper_Factory.create(videoResponseToVideoMapperProvider, shortProgramResponseToShortProgramMapperProvider, AssetsResponseToPreviewImageUrlMapper_Factory.create());
      this.programResponseToProgramMapperProvider = ProgramResponseToProgramMapper_Factory.create(StringToContentTypeMapper_Factory.create(), AssetsResponseToPreviewImageUrlMapper_Factory.create());
      this.themeResponseToThemeMapperProvider = ThemeResponseToThemeMapper_Factory.create(StringToContentTypeMapper_Factory.create());
      // Search content mapper combining eight inputs: a content-type mapper plus news, article,
      // episode, person, program, theme and video mappers. Each unscoped read rebuilds the whole
      // chain.
      this.baseContentModelResponseToBaseContentModelMapperProvider = BaseContentModelResponseToBaseContentModelMapper_Factory.create(StringToContentTypeMapper_Factory.create(), newsResponseToNewsMapperProvider, articleResponseToArticleMapperProvider, episodeResponseToEpisodeMapperProvider, PersonResponseToPersonMapper_Factory.create(), programResponseToProgramMapperProvider, themeResponseToThemeMapperProvider, videoResponseToVideoMapperProvider);
      this.searchRepositoryProvider = SearchRepository_Factory.create(appComponentImpl.provideNtvApiServiceProvider, baseContentModelResponseToBaseContentModelMapperProvider, SearchCountInfoResponseToSearchCountInfoMapper_Factory.create());
      this.searchViewModelProvider = SearchViewModel_Factory.create(searchRepositoryProvider, appComponentImpl.analyticsTrackerRouterProvider);
      this.enterAgePinViewModelProvider = EnterAgePinViewModel_Factory.create(appComponentImpl.agePinRepositoryProvider, provideRootHelperProvider);
      // News and video detail ViewModels each get a new CommentThreadKeyGenerator and a new
      // comments repository.
      this.newsConcreteViewModelProvider = NewsConcreteViewModel_Factory.create(CommentThreadKeyGenerator_Factory.create(), commentsRepositoryProvider);
      this.videoConcreteViewModelProvider = VideoConcreteViewModel_Factory.create(CommentThreadKeyGenerator_Factory.create(), commentsRepositoryProvider);
      // Built last in this pass because it reads all sixteen ViewModel provider fields assigned
      // above; SettingsVideoQualityViewModel is the seventeenth entry and its factory takes no
      // arguments, so it is passed directly.
      this.mapOfClassOfAndProviderOfViewModelProvider = mapOfClassOfAndProviderOfViewModelBuilder(rootModuleParam,  authContractModuleParam);
    }

    /**
     * Third pass: the cached ViewModelFactory over the finished map, plus the fragment helper and
     * age PIN service from RootModule.
     */
    @SuppressWarnings("unchecked")
private void initialize3(final RootModule rootModuleParam,
        final AuthContractModule authContractModuleParam) {
      // Cached per root component, so getViewModelFactory() always returns the same factory object
      // for this component.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      this.provideFragmentHelperProvider = DoubleCheck.provider(RootModule_ProvideFragmentHelperFactory.create(rootModuleParam));
      this.provideAgePinServiceProvider = DoubleCheck.provider(RootModule_ProvideAgePinServiceFactory.create(rootModuleParam));
    }

    /**
     * Seventeen entries keyed by ViewModel class, matching the size given to builder(17); each
     * value is raw-cast because the map's value type is Provider<ViewModel> while each field is a
     * provider of a concrete subtype, and Java generics do not convert between the two.
     */
    MapProviderFactory<Class<? extends ViewModel>, ViewModel> mapOfClassOfAndProviderOfViewModelBuilder(
        RootModule rootModuleParam, AuthContractModule authContractModuleParam) {
      return MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(17).put(RootViewModel.class, (Provider) rootViewModelProvider).put(AuthViewModel.class, (Provider) authViewModelProvider).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(RegisterViewModel.class, (Provider) registerViewModelProvider).put(ValvoroViewModel.class, (Provider) valvoroViewModelProvider).put(VodPlayerViewModel.class, (Provider) vodPlayerViewModelProvider).put(StreamPlayerViewModel.class, (Provider) streamPlayerViewModelProvider).put(VodContainerViewModel.class, (Provider) vodContainerViewModelProvider).put(TestViewModel.class, (Provider) testViewModelProvider).put(CommentsViewModel.class, (Provider) commentsViewModelProvider).put(SettingsViewModel.class, (Provider) settingsViewModelProvider).put(SettingsVideoQualityViewModel.class, (Provider) SettingsVideoQualityViewModel_Factory.create()).put(FavoritesViewModel.class, (Provider) favoritesViewModelProvider).put(SearchViewModel.class, (Provider) searchViewModelProvider).put(EnterAgePinViewModel.class, (Provider) enterAgePinViewModelProvider).put(NewsConcreteViewModel.class, (Provider) newsConcreteViewModelProvider).put(VideoConcreteViewModel.class, (Provider) videoConcreteViewModelProvider).build();
    }

    @Override
    public void inject(RootActivity activity) {
      injectRootActivity(activity);
    }

    @Override
    public void inject(ValvoroFragment valvoroFragment) {
      injectValvoroFragment(valvoroFragment);
    }

    @Override
    public void inject(StreamPlayerFragment streamPlayerFragment) {
      injectStreamPlayerFragment(streamPlayerFragment);
    }

    @Override
    public void inject(VodPlayerFragment vodPlayerFragment) {
      injectVodPlayerFragment(vodPlayerFragment);
    }

    @Override
    public void inject(BaseAuthFragment fragmentAuth) {
      injectBaseAuthFragment(fragmentAuth);
    }

    @Override
    public ViewModelFactory getViewModelFactory() {
      return viewModelFactoryProvider.get();
    }

    /**
     * New VodStarter per call, mixing app-level objects (auth and age PIN repositories) with
     * root-level ones (context, fragment helper, root helper, age PIN service).
     */
    @Override
    public VodStarter getVodStarter() {
      return new VodStarter(appComponentImpl.authRepositoryProvider.get(), appComponentImpl.agePinRepositoryProvider.get(), provideContextProvider.get(), provideFragmentHelperProvider.get(), provideRootHelperProvider.get(), provideAgePinServiceProvider.get());
    }

    /**
     * Token logger and IntentHelper are fresh for each injected activity; the fullscreen service
     * is the one cached in this root component.
     */
    private RootActivity injectRootActivity(RootActivity instance) {
      RootActivity_MembersInjector.injectPushRegistrationTokenLogger(instance, pushRegistrationTokenLogger());
      RootActivity_MembersInjector.injectFullscreenService(instance, provideFullscreenServiceProvider.get());
      RootActivity_MembersInjector.injectIntentHelper(instance, intentHelper());
      return instance;
    }

    private ValvoroFragment injectValvoroFragment(ValvoroFragment instance) {
      ValvoroFragment_MembersInjector.injectFullscreenService(instance, provideFullscreenServiceProvider.get());
      ValvoroFragment_MembersInjector.injectOrientationService(instance, provideOrientationServiceProvider.get());
      ValvoroFragment_MembersInjector.injectRootHelper(instance, provideRootHelperProvider.get());
      ValvoroFragment_MembersInjector.injectPlayerVolumeStore(instance, playerVolumeStoreProvider.get());
      ValvoroFragment_MembersInjector.injectAudioController(instance, playerAudioControllerProvider.get());
      return instance;
    }

    /**
     * Mixes app-level objects (analytics, mediascope, air titles, video tracker) with root-level
     * ones (root helper, audio controller); only the ads manager is created fresh for each
     * fragment.
     */
    private StreamPlayerFragment injectStreamPlayerFragment(StreamPlayerFragment instance) {
      StreamPlayerFragment_MembersInjector.injectAnalyticsTrackerRouter(instance, appComponentImpl.analyticsTrackerRouterProvider.get());
      StreamPlayerFragment_MembersInjector.injectMediascopeAnalyticsTracker(instance, appComponentImpl.mediascopeAnalyticsTrackerProvider.get());
      StreamPlayerFragment_MembersInjector.injectAirTitlesHolder(instance, appComponentImpl.airTitlesHolderProvider.get());
      StreamPlayerFragment_MembersInjector.injectPlayerStatisticsActionHelper(instance, appComponentImpl.ntvVideoAnalyticsTrackerProvider.get());
      StreamPlayerFragment_MembersInjector.injectRootHelper(instance, provideRootHelperProvider.get());
      StreamPlayerFragment_MembersInjector.injectAdsManager(instance, appComponentImpl.yandexAdsManager());
      StreamPlayerFragment_MembersInjector.injectAudioController(instance, playerAudioControllerProvider.get());
      return instance;
    }

    /**
     * Same bindings as the VOD player child component's injection, so the fragment receives the
     * same app-level objects whichever component injects it.
     */
    private VodPlayerFragment injectVodPlayerFragment(VodPlayerFragment instance) {
      VodPlayerFragment_MembersInjector.injectAnalyticsTrackerRouter(instance, appComponentImpl.analyticsTrackerRouterProvider.get());
      VodPlayerFragment_MembersInjector.injectMediascopeAnalyticsTracker(instance, appComponentImpl.mediascopeAnalyticsTrackerProvider.get());
      VodPlayerFragment_MembersInjector.injectPlayerStatisticsActionHelper(instance, appComponentImpl.ntvVideoAnalyticsTrackerProvider.get());
      VodPlayerFragment_MembersInjector.injectVideoDownloadManager(instance, appComponentImpl.videoDownloadManagerProvider.get());
      VodPlayerFragment_MembersInjector.injectDbClient(instance, appComponentImpl.dbClientProvider.get());
      VodPlayerFragment_MembersInjector.injectCache(instance, appComponentImpl.provideCacheProvider.get());
      VodPlayerFragment_MembersInjector.injectAdsManager(instance, appComponentImpl.yandexAdsManager());
      return instance;
    }

    /**
     * Each contract comes from a direct call on the shared AuthContractModule at injection time;
     * only the Yandex contract draws on a cached dependency, the login type provider.
     */
    private BaseAuthFragment injectBaseAuthFragment(BaseAuthFragment instance) {
      BaseAuthFragment_MembersInjector.injectVkAuthResultContract(instance, AuthContractModule_ProvideVkAuthResultContractFactory.provideVkAuthResultContract(authContractModule));
      BaseAuthFragment_MembersInjector.injectOkAuthResultContract(instance, AuthContractModule_ProvideOkAuthResultContractFactory.provideOkAuthResultContract(authContractModule));
      BaseAuthFragment_MembersInjector.injectGoogleAuthResultContract(instance, AuthContractModule_ProvideGoogleAuthResultContractFactory.provideGoogleAuthResultContract(authContractModule));
      BaseAuthFragment_MembersInjector.injectYandexAuthResultContract(instance, activityResultContractOfUnitAndYandexAuthResult());
      BaseAuthFragment_MembersInjector.injectTelegramAuthResultContract(instance, AuthContractModule_ProvideTelegramAuthResultContractFactory.provideTelegramAuthResultContract(authContractModule));
      return instance;
    }
  }

  /**
   * Collects module instances; only AppModule is required, and the other nine fall back to default
   * no-argument instances in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private AnalyticsModule analyticsModule;

    private StorageModule storageModule;

    private DbModule dbModule;

    private PushModule pushModule;

    private NetworkModule networkModule;

    private ParserModule parserModule;

    private NetworkOldModule networkOldModule;

    private UnleashModule unleashModule;

    private DownloadUtilsModule downloadUtilsModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Each setter rejects null with a NullPointerException and returns this for chaining;
      // calling a setter twice keeps the last module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder pushModule(PushModule pushModule) {
      this.pushModule = Preconditions.checkNotNull(pushModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder parserModule(ParserModule parserModule) {
      this.parserModule = Preconditions.checkNotNull(parserModule);
      return this;
    }

    public Builder networkOldModule(NetworkOldModule networkOldModule) {
      this.networkOldModule = Preconditions.checkNotNull(networkOldModule);
      return this;
    }

    public Builder unleashModule(UnleashModule unleashModule) {
      this.unleashModule = Preconditions.checkNotNull(unleashModule);
      return this;
    }

    public Builder downloadUtilsModule(DownloadUtilsModule downloadUtilsModule) {
      this.downloadUtilsModule = Preconditions.checkNotNull(downloadUtilsModule);
      return this;
    }

    /**
     * Checks AppModule first and throws IllegalStateException if it is missing, before any
     * defaults are made. Defaults are written back into the builder fields, so a second build()
     * reuses the same module objects but still creates a separate component with its own cached
     * objects.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (pushModule == null) {
        this.pushModule = new PushModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (parserModule == null) {
        this.parserModule = new ParserModule();
      }
      if (networkOldModule == null) {
        this.networkOldModule = new NetworkOldModule();
      }
      if (unleashModule == null) {
        this.unleashModule = new UnleashModule();
      }
      if (downloadUtilsModule == null) {
        this.downloadUtilsModule = new DownloadUtilsModule();
      }
      return new AppComponentImpl(appModule, analyticsModule, storageModule, dbModule, pushModule, networkModule, parserModule, networkOldModule, unleashModule, downloadUtilsModule);
    }
  }
}
