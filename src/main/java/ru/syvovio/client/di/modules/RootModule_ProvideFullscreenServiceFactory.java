/*
 * Returns the FullscreenService from RootModule.provideFullscreenService; the module method needs
 * no other bindings, so only the module is stored.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.features.videoplayer.FullscreenService;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class RootModule_ProvideFullscreenServiceFactory implements Factory<FullscreenService> {
  private final RootModule module;

  private RootModule_ProvideFullscreenServiceFactory(RootModule module) {
    this.module = module;
  }

  /**
   * No dependencies are resolved; construction happens entirely in the module method.
   */
  @Override
  public FullscreenService get() {
    return provideFullscreenService(module);
  }

  public static RootModule_ProvideFullscreenServiceFactory create(RootModule module) {
    return new RootModule_ProvideFullscreenServiceFactory(module);
  }

  /**
   * Throws NullPointerException when the module returns null, before the value reaches any
   * consumer.
   */
  public static FullscreenService provideFullscreenService(RootModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFullscreenService());
  }
}
