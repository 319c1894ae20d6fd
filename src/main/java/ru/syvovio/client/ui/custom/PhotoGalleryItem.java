/*
 * Shows one photo inside an inflated gallery item. putPhoto binds the photo's img URL to the child
 * AsyncTouchImageView and registers this item as its load listener, and onLoadComplete then hides
 * the placeholder view with id empty.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtPhoto;
import ru.syvovio.client.ui.images.AsyncTouchImageView;

public class PhotoGalleryItem extends RelativeLayout implements AsyncTouchImageView.IAsyncTouchImage {

    private NtPhoto mPhoto;

    private View mEmptyView;

    public PhotoGalleryItem(Context context) {
        super(context);
    }

    public PhotoGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after the layout's children exist, since init looks them up by id.
     */
    public void putPhoto(final NtPhoto photo) {
        this.mPhoto = photo;
        init();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void init() {
        mEmptyView = findViewById(R.id.empty);
        AsyncTouchImageView image = (AsyncTouchImageView) findViewById(R.id.image_item);
        image.setOnAsyncTouchImageListener(this);
        image.setUrl(mPhoto.img);
    }

    /**
     * Only reached after putPhoto, because the listener is registered there, so mEmptyView is set
     * by then.
     */
    @Override
    public void onLoadComplete() {
        mEmptyView.setVisibility(View.GONE);
    }

}
