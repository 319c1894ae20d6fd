/*
 * PhotoView subclass that loads an image from a URL with Coil's shared image loader and tells a
 * registered listener when the load succeeds. The listener field is read only when loading
 * completes, so a listener set after setUrl but before completion is still notified. Errors and
 * cancellations notify no one.
 */
package ru.syvovio.client.libs.asyncimageview

import android.content.Context
import android.util.AttributeSet

import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.target

import ru.syvovio.client.libs.photoview.PhotoView

class AsyncTouchImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PhotoView(context, attrs, defStyleAttr) {

    interface IAsyncTouchImage {
        fun onLoadComplete()
    }

    private var listener: IAsyncTouchImage? = null

    /**
     * Only one listener is held at a time, and passing null removes it.
     */
    fun setOnAsyncTouchImageListener(listener: IAsyncTouchImage?) {
        this.listener = listener
    }
    
    /**
     * Устанавливает URL изображения и загружает его используя Coil
     * @param url URL изображения для загрузки
     **/
    fun setUrl(url: String?) {
        val imageLoader = SingletonImageLoader.get(context)
        val request =
                ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .listener(object : ImageRequest.Listener {
                        override fun onStart(request: ImageRequest) {}

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            listener?.onLoadComplete()
                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {}

                        override fun onCancel(request: ImageRequest) {}
                    })
                    .build()
            // Each call enqueues a separate request, and the result is drawn into this view when
            // it completes.
            imageLoader.enqueue(request)
    }
}
