/*
 * Returns the PreferencesManager from StorageModule.providePreferencesManager;
 * PushModule_ProvidePushRepositoryFactory takes this type.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.common.PreferencesManager;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class StorageModule_ProvidePreferencesManagerFactory implements Factory<PreferencesManager> {
  /**
   * Only dependency; the module method needs no other bindings.
   */
  private final StorageModule module;

  private StorageModule_ProvidePreferencesManagerFactory(StorageModule module) {
    this.module = module;
  }

  /**
   * Forwards to the static helper without resolving any provider.
   */
  @Override
  public PreferencesManager get() {
    return providePreferencesManager(module);
  }

  public static StorageModule_ProvidePreferencesManagerFactory create(StorageModule module) {
    return new StorageModule_ProvidePreferencesManagerFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so the push
   * repository factory never receives null.
   */
  public static PreferencesManager providePreferencesManager(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesManager());
  }
}
