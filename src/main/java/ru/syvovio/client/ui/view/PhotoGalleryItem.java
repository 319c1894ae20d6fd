/*
 * Shows one gallery photo: putPhoto stores the photo and posts init to the view's message queue,
 * so the child lookups run only after the work already queued on the UI thread has finished. init
 * finds the empty placeholder and the image view, registers this view as the load listener and
 * passes the photo URL to the image view. When loading ends, onLoadComplete hides the placeholder.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncTouchImageView;
import ru.syvovio.client.model.network_old.value.nt.NtPhoto;

/**
 * Компонент для отображения одного фото из фотогаллереи.
 */
public class PhotoGalleryItem extends RelativeLayout
        implements AsyncTouchImageView.IAsyncTouchImage {

    private View mEmptyView;
    private NtPhoto mPhoto;
    private AsyncTouchImageView mAsyncTouchImageView;

    public PhotoGalleryItem(Context context) {
        super(context);
    }

    public PhotoGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //--------------------------------------------------------------------------
    //
    //  Public methods
    //
    //--------------------------------------------------------------------------
    /**
     * Передает фото для отображения.
     */
    public void putPhoto(NtPhoto photo) {
        mPhoto = photo;
        // Each call posts a new init, so a later photo rebinds the same image view to the new URL.
        post(this::init);
    }

    //--------------------------------------------------------------------------
    //
    //  Private methods
    //
    //--------------------------------------------------------------------------
    private void init() {
        mEmptyView = findViewById(android.R.id.empty);

        mAsyncTouchImageView = (AsyncTouchImageView) findViewById(R.id.image_item);
        // The listener is registered only after mEmptyView is found, so a completion reported
        // through it finds the placeholder field already set.
        mAsyncTouchImageView.setOnAsyncTouchImageListener(this);
        mAsyncTouchImageView.setUrl(mPhoto.getImg());
    }

    //--------------------------------------------------------------------------
    //
    //  IAsyncTouchImage overrides
    //
    //--------------------------------------------------------------------------
    @Override
    public void onLoadComplete() {
        mEmptyView.setVisibility(View.GONE);
    }
}
