/*
 * Supplies PlayerVolumeStore instances, which take no dependencies.
 */
package ru.syvovio.client.features.videoplayer.stream;

import dagger.internal.Factory;

public final class PlayerVolumeStore_Factory implements Factory<PlayerVolumeStore> {
  @Override
  public PlayerVolumeStore get() {
    return newInstance();
  }

  /**
   * The JVM initializes InstanceHolder once, on first access, so every create returns the same
   * stateless factory. Each get still builds a new store.
   */
  public static PlayerVolumeStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlayerVolumeStore newInstance() {
    return new PlayerVolumeStore();
  }

  private static final class InstanceHolder {
    static final PlayerVolumeStore_Factory INSTANCE = new PlayerVolumeStore_Factory();
  }
}
