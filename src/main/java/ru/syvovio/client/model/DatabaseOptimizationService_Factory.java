/*
 * Builds DatabaseOptimizationService objects for Dagger from providers of an Android Context, a
 * coroutine scope and a NetworkRequestCacheDao. create wraps the three providers in a new factory.
 * Each get call pulls one value from every provider and hands them, in that order, to newInstance,
 * which calls the service constructor directly.
 */
package ru.syvovio.client.model;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.data.storage.db.NetworkRequestCacheDao;

public final class DatabaseOptimizationService_Factory implements Factory<DatabaseOptimizationService> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<NetworkRequestCacheDao> networkRequestCacheDaoProvider;

  /**
   * Private, so create is the way to get a factory; the providers are only stored here, not
   * called.
   */
  private DatabaseOptimizationService_Factory(Provider<Context> contextProvider,
                                             Provider<CoroutineScope> coroutineScopeProvider,
                                             Provider<NetworkRequestCacheDao> networkRequestCacheDaoProvider) {
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.networkRequestCacheDaoProvider = networkRequestCacheDaoProvider;
  }

  @Override
  public DatabaseOptimizationService get() {
    // No service is kept by the factory, so each call reads all three providers again and returns
    // a new service.
    return newInstance(contextProvider.get(), coroutineScopeProvider.get(), networkRequestCacheDaoProvider.get());
  }

  public static DatabaseOptimizationService_Factory create(Provider<Context> contextProvider,
                                                           Provider<CoroutineScope> coroutineScopeProvider,
                                                           Provider<NetworkRequestCacheDao> networkRequestCacheDaoProvider) {
    return new DatabaseOptimizationService_Factory(contextProvider, coroutineScopeProvider, networkRequestCacheDaoProvider);
  }

  /**
   * Builds a service from values the caller already holds, skipping the providers.
   */
  public static DatabaseOptimizationService newInstance(Context context,
                                                        CoroutineScope coroutineScope,
                                                        NetworkRequestCacheDao networkRequestCacheDao) {
    return new DatabaseOptimizationService(context, coroutineScope, networkRequestCacheDao);
  }
}
