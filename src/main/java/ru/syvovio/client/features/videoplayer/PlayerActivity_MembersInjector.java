/*
 * Fills the three injected fields of PlayerActivity from dependency providers. A caller builds the
 * injector through create, passing one provider each for the VMAP source, the analytics router and
 * the Facebook tracker. Each injectMembers call then asks every provider for one value and passes
 * it to the matching static setter, which writes the activity field directly. The static setters
 * can also be called alone to set a single field.
 */
package ru.syvovio.client.features.videoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.analytics.trackers.FacebookAnalyticsTracker;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<VodVmapProvider> vmapProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<FacebookAnalyticsTracker> facebookAnalyticsTrackerProvider;

  public PlayerActivity_MembersInjector(
      Provider<VodVmapProvider> vmapProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<FacebookAnalyticsTracker> facebookAnalyticsTrackerProvider) {
    this.vmapProvider = vmapProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.facebookAnalyticsTrackerProvider = facebookAnalyticsTrackerProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<VodVmapProvider> vmapProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<FacebookAnalyticsTracker> facebookAnalyticsTrackerProvider) {
    return new PlayerActivity_MembersInjector(vmapProvider, analyticsTrackerRouterProvider, facebookAnalyticsTrackerProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // The order is fixed: VMAP provider, then router, then Facebook tracker. If a provider throws,
    // the fields after it stay unset.
    injectVmapProvider(instance, vmapProvider.get());
    injectAnalyticsTrackerRouter(instance, analyticsTrackerRouterProvider.get());
    injectFacebookAnalyticsTracker(instance, facebookAnalyticsTrackerProvider.get());
  }

  public static void injectVmapProvider(PlayerActivity instance, VodVmapProvider vmapProvider) {
    // This writes the field directly, so the activity's field must be visible from this package
    // and must not be final.
    instance.vmapProvider = vmapProvider;
  }

  public static void injectAnalyticsTrackerRouter(PlayerActivity instance,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    instance.analyticsTrackerRouter = analyticsTrackerRouter;
  }

  public static void injectFacebookAnalyticsTracker(PlayerActivity instance,
      FacebookAnalyticsTracker facebookAnalyticsTracker) {
    instance.facebookAnalyticsTracker = facebookAnalyticsTracker;
  }
}
