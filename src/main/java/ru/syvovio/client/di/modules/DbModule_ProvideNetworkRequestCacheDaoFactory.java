/*
 * Supplies NetworkRequestCacheDao by taking the AppDatabase from its provider and asking the
 * module's provideNetworkRequestCacheDao for the DAO, throwing NullPointerException on a null
 * result.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.syvovio.client.data.storage.db.AppDatabase;
import ru.syvovio.client.data.storage.db.NetworkRequestCacheDao;

public final class DbModule_ProvideNetworkRequestCacheDaoFactory implements Factory<NetworkRequestCacheDao> {
  private final DbModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private DbModule_ProvideNetworkRequestCacheDaoFactory(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NetworkRequestCacheDao get() {
    // The database provider is called on every get, so sharing of the database and DAO depends on
    // that provider's scope, not on this factory.
    return provideNetworkRequestCacheDao(module, appDatabaseProvider.get());
  }

  public static DbModule_ProvideNetworkRequestCacheDaoFactory create(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    // Only stores its arguments; no database access happens until get.
    return new DbModule_ProvideNetworkRequestCacheDaoFactory(module, appDatabaseProvider);
  }

  public static NetworkRequestCacheDao provideNetworkRequestCacheDao(DbModule instance,
      AppDatabase appDatabase) {
    // The static form serves callers that already hold the database, and it keeps the same null
    // check.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkRequestCacheDao(appDatabase));
  }
}
