/*
 * Supplies UnleashModule's UnleashConfig binding to Dagger. create wraps a module instance, and
 * get() delegates to the static provideUnleashConfig, which calls the module's method on every
 * call.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.calvevia.UnleashConfig;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class UnleashModule_ProvideUnleashConfigFactory implements Factory<UnleashConfig> {
  private final UnleashModule module;

  private UnleashModule_ProvideUnleashConfigFactory(UnleashModule module) {
    this.module = module;
  }

  @Override
  public UnleashConfig get() {
    return provideUnleashConfig(module);
  }

  public static UnleashModule_ProvideUnleashConfigFactory create(UnleashModule module) {
    return new UnleashModule_ProvideUnleashConfigFactory(module);
  }

  public static UnleashConfig provideUnleashConfig(UnleashModule instance) {
    // checkNotNullFromProvides turns a null result from the module into an immediate failure here,
    // before it can reach an injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideUnleashConfig());
  }
}
