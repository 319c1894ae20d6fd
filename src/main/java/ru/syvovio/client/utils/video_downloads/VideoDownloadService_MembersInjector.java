/*
 * Fills four dependency fields of a VideoDownloadService that was constructed elsewhere. The
 * fields stay unset until injectMembers runs, so the service must call it before using them. Each
 * of the four inject methods assigns one field directly, which lets a single dependency be set
 * without the providers.
 */
package ru.syvovio.client.utils.video_downloads;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VideoDownloadService_MembersInjector implements MembersInjector<VideoDownloadService> {
  /**
   * One provider per injected field; each is asked for a value every time injectMembers runs.
   */
  private final Provider<DownloadManager> loadManagerProvider;

  private final Provider<DownloadNotificationHelper> notificationHelperProvider;

  private final Provider<RequirementsHelper> requirementsHelperProvider;

  private final Provider<VideoDownloadManager> videoDownloadManagerProvider;

  private VideoDownloadService_MembersInjector(Provider<DownloadManager> loadManagerProvider,
      Provider<DownloadNotificationHelper> notificationHelperProvider,
      Provider<RequirementsHelper> requirementsHelperProvider,
      Provider<VideoDownloadManager> videoDownloadManagerProvider) {
    this.loadManagerProvider = loadManagerProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.requirementsHelperProvider = requirementsHelperProvider;
    this.videoDownloadManagerProvider = videoDownloadManagerProvider;
  }

  @Override
  public void injectMembers(VideoDownloadService instance) {
    // Assigns the fields in a fixed order: download manager, notification helper, requirements
    // helper, then video download manager. Any provider that throws leaves the later fields unset.
    injectLoadManager(instance, loadManagerProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
    injectRequirementsHelper(instance, requirementsHelperProvider.get());
    injectVideoDownloadManager(instance, videoDownloadManagerProvider.get());
  }

  public static MembersInjector<VideoDownloadService> create(
      Provider<DownloadManager> loadManagerProvider,
      Provider<DownloadNotificationHelper> notificationHelperProvider,
      Provider<RequirementsHelper> requirementsHelperProvider,
      Provider<VideoDownloadManager> videoDownloadManagerProvider) {
    return new VideoDownloadService_MembersInjector(loadManagerProvider, notificationHelperProvider, requirementsHelperProvider, videoDownloadManagerProvider);
  }

  public static void injectLoadManager(VideoDownloadService instance, DownloadManager loadManager) {
    // Writes the field directly, so it has to be reachable from this package, that is, not
    // private.
    instance.loadManager = loadManager;
  }

  public static void injectNotificationHelper(VideoDownloadService instance,
      DownloadNotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectRequirementsHelper(VideoDownloadService instance,
      RequirementsHelper requirementsHelper) {
    instance.requirementsHelper = requirementsHelper;
  }

  public static void injectVideoDownloadManager(VideoDownloadService instance,
      VideoDownloadManager videoDownloadManager) {
    instance.videoDownloadManager = videoDownloadManager;
  }
}
