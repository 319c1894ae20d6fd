/*
 * Fills the injectable fields of an already-built StreamPlayerFragment rather than constructing
 * one. create stores seven providers. injectMembers asks each provider for a value in a fixed
 * order and hands it to a matching static inject method, which writes one field on the fragment.
 * The static methods can also be called on their own to set a single field with a value the caller
 * already has.
 */
package ru.syvovio.client.features.videoplayer.stream;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.features.videoplayer.statistics.AirTitlesHolder;
import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsTracker;
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker;
import ru.syvovio.client.player.ads.AdsManager;

/**
 * Writes the fragment's fields directly, so each of those fields must stay visible from this
 * package. If one of them were made private, this class would no longer compile.
 */
public final class StreamPlayerFragment_MembersInjector implements MembersInjector<StreamPlayerFragment> {
  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider;

  private final Provider<AirTitlesHolder> airTitlesHolderProvider;

  /**
   * Supplies the value that ends up in the fragment's playerStatisticsActionHelper field. The
   * provider's name follows that field, not the NtvVideoAnalyticsTracker type.
   */
  private final Provider<NtvVideoAnalyticsTracker> playerStatisticsActionHelperProvider;

  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<PlayerAudioController> audioControllerProvider;

  /**
   * Private, so create is the only entry point. The parameter order matches the field order, and
   * injectMembers follows that same order.
   */
  private StreamPlayerFragment_MembersInjector(
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider,
      Provider<AirTitlesHolder> airTitlesHolderProvider,
      Provider<NtvVideoAnalyticsTracker> playerStatisticsActionHelperProvider,
      Provider<RootHelper> rootHelperProvider, Provider<AdsManager> adsManagerProvider,
      Provider<PlayerAudioController> audioControllerProvider) {
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.mediascopeAnalyticsTrackerProvider = mediascopeAnalyticsTrackerProvider;
    this.airTitlesHolderProvider = airTitlesHolderProvider;
    this.playerStatisticsActionHelperProvider = playerStatisticsActionHelperProvider;
    this.rootHelperProvider = rootHelperProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.audioControllerProvider = audioControllerProvider;
  }

  /**
   * Declared to return the MembersInjector interface, so callers typed against it see only
   * injectMembers.
   */
  public static MembersInjector<StreamPlayerFragment> create(
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<MediascopeAnalyticsTracker> mediascopeAnalyticsTrackerProvider,
      Provider<AirTitlesHolder> airTitlesHolderProvider,
      Provider<NtvVideoAnalyticsTracker> playerStatisticsActionHelperProvider,
      Provider<RootHelper> rootHelperProvider, Provider<AdsManager> adsManagerProvider,
      Provider<PlayerAudioController> audioControllerProvider) {
    return new StreamPlayerFragment_MembersInjector(analyticsTrackerRouterProvider, mediascopeAnalyticsTrackerProvider, airTitlesHolderProvider, playerStatisticsActionHelperProvider, rootHelperProvider, adsManagerProvider, audioControllerProvider);
  }

  /**
   * Each call reads all seven providers once and overwrites whatever the fields held before, with
   * no null checks. Calling it twice replaces every field with freshly provided values. Providers
   * are read in declaration order, so if one throws, the fields before it are already set and the
   * fields after it keep their old values.
   */
  @Override
  public void injectMembers(StreamPlayerFragment instance) {
    injectAnalyticsTrackerRouter(instance, analyticsTrackerRouterProvider.get());
    injectMediascopeAnalyticsTracker(instance, mediascopeAnalyticsTrackerProvider.get());
    injectAirTitlesHolder(instance, airTitlesHolderProvider.get());
    injectPlayerStatisticsActionHelper(instance, playerStatisticsActionHelperProvider.get());
    injectRootHelper(instance, rootHelperProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
    injectAudioController(instance, audioControllerProvider.get());
  }

  /**
   * Each static inject method sets exactly one field and reads no provider. A caller can therefore
   * set one field by hand without building this injector.
   */
  public static void injectAnalyticsTrackerRouter(StreamPlayerFragment instance,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    instance.analyticsTrackerRouter = analyticsTrackerRouter;
  }

  public static void injectMediascopeAnalyticsTracker(StreamPlayerFragment instance,
      MediascopeAnalyticsTracker mediascopeAnalyticsTracker) {
    instance.mediascopeAnalyticsTracker = mediascopeAnalyticsTracker;
  }

  public static void injectAirTitlesHolder(StreamPlayerFragment instance,
      AirTitlesHolder airTitlesHolder) {
    instance.airTitlesHolder = airTitlesHolder;
  }

  public static void injectPlayerStatisticsActionHelper(StreamPlayerFragment instance,
      NtvVideoAnalyticsTracker playerStatisticsActionHelper) {
    instance.playerStatisticsActionHelper = playerStatisticsActionHelper;
  }

  public static void injectRootHelper(StreamPlayerFragment instance, RootHelper rootHelper) {
    instance.rootHelper = rootHelper;
  }

  public static void injectAdsManager(StreamPlayerFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectAudioController(StreamPlayerFragment instance,
      PlayerAudioController audioController) {
    instance.audioController = audioController;
  }
}
