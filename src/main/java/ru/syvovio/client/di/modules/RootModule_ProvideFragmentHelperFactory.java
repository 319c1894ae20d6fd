/*
 * Returns the FragmentHelper from RootModule.provideFragmentHelper, with no other bindings
 * required.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.ui.base.FragmentHelper;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class RootModule_ProvideFragmentHelperFactory implements Factory<FragmentHelper> {
  /**
   * Module whose instance method builds the helper.
   */
  private final RootModule module;

  private RootModule_ProvideFragmentHelperFactory(RootModule module) {
    this.module = module;
  }

  /**
   * Forwards to the static helper without resolving any provider.
   */
  @Override
  public FragmentHelper get() {
    return provideFragmentHelper(module);
  }

  public static RootModule_ProvideFragmentHelperFactory create(RootModule module) {
    return new RootModule_ProvideFragmentHelperFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException on a null result, so injection sites
   * never receive null.
   */
  public static FragmentHelper provideFragmentHelper(RootModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentHelper());
  }
}
