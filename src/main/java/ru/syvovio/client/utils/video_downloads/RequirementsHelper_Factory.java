/*
 * Hands out RequirementsHelper instances, fetching the DownloadManager from its provider on each
 * get(). create wraps the provider, and newInstance builds one from a given manager.
 */
package ru.syvovio.client.utils.video_downloads;

import com.google.android.exoplayer2.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RequirementsHelper_Factory implements Factory<RequirementsHelper> {
  private final Provider<DownloadManager> downloadManagerProvider;

  private RequirementsHelper_Factory(Provider<DownloadManager> downloadManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public RequirementsHelper get() {
    // A fresh helper is constructed per call; the provider decides whether the same
    // DownloadManager is reused.
    return newInstance(downloadManagerProvider.get());
  }

  public static RequirementsHelper_Factory create(Provider<DownloadManager> downloadManagerProvider) {
    return new RequirementsHelper_Factory(downloadManagerProvider);
  }

  public static RequirementsHelper newInstance(DownloadManager downloadManager) {
    return new RequirementsHelper(downloadManager);
  }
}
