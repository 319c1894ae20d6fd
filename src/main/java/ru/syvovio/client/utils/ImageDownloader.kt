/*
 * Fetches an image URL into a Bitmap with coil's singleton loader, using the application context.
 * The outcome is wrapped as Success with the bitmap or Error with the loader's throwable. The call
 * suspends until the request finishes.
 */
package ru.syvovio.client.utils

import android.content.Context
import android.graphics.Bitmap
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import javax.inject.Inject
import ru.syvovio.client.di.qualifiers.Application

/**
 * Downloads an image into a Bitmap through the app's image loader.
 */
class ImageDownloader @Inject constructor(
    @Application private val context: Context
) {

    sealed class DownloadResult {
        class Success(val bitmap: Bitmap) : DownloadResult()
        class Error(val throwable: Throwable) : DownloadResult()
    }

    suspend fun downloadImageBitmap(url: String): DownloadResult {
        // A software bitmap, since notifications can't show hardware ones.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .build()
        // A load failure comes back as an ErrorResult and is returned as Error. It is not thrown,
        // so callers only branch on the two result kinds.
        return when (val result = SingletonImageLoader.get(context).execute(request)) {
            is SuccessResult -> DownloadResult.Success(result.image.toBitmap())
            is ErrorResult -> DownloadResult.Error(result.throwable)
        }
    }
}
