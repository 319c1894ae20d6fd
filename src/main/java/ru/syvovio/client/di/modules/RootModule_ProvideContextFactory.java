/*
 * Exposes the Context returned by RootModule.provideContext; the download manager and notification
 * helper factories take this type.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class RootModule_ProvideContextFactory implements Factory<Context> {
  private final RootModule module;

  private RootModule_ProvideContextFactory(RootModule module) {
    this.module = module;
  }

  /**
   * Reads no other binding, so Context depends on nothing else in the graph.
   */
  @Override
  public Context get() {
    return provideContext(module);
  }

  public static RootModule_ProvideContextFactory create(RootModule module) {
    return new RootModule_ProvideContextFactory(module);
  }

  /**
   * Null is rejected with NullPointerException.
   */
  public static Context provideContext(RootModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
