/*
 * Dagger factory for AuthorizedUserDataRefresher, holding providers for a CoroutineScope, an
 * AuthRepository and an AuthTokenRepository. Each get resolves the scope and the token repository
 * immediately but forwards the AuthRepository provider itself, so building a refresher does not
 * obtain an AuthRepository. newInstance then calls the refresher's constructor with these three
 * values.
 */
package ru.syvovio.client.data.storage.db.migrations.utils;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.AuthTokenRepository;

public final class AuthorizedUserDataRefresher_Factory implements Factory<AuthorizedUserDataRefresher> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AuthTokenRepository> authTokenRepositoryProvider;

  private AuthorizedUserDataRefresher_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthTokenRepository> authTokenRepositoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.authTokenRepositoryProvider = authTokenRepositoryProvider;
  }

  @Override
  public AuthorizedUserDataRefresher get() {
    // authRepositoryProvider is passed without .get(); newInstance accepts it as a
    // javax.inject.Provider, so the refresher receives the provider rather than a repository
    // instance.
    return newInstance(coroutineScopeProvider.get(), authRepositoryProvider, authTokenRepositoryProvider.get());
  }

  public static AuthorizedUserDataRefresher_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthTokenRepository> authTokenRepositoryProvider) {
    return new AuthorizedUserDataRefresher_Factory(coroutineScopeProvider, authRepositoryProvider, authTokenRepositoryProvider);
  }

  /**
   * Takes the AuthRepository as a provider while the other two arguments are concrete objects,
   * matching the refresher constructor's parameter types.
   */
  public static AuthorizedUserDataRefresher newInstance(CoroutineScope coroutineScope,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      AuthTokenRepository authTokenRepository) {
    return new AuthorizedUserDataRefresher(coroutineScope, authRepositoryProvider, authTokenRepository);
  }
}
