/*
 * Fetches a decoded image for a URI string through Fresco's image pipeline and hands it to a
 * one-method listener, passing null instead of a Bitmap when the URI is null, the fetch fails or
 * subscribing throws, so listeners must handle null.
 */
package ru.syvovio.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(String uri, Context context, final OnLoadImageListener onLoadImageListener) {
        // A null uri is answered at once on the calling thread, before any pipeline work, so
        // Uri.parse never receives null.
        if (uri == null) {
            onLoadImageListener.onLoad(null);
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                imageRequest, context);
        try {
            // CallerThreadExecutor runs these callbacks on whichever thread the data source
            // notifies from, so the listener may be called off the main thread.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // The pipeline releases this bitmap's reference after the method returns, so a
                    // listener must copy it to keep it.
                    onLoadImageListener.onLoad(bitmap);
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    onLoadImageListener.onLoad(null);
                }
            }, CallerThreadExecutor.getInstance());
        } catch (Exception e) {
            // A subscribe failure is logged and reported as a null result, like a load failure.
            L.e(e);
            onLoadImageListener.onLoad(null);
        }
    }

    public interface OnLoadImageListener {
        void onLoad(Bitmap bitmap);
    }
}
