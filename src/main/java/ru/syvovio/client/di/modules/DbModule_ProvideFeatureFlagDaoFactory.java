/*
 * Supplies FeatureFlagDao by passing the AppDatabase from its provider to the module's
 * provideFeatureFlagDao and rejecting a null result.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.syvovio.client.data.storage.db.AppDatabase;
import ru.syvovio.client.data.storage.db.FeatureFlagDao;

public final class DbModule_ProvideFeatureFlagDaoFactory implements Factory<FeatureFlagDao> {
  private final DbModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private DbModule_ProvideFeatureFlagDaoFactory(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FeatureFlagDao get() {
    // A new database lookup happens on each call; whether it returns the same instance depends on
    // how that provider is scoped.
    return provideFeatureFlagDao(module, appDatabaseProvider.get());
  }

  public static DbModule_ProvideFeatureFlagDaoFactory create(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideFeatureFlagDaoFactory(module, appDatabaseProvider);
  }

  public static FeatureFlagDao provideFeatureFlagDao(DbModule instance, AppDatabase appDatabase) {
    // A null DAO from the module becomes a NullPointerException here rather than failing later in
    // its users.
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureFlagDao(appDatabase));
  }
}
