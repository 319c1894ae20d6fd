/*
 * Provides AuthTokenRepository to the graph from a coroutine scope provider and a preferences
 * manager provider. create captures both providers, and each get() resolves them and forwards the
 * values to newInstance, which calls the constructor.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.common.PreferencesManager;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class AuthTokenRepository_Factory implements Factory<AuthTokenRepository> {
  /**
   * The scope comes first, matching the first constructor parameter.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private AuthTokenRepository_Factory(Provider<CoroutineScope> coroutineScopeProvider, Provider<PreferencesManager> preferencesManagerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public AuthTokenRepository get() {
    // The scope is resolved first and the preferences second, and each call constructs a new
    // repository.
    return newInstance(coroutineScopeProvider.get(), preferencesManagerProvider.get());
  }

  public static AuthTokenRepository_Factory create(Provider<CoroutineScope> coroutineScopeProvider, Provider<PreferencesManager> preferencesManagerProvider) {
    return new AuthTokenRepository_Factory(coroutineScopeProvider, preferencesManagerProvider);
  }

  /**
   * Usable without providers when both values are already at hand.
   */
  public static AuthTokenRepository newInstance(CoroutineScope coroutineScope, PreferencesManager preferencesManager) {
    return new AuthTokenRepository(coroutineScope, preferencesManager);
  }
}
