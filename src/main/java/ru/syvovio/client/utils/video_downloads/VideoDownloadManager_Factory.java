/*
 * Builds a VideoDownloadManager on each get() from three providers. Every dependency is fetched at
 * call time rather than when the factory is created, so a provider may resolve lazily. create
 * captures the providers, and newInstance constructs directly from ready dependencies.
 */
package ru.syvovio.client.utils.video_downloads;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.model.DbClient;

public final class VideoDownloadManager_Factory implements Factory<VideoDownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DbClient> dbClientProvider;

  private final Provider<LegacyFileLoader> legacyFileLoaderProvider;

  private VideoDownloadManager_Factory(Provider<Context> contextProvider,
      Provider<DbClient> dbClientProvider, Provider<LegacyFileLoader> legacyFileLoaderProvider) {
    this.contextProvider = contextProvider;
    this.dbClientProvider = dbClientProvider;
    this.legacyFileLoaderProvider = legacyFileLoaderProvider;
  }

  @Override
  public VideoDownloadManager get() {
    // Providers are queried in constructor argument order: context, database client, then legacy
    // loader. This factory keeps no instance, so any reuse comes from Dagger scoping.
    return newInstance(contextProvider.get(), dbClientProvider.get(), legacyFileLoaderProvider.get());
  }

  public static VideoDownloadManager_Factory create(Provider<Context> contextProvider,
      Provider<DbClient> dbClientProvider, Provider<LegacyFileLoader> legacyFileLoaderProvider) {
    return new VideoDownloadManager_Factory(contextProvider, dbClientProvider, legacyFileLoaderProvider);
  }

  public static VideoDownloadManager newInstance(Context context, DbClient dbClient,
      LegacyFileLoader legacyFileLoader) {
    return new VideoDownloadManager(context, dbClient, legacyFileLoader);
  }
}
