/*
 * Dialog fragment that offers two ways to play a VideoContainer: on Chromecast or on the device.
 * onCreateDialog inflates the layout, fills the title and preview from the container and wires
 * both buttons to onClick. onClick reports the chosen target to the registered listener and then
 * dismisses the dialog.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.videoplayer.VideoContainer;

/**
 * Asks whether a video plays on Chromecast or on this device. setVideoContainer must be called
 * before the dialog is shown, because onCreateDialog reads the container from the arguments, which
 * a recreated dialog keeps, without a null check.
 */
public class DialogChromecastPlay extends DialogFragment implements View.OnClickListener {


    public static interface OnDialogChromecastListener {
        public void onPlayChromecast(VideoContainer videoContainer);

        public void onPlayDevice(VideoContainer videoContainer);
    }

    /**
     * Held only in a field, not in the arguments, so after the fragment is recreated it stays null
     * until set again; clicks then just dismiss.
     */
    private OnDialogChromecastListener mDialogChromecastListener;
    /**
     * Filled in onCreateDialog from the arguments and handed unchanged to whichever listener
     * method the user picks.
     */
    private VideoContainer mVideoContainer;

    public void setOnDialogChromecastListener(OnDialogChromecastListener listener) {
        mDialogChromecastListener = listener;
    }

    public void setVideoContainer(VideoContainer videoContainer) {
        // Each call replaces the whole argument bundle; the container is stored as a Parcelable
        // under the key that onCreateDialog reads back.
        Bundle args = new Bundle();
        args.putParcelable("data", videoContainer);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mVideoContainer = getArguments().getParcelable("data");
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chromecast_play, null);

        TextView textTitle = (TextView) v.findViewById(R.id.text_title);
        // Live streams show a fixed broadcast label in place of a title, so video is read only in
        // the non-live branches.
        textTitle.setText(mVideoContainer.isLive ? getString(R.string.broadcast_air) : mVideoContainer.video.getTitle());

        View layoutImage = v.findViewById(R.id.layout_image);
        AsyncImageView imageView = (AsyncImageView) v.findViewById(R.id.image);
        // Live entries hide the whole image layout; other entries show it and pass the preview URL
        // to the AsyncImageView.
        if (mVideoContainer.isLive) {
            layoutImage.setVisibility(View.GONE);
        } else {
            layoutImage.setVisibility(View.VISIBLE);
            imageView.setUrl(mVideoContainer.video.getImg());
        }

        v.findViewById(R.id.button_play_on_chromecast).setOnClickListener(this);
        v.findViewById(R.id.button_play_on_device).setOnClickListener(this);

        dialog.setContentView(v);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Either button notifies the listener when one is set and always dismisses; clicks on any
        // other view do nothing.
        if (v.getId() == R.id.button_play_on_chromecast) {
            if (mDialogChromecastListener != null) {
                mDialogChromecastListener.onPlayChromecast(mVideoContainer);
            }
            dismiss();
        } else if (v.getId() == R.id.button_play_on_device) {
            if (mDialogChromecastListener != null) {
                mDialogChromecastListener.onPlayDevice(mVideoContainer);
            }
            dismiss();
        }
    }
}
