/*
 * Wires the authenticator with three dependencies, each resolved in its own way: the token
 * repository is fetched eagerly on every get(), while the auth repository and API service are
 * passed on as providers for the authenticator to resolve itself. newInstance() declares
 * javax.inject providers; the dagger.internal providers stored here can be passed to it because
 * Dagger's internal Provider extends the javax one. Each get() builds a new authenticator.
 */
package ru.syvovio.client.data.network.core.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.AuthTokenRepository;

public final class AccessTokenAuthenticator_Factory implements Factory<AccessTokenAuthenticator> {
  private final Provider<AuthTokenRepository> authTokenRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NtvApiService> apiServiceProvider;

  private AccessTokenAuthenticator_Factory(
      Provider<AuthTokenRepository> authTokenRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NtvApiService> apiServiceProvider) {
    this.authTokenRepositoryProvider = authTokenRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AccessTokenAuthenticator get() {
    // Passing providers instead of instances defers building the auth repository and API service
    // until the authenticator calls get() on them, and lets it resolve them again on later calls.
    return newInstance(authTokenRepositoryProvider.get(), authRepositoryProvider, apiServiceProvider);
  }

  public static AccessTokenAuthenticator_Factory create(
      Provider<AuthTokenRepository> authTokenRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NtvApiService> apiServiceProvider) {
    return new AccessTokenAuthenticator_Factory(authTokenRepositoryProvider, authRepositoryProvider, apiServiceProvider);
  }

  public static AccessTokenAuthenticator newInstance(AuthTokenRepository authTokenRepository,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<NtvApiService> apiServiceProvider) {
    return new AccessTokenAuthenticator(authTokenRepository, authRepositoryProvider, apiServiceProvider);
  }
}
