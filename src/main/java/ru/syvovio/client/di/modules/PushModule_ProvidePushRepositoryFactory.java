/*
 * Creates PushRepository by resolving a PreferencesManager and an NtFacade on every get() and
 * handing both to PushModule.providePushRepository. Those are the types produced by
 * StorageModule_ProvidePreferencesManagerFactory and NetworkOldModule_ProvideNtFacadeFactory.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.syvovio.client.common.PreferencesManager;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.push.PushRepository;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class PushModule_ProvidePushRepositoryFactory implements Factory<PushRepository> {
  private final PushModule module;

  /**
   * Resolved before ntFacadeProvider in get(), following argument order.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<NtFacade> ntFacadeProvider;

  private PushModule_ProvidePushRepositoryFactory(PushModule module, Provider<PreferencesManager> preferencesManagerProvider, Provider<NtFacade> ntFacadeProvider) {
    this.module = module;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.ntFacadeProvider = ntFacadeProvider;
  }

  @Override
  public PushRepository get() {
    // With unscoped bindings, each call yields a repository over freshly built preferences manager
    // and facade instances.
    return providePushRepository(module, preferencesManagerProvider.get(), ntFacadeProvider.get());
  }

  public static PushModule_ProvidePushRepositoryFactory create(PushModule module, Provider<PreferencesManager> preferencesManagerProvider, Provider<NtFacade> ntFacadeProvider) {
    return new PushModule_ProvidePushRepositoryFactory(module, preferencesManagerProvider, ntFacadeProvider);
  }

  /**
   * A null repository makes checkNotNullFromProvides throw NullPointerException.
   */
  public static PushRepository providePushRepository(PushModule instance, PreferencesManager preferencesManager, NtFacade ntFacade) {
    return Preconditions.checkNotNullFromProvides(instance.providePushRepository(preferencesManager, ntFacade));
  }
}
