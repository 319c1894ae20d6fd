/*
 * Exposes DownloadUtilsModule.provideDataSourceFactory(), an ExoPlayer DataSource.Factory, as a
 * Factory. The module call takes no arguments, so the only state is the module reference.
 */
package ru.syvovio.client.di.modules;

import com.google.android.exoplayer2.upstream.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class DownloadUtilsModule_ProvideDataSourceFactoryFactory implements Factory<DataSource.Factory> {
  private final DownloadUtilsModule module;

  private DownloadUtilsModule_ProvideDataSourceFactoryFactory(DownloadUtilsModule module) {
    this.module = module;
  }

  @Override
  public DataSource.Factory get() {
    return provideDataSourceFactory(module);
  }

  public static DownloadUtilsModule_ProvideDataSourceFactoryFactory create(DownloadUtilsModule module) {
    return new DownloadUtilsModule_ProvideDataSourceFactoryFactory(module);
  }

  public static DataSource.Factory provideDataSourceFactory(DownloadUtilsModule instance) {
    // A null DataSource.Factory from the module throws NullPointerException here rather than being
    // handed to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideDataSourceFactory());
  }
}
