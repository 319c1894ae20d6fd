/*
 * Obtains OrientationService by calling RootModule.provideOrientationService, which takes no
 * bindings.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.features.videoplayer.OrientationService;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class RootModule_ProvideOrientationServiceFactory implements Factory<OrientationService> {
  /**
   * Needed because provideOrientationService is an instance method of the module.
   */
  private final RootModule module;

  private RootModule_ProvideOrientationServiceFactory(RootModule module) {
    this.module = module;
  }

  /**
   * Forwards to the static helper; no provider lookups occur.
   */
  @Override
  public OrientationService get() {
    return provideOrientationService(module);
  }

  public static RootModule_ProvideOrientationServiceFactory create(RootModule module) {
    return new RootModule_ProvideOrientationServiceFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null, so a null service never reaches
   * injection sites.
   */
  public static OrientationService provideOrientationService(RootModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrientationService());
  }
}
