/*
 * Provides DownloadNotificationHelper by resolving a Context on every get() and passing it to
 * DownloadUtilsModule.provideNotificationHelper, with a null check on the result.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class DownloadUtilsModule_ProvideNotificationHelperFactory implements Factory<DownloadNotificationHelper> {
  private final DownloadUtilsModule module;

  /**
   * Resolved afresh inside each get() rather than in the constructor, so the Context used is
   * whatever that binding yields at call time.
   */
  private final Provider<Context> contextProvider;

  private DownloadUtilsModule_ProvideNotificationHelperFactory(DownloadUtilsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadNotificationHelper get() {
    return provideNotificationHelper(module, contextProvider.get());
  }

  public static DownloadUtilsModule_ProvideNotificationHelperFactory create(DownloadUtilsModule module, Provider<Context> contextProvider) {
    return new DownloadUtilsModule_ProvideNotificationHelperFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null, so consumers can rely on a
   * non-null helper.
   */
  public static DownloadNotificationHelper provideNotificationHelper(DownloadUtilsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationHelper(context));
  }
}
