/*
 * Dagger factory for RootActivity: every get() calls RootModule.provideRootActivity again with no
 * caching here, and the static create and provideRootActivity methods let a component build the
 * factory or call the module directly.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.features.root.RootActivity;

public final class RootModule_ProvideRootActivityFactory implements Factory<RootActivity> {
  private final RootModule module;

  public RootModule_ProvideRootActivityFactory(RootModule module) {
    this.module = module;
  }

  @Override
  public RootActivity get() {
    return provideRootActivity(module);
  }

  public static RootModule_ProvideRootActivityFactory create(RootModule module) {
    return new RootModule_ProvideRootActivityFactory(module);
  }

  public static RootActivity provideRootActivity(RootModule instance) {
    // A null returned by the module throws here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRootActivity());
  }
}
