/*
 * Fills five fields of a ValvoroFragment from providers held by the injector. create wraps the
 * five providers in a new injector. injectMembers then reads one value from each provider and
 * hands it to a matching static setter, which writes the fragment field directly. The setters are
 * public and static, so a caller that already holds a value can set a single field without
 * building an injector.
 */
package ru.syvovio.client.features.valvoro;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.features.videoplayer.FullscreenService;
import ru.syvovio.client.features.videoplayer.OrientationService;
import ru.syvovio.client.features.videoplayer.stream.PlayerAudioController;
import ru.syvovio.client.features.videoplayer.stream.PlayerVolumeStore;

/**
 * Sets the valvoro fragment's injected fields; it must run before the fragment uses any of them.
 */
public final class ValvoroFragment_MembersInjector implements MembersInjector<ValvoroFragment> {
  /**
   * Providers are stored rather than values, so every injectMembers call asks each provider again;
   * whether that yields a shared or a new object is up to the provider.
   */
  private final Provider<FullscreenService> fullscreenServiceProvider;

  private final Provider<OrientationService> orientationServiceProvider;

  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<PlayerVolumeStore> playerVolumeStoreProvider;

  private final Provider<PlayerAudioController> audioControllerProvider;

  /**
   * Private, so instances come only from create, which passes the providers through unchanged.
   */
  private ValvoroFragment_MembersInjector(Provider<FullscreenService> fullscreenServiceProvider,
      Provider<OrientationService> orientationServiceProvider, Provider<RootHelper> rootHelperProvider,
      Provider<PlayerVolumeStore> playerVolumeStoreProvider,
      Provider<PlayerAudioController> audioControllerProvider) {
    this.fullscreenServiceProvider = fullscreenServiceProvider;
    this.orientationServiceProvider = orientationServiceProvider;
    this.rootHelperProvider = rootHelperProvider;
    this.playerVolumeStoreProvider = playerVolumeStoreProvider;
    this.audioControllerProvider = audioControllerProvider;
  }

  /**
   * Each call overwrites all five fields, so injecting the same fragment twice replaces the
   * earlier values.
   */
  @Override
  public void injectMembers(ValvoroFragment instance) {
    // Fields are set in a fixed order: fullscreen, orientation, root helper, volume store, audio
    // controller. If a provider throws partway, the fields already set keep their new values and
    // the later ones are left untouched.
    injectFullscreenService(instance, fullscreenServiceProvider.get());
    injectOrientationService(instance, orientationServiceProvider.get());
    injectRootHelper(instance, rootHelperProvider.get());
    injectPlayerVolumeStore(instance, playerVolumeStoreProvider.get());
    injectAudioController(instance, audioControllerProvider.get());
  }

  public static MembersInjector<ValvoroFragment> create(
      Provider<FullscreenService> fullscreenServiceProvider,
      Provider<OrientationService> orientationServiceProvider,
      Provider<RootHelper> rootHelperProvider,
      Provider<PlayerVolumeStore> playerVolumeStoreProvider,
      Provider<PlayerAudioController> audioControllerProvider) {
    return new ValvoroFragment_MembersInjector(fullscreenServiceProvider, orientationServiceProvider, rootHelperProvider, playerVolumeStoreProvider, audioControllerProvider);
  }

  /**
   * Assigns with no null check, so a null argument leaves the field null; the field must be
   * visible to this same-package class, so it cannot be private.
   */
  public static void injectFullscreenService(ValvoroFragment instance,
      FullscreenService fullscreenService) {
    instance.fullscreenService = fullscreenService;
  }

  public static void injectOrientationService(ValvoroFragment instance,
      OrientationService orientationService) {
    instance.orientationService = orientationService;
  }

  /**
   * Like the other setters, this writes the field and nothing else, with no check and no return
   * value.
   */
  public static void injectRootHelper(ValvoroFragment instance, RootHelper rootHelper) {
    instance.rootHelper = rootHelper;
  }

  public static void injectPlayerVolumeStore(ValvoroFragment instance,
      PlayerVolumeStore playerVolumeStore) {
    instance.playerVolumeStore = playerVolumeStore;
  }

  public static void injectAudioController(ValvoroFragment instance,
      PlayerAudioController audioController) {
    instance.audioController = audioController;
  }
}
