/*
 * Assigns the fullscreen and orientation services onto an existing EmbedVideoPlayerView,
 * implementing Dagger's MembersInjector. The two providers are captured at construction, or
 * through create. Each injectMembers call draws a value from each provider and writes it through
 * the static inject methods. Those methods assign the view's fields directly, so the fields must
 * stay non-private and non-final.
 */
package ru.syvovio.client.features.videoplayer.embed;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvovio.client.features.videoplayer.FullscreenService;
import ru.syvovio.client.features.videoplayer.OrientationService;

public final class EmbedVideoPlayerView_MembersInjector implements MembersInjector<EmbedVideoPlayerView> {
  private final Provider<FullscreenService> fullscreenServiceProvider;

  private final Provider<OrientationService> orientationServiceProvider;

  public EmbedVideoPlayerView_MembersInjector(
      Provider<FullscreenService> fullscreenServiceProvider,
      Provider<OrientationService> orientationServiceProvider) {
    this.fullscreenServiceProvider = fullscreenServiceProvider;
    this.orientationServiceProvider = orientationServiceProvider;
  }

  public static MembersInjector<EmbedVideoPlayerView> create(
      Provider<FullscreenService> fullscreenServiceProvider,
      Provider<OrientationService> orientationServiceProvider) {
    return new EmbedVideoPlayerView_MembersInjector(fullscreenServiceProvider, orientationServiceProvider);
  }

  @Override
  public void injectMembers(EmbedVideoPlayerView instance) {
    // The fullscreen service is assigned before the orientation service. Whether each get()
    // returns a new or a shared instance depends on the provider's scope.
    injectFullscreenService(instance, fullscreenServiceProvider.get());
    injectOrientationService(instance, orientationServiceProvider.get());
  }

  /**
   * Static, so a caller can set this one field without creating an injector instance.
   */
  public static void injectFullscreenService(EmbedVideoPlayerView instance,
      FullscreenService fullscreenService) {
    instance.fullscreenService = fullscreenService;
  }

  public static void injectOrientationService(EmbedVideoPlayerView instance,
      OrientationService orientationService) {
    instance.orientationService = orientationService;
  }
}
