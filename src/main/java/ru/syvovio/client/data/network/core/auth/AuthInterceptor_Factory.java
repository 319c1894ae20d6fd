/*
 * Builds the interceptor from a token repository: create() stores the repository provider, and
 * get() resolves it before each construction through newInstance(), which can also be given a
 * repository directly. Nothing is cached.
 */
package ru.syvovio.client.data.network.core.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthTokenRepository;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<AuthTokenRepository> authTokenRepositoryProvider;

  private AuthInterceptor_Factory(Provider<AuthTokenRepository> authTokenRepositoryProvider) {
    this.authTokenRepositoryProvider = authTokenRepositoryProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The repository is resolved on every get(), so its lifetime follows the provider's scoping.
    return newInstance(authTokenRepositoryProvider.get());
  }

  public static AuthInterceptor_Factory create(
      Provider<AuthTokenRepository> authTokenRepositoryProvider) {
    return new AuthInterceptor_Factory(authTokenRepositoryProvider);
  }

  public static AuthInterceptor newInstance(AuthTokenRepository authTokenRepository) {
    return new AuthInterceptor(authTokenRepository);
  }
}
