/*
 * Produces the ExoPlayer Cache by calling DownloadUtilsModule.provideCache() with a Context and a
 * DatabaseProvider. Both are pulled from their providers inside get(), in that order. The database
 * provider is therefore resolved only when a cache is actually requested.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class DownloadUtilsModule_ProvideCacheFactory implements Factory<Cache> {
  private final DownloadUtilsModule module;

  private final Provider<Context> contextProvider;

  /**
   * Held apart from contextProvider because the cache needs both a Context and an ExoPlayer
   * DatabaseProvider; get() resolves this one second.
   */
  private final Provider<DatabaseProvider> databaseProviderProvider;

  private DownloadUtilsModule_ProvideCacheFactory(DownloadUtilsModule module, Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.databaseProviderProvider = databaseProviderProvider;
  }

  @Override
  public Cache get() {
    return provideCache(module, contextProvider.get(), databaseProviderProvider.get());
  }

  public static DownloadUtilsModule_ProvideCacheFactory create(DownloadUtilsModule module, Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider) {
    return new DownloadUtilsModule_ProvideCacheFactory(module, contextProvider, databaseProviderProvider);
  }

  public static Cache provideCache(DownloadUtilsModule instance, Context context, DatabaseProvider databaseProvider) {
    // Rejects a null Cache from the module with a NullPointerException, so injected users never
    // receive null from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideCache(context, databaseProvider));
  }
}
