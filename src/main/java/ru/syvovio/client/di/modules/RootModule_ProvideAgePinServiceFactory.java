/*
 * Returns the AgePinService from RootModule.provideAgePinService, which takes no bindings, so the
 * factory keeps only the module.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.features.age_pin.AgePinService;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class RootModule_ProvideAgePinServiceFactory implements Factory<AgePinService> {
  private final RootModule module;

  private RootModule_ProvideAgePinServiceFactory(RootModule module) {
    this.module = module;
  }

  /**
   * No provider lookups; any state the service needs is set up inside the module method.
   */
  @Override
  public AgePinService get() {
    return provideAgePinService(module);
  }

  public static RootModule_ProvideAgePinServiceFactory create(RootModule module) {
    return new RootModule_ProvideAgePinServiceFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static AgePinService provideAgePinService(RootModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAgePinService());
  }
}
