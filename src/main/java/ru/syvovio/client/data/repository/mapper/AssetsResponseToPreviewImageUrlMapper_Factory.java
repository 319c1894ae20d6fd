/*
 * Hands out AssetsResponseToPreviewImageUrlMapper objects with nothing to resolve: get() simply
 * calls newInstance.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for AssetsResponseToPreviewImageUrlMapper, which has no dependencies, so one
 * shared factory instance serves every request.
 */
public final class AssetsResponseToPreviewImageUrlMapper_Factory implements Factory<AssetsResponseToPreviewImageUrlMapper> {
  @Override
  public AssetsResponseToPreviewImageUrlMapper get() {
    return newInstance();
  }

  public static AssetsResponseToPreviewImageUrlMapper_Factory create() {
    // Always returns the same holder instance, never a new factory.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call builds a new mapper; only the factory is shared.
   */
  public static AssetsResponseToPreviewImageUrlMapper newInstance() {
    return new AssetsResponseToPreviewImageUrlMapper();
  }

  /**
   * The holder class loads only when create first touches it, so the shared factory is made lazily
   * and once, under the JVM's class-initialization rules.
   */
  private static final class InstanceHolder {
    static final AssetsResponseToPreviewImageUrlMapper_Factory INSTANCE = new AssetsResponseToPreviewImageUrlMapper_Factory();
  }
}
