/*
 * Assembles AuthRepository from seven providers: the API service, the token repository, the
 * stored-user DAO and its mapper, analytics routing, a coroutine scope and device utilities. The
 * factory holds only providers, fixed at create time, and resolves them on every get(), so nothing
 * is built until a repository is requested. newInstance is the single place where the constructor
 * is called, shared by get() and by direct callers.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.mapper.AuthorizedUserEntityToAuthorizedUserMapper;
import ru.syvovio.client.data.storage.db.AuthorizedUserDao;
import ru.syvovio.client.utils.DeviceUtils;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  /**
   * The fields hold providers, not instances, so each dependency is looked up at get() time.
   */
  private final Provider<NtvApiService> ntvApiServiceProvider;

  private final Provider<AuthTokenRepository> authTokenRepositoryProvider;

  private final Provider<AuthorizedUserDao> authorizedUserDaoProvider;

  private final Provider<AuthorizedUserEntityToAuthorizedUserMapper> authorizedUserMapperProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  /**
   * The coroutine scope is drawn from its provider like the other dependencies; this factory
   * neither creates nor cancels it.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DeviceUtils> deviceUtilsProvider;

  /**
   * Private, so instances come only through create.
   */
  private AuthRepository_Factory(Provider<NtvApiService> ntvApiServiceProvider, Provider<AuthTokenRepository> authTokenRepositoryProvider, Provider<AuthorizedUserDao> authorizedUserDaoProvider, Provider<AuthorizedUserEntityToAuthorizedUserMapper> authorizedUserMapperProvider, Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DeviceUtils> deviceUtilsProvider) {
    this.ntvApiServiceProvider = ntvApiServiceProvider;
    this.authTokenRepositoryProvider = authTokenRepositoryProvider;
    this.authorizedUserDaoProvider = authorizedUserDaoProvider;
    this.authorizedUserMapperProvider = authorizedUserMapperProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
  }

  @Override
  public AuthRepository get() {
    // The seven get() calls run in parameter order before the constructor; if any provider throws,
    // no repository is built.
    return newInstance(ntvApiServiceProvider.get(), authTokenRepositoryProvider.get(), authorizedUserDaoProvider.get(), authorizedUserMapperProvider.get(), analyticsTrackerRouterProvider.get(), coroutineScopeProvider.get(), deviceUtilsProvider.get());
  }

  /**
   * Takes the providers in the same order in which the constructor takes its values.
   */
  public static AuthRepository_Factory create(Provider<NtvApiService> ntvApiServiceProvider, Provider<AuthTokenRepository> authTokenRepositoryProvider, Provider<AuthorizedUserDao> authorizedUserDaoProvider, Provider<AuthorizedUserEntityToAuthorizedUserMapper> authorizedUserMapperProvider, Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DeviceUtils> deviceUtilsProvider) {
    return new AuthRepository_Factory(ntvApiServiceProvider, authTokenRepositoryProvider, authorizedUserDaoProvider, authorizedUserMapperProvider, analyticsTrackerRouterProvider, coroutineScopeProvider, deviceUtilsProvider);
  }

  /**
   * Every argument type here is distinct, yet the order must still follow the AuthRepository
   * constructor; a new dependency there needs a field, a create parameter and an argument here.
   */
  public static AuthRepository newInstance(NtvApiService ntvApiService, AuthTokenRepository authTokenRepository, AuthorizedUserDao authorizedUserDao, AuthorizedUserEntityToAuthorizedUserMapper authorizedUserMapper, AnalyticsTrackerRouter analyticsTrackerRouter, CoroutineScope coroutineScope, DeviceUtils deviceUtils) {
    return new AuthRepository(ntvApiService, authTokenRepository, authorizedUserDao, authorizedUserMapper, analyticsTrackerRouter, coroutineScope, deviceUtils);
  }
}
