/*
 * Returns the NtFacade from NetworkOldModule.provideNtFacade, which takes no bindings;
 * PushModule_ProvidePushRepositoryFactory consumes this type.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.model.network_old.NtFacade;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkOldModule_ProvideNtFacadeFactory implements Factory<NtFacade> {
  private final NetworkOldModule module;

  private NetworkOldModule_ProvideNtFacadeFactory(NetworkOldModule module) {
    this.module = module;
  }

  /**
   * Delegates straight to the static helper, with no provider lookups.
   */
  @Override
  public NtFacade get() {
    return provideNtFacade(module);
  }

  public static NetworkOldModule_ProvideNtFacadeFactory create(NetworkOldModule module) {
    return new NetworkOldModule_ProvideNtFacadeFactory(module);
  }

  /**
   * A null facade from the module raises NullPointerException here rather than later inside a
   * consumer.
   */
  public static NtFacade provideNtFacade(NetworkOldModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNtFacade());
  }
}
