/*
 * Fills seven fields of a VodPlayerFragment: analytics trackers, a download manager, a database
 * client, an ExoPlayer cache and an ads manager. create wraps the seven providers in an injector.
 * injectMembers reads one value per provider and passes it to a public static setter that writes
 * the fragment field directly. The setters can also be used alone to replace a single field, for
 * example with a test double.
 */
package ru.syvovio.client.features.videoplayer.vod;

import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsTracker;
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker;
import ru.syvovio.client.model.DbClient;
import ru.syvovio.client.player.ads.AdsManager;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager;

public final class VodPlayerFragment_MembersInjector implements MembersInjector<VodPlayerFragment> {
  /**
   * All seven providers are kept for the injector's lifetime and queried again on each
   * injectMembers call.
   */
  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider;

  /**
   * Supplies an NtvVideoAnalyticsTracker that is stored in the fragment field
   * playerStatisticsActionHelper; the field and its type names differ, so search by type when
   * tracing usages.
   */
  private final Provider<NtvVideoAnalyticsTracker> playerStatisticsActionHelperProvider;

  private final Provider<VideoDownloadManager> videoDownloadManagerProvider;

  private final Provider<DbClient> dbClientProvider;

  /**
   * The ExoPlayer cache instance handed to the fragment; whether it is shared with other players
   * depends on how the provider is bound.
   */
  private final Provider<Cache> cacheProvider;

  private final Provider<AdsManager> adsManagerProvider;

  /**
   * Private, so instances come only from create; parameter order matches the seven fields and the
   * setter calls.
   */
  private VodPlayerFragment_MembersInjector(
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider,
      Provider<NtvVideoAnalyticsTracker> playerStatisticsActionHelperProvider,
      Provider<VideoDownloadManager> videoDownloadManagerProvider,
      Provider<DbClient> dbClientProvider, Provider<Cache> cacheProvider,
      Provider<AdsManager> adsManagerProvider) {
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.mediascopeAnalyticsTrackerProvider = mediascopeAnalyticsTrackerProvider;
    this.playerStatisticsActionHelperProvider = playerStatisticsActionHelperProvider;
    this.videoDownloadManagerProvider = videoDownloadManagerProvider;
    this.dbClientProvider = dbClientProvider;
    this.cacheProvider = cacheProvider;
    this.adsManagerProvider = adsManagerProvider;
  }

  /**
   * Each call overwrites all seven fields, so a second injection replaces the earlier values.
   */
  @Override
  public void injectMembers(VodPlayerFragment instance) {
    // Setters run in declaration order. If a provider throws, the fields set before it keep their
    // new values and the rest are left unchanged.
    injectAnalyticsTrackerRouter(instance, analyticsTrackerRouterProvider.get());
    injectMediascopeAnalyticsTracker(instance, mediascopeAnalyticsTrackerProvider.get());
    injectPlayerStatisticsActionHelper(instance, playerStatisticsActionHelperProvider.get());
    injectVideoDownloadManager(instance, videoDownloadManagerProvider.get());
    injectDbClient(instance, dbClientProvider.get());
    injectCache(instance, cacheProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
  }

  /**
   * Returns a new injector without reading any provider; the values are first requested in
   * injectMembers.
   */
  public static MembersInjector<VodPlayerFragment> create(
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider,
      Provider<NtvVideoAnalyticsTracker> playerStatisticsActionHelperProvider,
      Provider<VideoDownloadManager> videoDownloadManagerProvider,
      Provider<DbClient> dbClientProvider, Provider<Cache> cacheProvider,
      Provider<AdsManager> adsManagerProvider) {
    return new VodPlayerFragment_MembersInjector(analyticsTrackerRouterProvider, mediascopeAnalyticsTrackerProvider, playerStatisticsActionHelperProvider, videoDownloadManagerProvider, dbClientProvider, cacheProvider, adsManagerProvider);
  }

  /**
   * Assigns with no null check, so a null argument leaves the field null; the field cannot be
   * private, because this same-package class writes to it.
   */
  public static void injectAnalyticsTrackerRouter(VodPlayerFragment instance,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    instance.analyticsTrackerRouter = analyticsTrackerRouter;
  }

  public static void injectMediascopeAnalyticsTracker(VodPlayerFragment instance,
      MediascopeAnalyticsTracker mediascopeAnalyticsTracker) {
    instance.mediascopeAnalyticsTracker = mediascopeAnalyticsTracker;
  }

  public static void injectPlayerStatisticsActionHelper(VodPlayerFragment instance,
      NtvVideoAnalyticsTracker playerStatisticsActionHelper) {
    instance.playerStatisticsActionHelper = playerStatisticsActionHelper;
  }

  public static void injectVideoDownloadManager(VodPlayerFragment instance,
      VideoDownloadManager videoDownloadManager) {
    instance.videoDownloadManager = videoDownloadManager;
  }

  public static void injectDbClient(VodPlayerFragment instance, DbClient dbClient) {
    instance.dbClient = dbClient;
  }

  /**
   * Writes only the cache field; any setup or release of the cache happens outside this setter.
   */
  public static void injectCache(VodPlayerFragment instance, Cache cache) {
    instance.cache = cache;
  }

  /**
   * Last of the seven setters; it too only assigns the field.
   */
  public static void injectAdsManager(VodPlayerFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
