/*
 * Reads and builds ExoPlayer download requirements. isUnmetStorageLow is true whenever the
 * DEVICE_STORAGE_NOT_LOW bit is among the manager's unmet requirements. createBySettings requires
 * both network and storage that is not low.
 */
package ru.syvovio.client.utils.video_downloads

import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RequirementsHelper @Inject constructor (
    private val downloadManager: DownloadManager
) {

    val isUnmetStorageLow: Boolean
        get() = downloadManager.notMetRequirements and Requirements.DEVICE_STORAGE_NOT_LOW == Requirements.DEVICE_STORAGE_NOT_LOW

    companion object {
        fun createBySettings() = Requirements(Requirements.NETWORK or Requirements.DEVICE_STORAGE_NOT_LOW)
    }
}
