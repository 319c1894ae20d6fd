/*
 * Supplies PlayerAudioController instances to Dagger, pairing an Android Context with a
 * PlayerVolumeStore. create keeps both providers. Each get call reads them and passes the values
 * to newInstance, which calls the controller's constructor.
 */
package ru.syvovio.client.features.videoplayer.stream;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayerAudioController_Factory implements Factory<PlayerAudioController> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerVolumeStore> volumeStoreProvider;

  private PlayerAudioController_Factory(Provider<Context> contextProvider,
      Provider<PlayerVolumeStore> volumeStoreProvider) {
    this.contextProvider = contextProvider;
    this.volumeStoreProvider = volumeStoreProvider;
  }

  /**
   * Returns a new controller per call. Its PlayerVolumeStore comes from volumeStoreProvider, so
   * controllers share one store only if that provider returns the same object each time.
   */
  @Override
  public PlayerAudioController get() {
    return newInstance(contextProvider.get(), volumeStoreProvider.get());
  }

  public static PlayerAudioController_Factory create(Provider<Context> contextProvider,
      Provider<PlayerVolumeStore> volumeStoreProvider) {
    return new PlayerAudioController_Factory(contextProvider, volumeStoreProvider);
  }

  public static PlayerAudioController newInstance(Context context,
      PlayerVolumeStore volumeStore) {
    return new PlayerAudioController(context, volumeStore);
  }
}
