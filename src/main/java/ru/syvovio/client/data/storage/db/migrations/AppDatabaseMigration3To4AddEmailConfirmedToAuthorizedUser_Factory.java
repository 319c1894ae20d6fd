/*
 * Dagger factory for the 3-to-4 database migration object, which needs no dependencies: create
 * returns the same factory instance every time, and each get constructs a fresh migration object.
 */
package ru.syvovio.client.data.storage.db.migrations;

import dagger.internal.Factory;

public final class AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser_Factory implements Factory<AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser> {
  @Override
  public AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser get() {
    return newInstance();
  }

  public static AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser newInstance() {
    return new AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser();
  }

  /**
   * Loaded by the JVM on first access, so INSTANCE is created once and shared by every create
   * call.
   */
  private static final class InstanceHolder {
    static final AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser_Factory INSTANCE = new AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser_Factory();
  }
}
