/*
 * Supplies the ExoPlayer DatabaseProvider by passing a Context, drawn from its provider on each
 * get(), to DownloadUtilsModule.provideDatabaseProvider(). DownloadUtilsModule_ProvideCacheFactory
 * takes a DatabaseProvider as one of its inputs.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class DownloadUtilsModule_ProvideDatabaseProviderFactory implements Factory<DatabaseProvider> {
  private final DownloadUtilsModule module;

  /**
   * Kept unresolved until get(), so the Context binding is not touched when the factory is
   * created.
   */
  private final Provider<Context> contextProvider;

  private DownloadUtilsModule_ProvideDatabaseProviderFactory(DownloadUtilsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseProvider get() {
    return provideDatabaseProvider(module, contextProvider.get());
  }

  public static DownloadUtilsModule_ProvideDatabaseProviderFactory create(DownloadUtilsModule module, Provider<Context> contextProvider) {
    return new DownloadUtilsModule_ProvideDatabaseProviderFactory(module, contextProvider);
  }

  public static DatabaseProvider provideDatabaseProvider(DownloadUtilsModule instance, Context context) {
    // A null DatabaseProvider from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseProvider(context));
  }
}
