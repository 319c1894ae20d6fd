/*
 * Builds AgePinRepository from three providers: the auth token repository, the API service and the
 * string-to-status mapper. create stores the providers, and get() asks each one for a value and
 * passes the values to newInstance, which calls the constructor in the same argument order. The
 * constructor is private, so create is the only way to obtain a factory.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.mapper.StringToAgePinStatusMapper;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class AgePinRepository_Factory implements Factory<AgePinRepository> {
  /**
   * Holds the provider, not the repository, so the token repository is only looked up when get()
   * runs.
   */
  private final Provider<AuthTokenRepository> authTokenRepositoryProvider;

  private final Provider<NtvApiService> apiServiceProvider;

  private final Provider<StringToAgePinStatusMapper> stringToAgePinStatusMapperProvider;

  private AgePinRepository_Factory(Provider<AuthTokenRepository> authTokenRepositoryProvider, Provider<NtvApiService> apiServiceProvider, Provider<StringToAgePinStatusMapper> stringToAgePinStatusMapperProvider) {
    this.authTokenRepositoryProvider = authTokenRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.stringToAgePinStatusMapperProvider = stringToAgePinStatusMapperProvider;
  }

  @Override
  public AgePinRepository get() {
    // Providers are queried left to right in constructor order; whether each returns a shared or a
    // fresh object depends on how that provider is bound.
    return newInstance(authTokenRepositoryProvider.get(), apiServiceProvider.get(), stringToAgePinStatusMapperProvider.get());
  }

  public static AgePinRepository_Factory create(Provider<AuthTokenRepository> authTokenRepositoryProvider, Provider<NtvApiService> apiServiceProvider, Provider<StringToAgePinStatusMapper> stringToAgePinStatusMapperProvider) {
    return new AgePinRepository_Factory(authTokenRepositoryProvider, apiServiceProvider, stringToAgePinStatusMapperProvider);
  }

  /**
   * The argument order must match the AgePinRepository constructor exactly, so reordering
   * parameters there means changing this call and get() together.
   */
  public static AgePinRepository newInstance(AuthTokenRepository authTokenRepository, NtvApiService apiService, StringToAgePinStatusMapper stringToAgePinStatusMapper) {
    return new AgePinRepository(authTokenRepository, apiService, stringToAgePinStatusMapper);
  }
}
