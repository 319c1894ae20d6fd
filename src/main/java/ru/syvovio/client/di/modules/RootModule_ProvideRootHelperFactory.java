/*
 * Returns the RootHelper from RootModule.provideRootHelper; no other bindings are needed.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.features.root.RootHelper;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class RootModule_ProvideRootHelperFactory implements Factory<RootHelper> {
  /**
   * Module whose instance method builds the helper.
   */
  private final RootModule module;

  private RootModule_ProvideRootHelperFactory(RootModule module) {
    this.module = module;
  }

  /**
   * No provider lookups; all construction lives in the module method.
   */
  @Override
  public RootHelper get() {
    return provideRootHelper(module);
  }

  public static RootModule_ProvideRootHelperFactory create(RootModule module) {
    return new RootModule_ProvideRootHelperFactory(module);
  }

  /**
   * Static form for callers that already have a module instance; a null result raises
   * NullPointerException.
   */
  public static RootHelper provideRootHelper(RootModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRootHelper());
  }
}
