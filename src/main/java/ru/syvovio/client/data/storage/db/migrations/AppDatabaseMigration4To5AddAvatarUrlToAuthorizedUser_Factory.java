/*
 * Dagger factory for the 4-to-5 migration, which depends on an AuthorizedUserDataRefresher. create
 * wraps the refresher provider in a new factory. Each get resolves that provider and passes the
 * refresher to newInstance, which constructs the migration. Unlike the dependency-free factories,
 * no shared factory instance is kept, so each create call returns a separate factory.
 */
package ru.syvovio.client.data.storage.db.migrations;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.storage.db.migrations.utils.AuthorizedUserDataRefresher;

public final class AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser_Factory implements Factory<AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser> {
  private final Provider<AuthorizedUserDataRefresher> authorizedUserDataRefresherProvider;

  private AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser_Factory(
      Provider<AuthorizedUserDataRefresher> authorizedUserDataRefresherProvider) {
    this.authorizedUserDataRefresherProvider = authorizedUserDataRefresherProvider;
  }

  @Override
  public AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser get() {
    // Resolved on each call, so two migrations share a refresher only if the provider itself
    // returns a shared one.
    return newInstance(authorizedUserDataRefresherProvider.get());
  }

  public static AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser_Factory create(
      Provider<AuthorizedUserDataRefresher> authorizedUserDataRefresherProvider) {
    return new AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser_Factory(authorizedUserDataRefresherProvider);
  }

  public static AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser newInstance(
      AuthorizedUserDataRefresher authorizedUserDataRefresher) {
    return new AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser(authorizedUserDataRefresher);
  }
}
