/*
 * Builds a new LegacyFileLoader on each get(), taking a DbClient from the provider at that moment.
 * newInstance constructs one directly from a given client.
 */
package ru.syvovio.client.utils.video_downloads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.model.DbClient;

public final class LegacyFileLoader_Factory implements Factory<LegacyFileLoader> {
  private final Provider<DbClient> dbClientProvider;

  private LegacyFileLoader_Factory(Provider<DbClient> dbClientProvider) {
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public LegacyFileLoader get() {
    // No caching here, so whether instances are shared depends on how Dagger scopes this binding.
    return newInstance(dbClientProvider.get());
  }

  public static LegacyFileLoader_Factory create(Provider<DbClient> dbClientProvider) {
    return new LegacyFileLoader_Factory(dbClientProvider);
  }

  public static LegacyFileLoader newInstance(DbClient dbClient) {
    return new LegacyFileLoader(dbClient);
  }
}
