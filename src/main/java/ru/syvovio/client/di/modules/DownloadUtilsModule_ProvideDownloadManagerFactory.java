/*
 * Builds the ExoPlayer DownloadManager by pulling a Context, DatabaseProvider, DataSource.Factory
 * and download Cache from their providers on every get(). It hands all four to
 * DownloadUtilsModule.provideDownloadManager. Dependencies are fetched only inside get(), never
 * when the factory is created, so building the factory constructs none of them.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class DownloadUtilsModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  /**
   * Kept because provideDownloadManager is an instance method of the module, which does the real
   * construction.
   */
  private final DownloadUtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProviderProvider;

  private final Provider<DataSource.Factory> dataSourceFactoryProvider;

  /**
   * Supplies the value passed as downloadCache; Java evaluates arguments left to right, so this
   * provider is resolved last in get().
   */
  private final Provider<Cache> downloadCacheProvider;

  private DownloadUtilsModule_ProvideDownloadManagerFactory(DownloadUtilsModule module, Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider, Provider<DataSource.Factory> dataSourceFactoryProvider, Provider<Cache> downloadCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.databaseProviderProvider = databaseProviderProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  /**
   * Calls the four providers in argument order, then delegates to the static helper, so one call
   * may trigger four upstream constructions when none of them is scoped.
   */
  @Override
  public DownloadManager get() {
    return provideDownloadManager(module, contextProvider.get(), databaseProviderProvider.get(), dataSourceFactoryProvider.get(), downloadCacheProvider.get());
  }

  public static DownloadUtilsModule_ProvideDownloadManagerFactory create(DownloadUtilsModule module, Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider, Provider<DataSource.Factory> dataSourceFactoryProvider, Provider<Cache> downloadCacheProvider) {
    return new DownloadUtilsModule_ProvideDownloadManagerFactory(module, contextProvider, databaseProviderProvider, dataSourceFactoryProvider, downloadCacheProvider);
  }

  /**
   * Entry point for callers that already hold resolved values; checkNotNullFromProvides throws
   * NullPointerException if the module returns null, so a null DownloadManager never reaches
   * injection sites.
   */
  public static DownloadManager provideDownloadManager(DownloadUtilsModule instance, Context context, DatabaseProvider databaseProvider, DataSource.Factory dataSourceFactory, Cache downloadCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadManager(context, databaseProvider, dataSourceFactory, downloadCache));
  }
}
