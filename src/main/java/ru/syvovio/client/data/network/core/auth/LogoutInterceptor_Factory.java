/*
 * Assembles the interceptor from an auth repository and a coroutine scope: create() stores both
 * providers, and get() resolves only the scope before calling newInstance(), which receives the
 * repository as a javax.inject provider. A new interceptor is created on each get().
 */
package ru.syvovio.client.data.network.core.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.data.repository.AuthRepository;

public final class LogoutInterceptor_Factory implements Factory<LogoutInterceptor> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private LogoutInterceptor_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public LogoutInterceptor get() {
    // Only the scope is resolved here; the repository provider is passed through unresolved, so
    // the repository is built only when the interceptor calls get() on it.
    return newInstance(authRepositoryProvider, coroutineScopeProvider.get());
  }

  public static LogoutInterceptor_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new LogoutInterceptor_Factory(authRepositoryProvider, coroutineScopeProvider);
  }

  public static LogoutInterceptor newInstance(
      javax.inject.Provider<AuthRepository> authRepository, CoroutineScope coroutineScope) {
    return new LogoutInterceptor(authRepository, coroutineScope);
  }
}
