/*
 * Supplies AuthorizedUserDao by taking the AppDatabase from its provider, asking the module's
 * provideAuthorizedUserDao for the DAO, and rejecting a null result.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.syvovio.client.data.storage.db.AppDatabase;
import ru.syvovio.client.data.storage.db.AuthorizedUserDao;

public final class DbModule_ProvideAuthorizedUserDaoFactory implements Factory<AuthorizedUserDao> {
  private final DbModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private DbModule_ProvideAuthorizedUserDaoFactory(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AuthorizedUserDao get() {
    // The database is requested on every get, so the DAO comes from whatever instance that
    // provider yields, and any exception it throws surfaces here.
    return provideAuthorizedUserDao(module, appDatabaseProvider.get());
  }

  public static DbModule_ProvideAuthorizedUserDaoFactory create(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideAuthorizedUserDaoFactory(module, appDatabaseProvider);
  }

  public static AuthorizedUserDao provideAuthorizedUserDao(DbModule instance,
      AppDatabase appDatabase) {
    // Lets a caller that already holds an AppDatabase get the DAO without building this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizedUserDao(appDatabase));
  }
}
