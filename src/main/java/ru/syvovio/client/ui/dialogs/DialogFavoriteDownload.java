/*
 * Decides whether video is downloaded when an item is added to favorites and passes that choice to
 * the listener as a boolean. show reports the value saved in Settings directly, while the yes and
 * no buttons report true or false and then dismiss the dialog.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.Settings;

public class DialogFavoriteDownload extends DialogFragment implements View.OnClickListener {
	
	public interface OnDialogFavoriteListener {
		void onStartDoFavorite(boolean downloadVideo); 
	}
	
	private OnDialogFavoriteListener mListener;

	public void setOnDialogFavoriteListener(OnDialogFavoriteListener listener) {
		mListener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ntv_yes_no, null);
		((TextView) v.findViewById(R.id.text_title)).setText(R.string.dialog_download_video_question);
		
		v.findViewById(R.id.button_yes).setOnClickListener(this);
		v.findViewById(R.id.button_no).setOnClickListener(this);
		
		dialog.setContentView(v);
		
		return dialog;
	}
	
	/**
	 * Hands the saved add-to-favorite preference to the listener instead of calling the base show;
	 * nothing happens when no listener is set.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		if (mListener != null) {
			mListener.onStartDoFavorite(Settings.getInst().getNeedLoadVideoWnenAddToFavorite());		
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_yes) {
			if (mListener != null) {
				mListener.onStartDoFavorite(true);		
			}
			dismiss();
		} else if (v.getId() == R.id.button_no) {
			if (mListener != null) {
				mListener.onStartDoFavorite(false);
			}
			dismiss();
		}
	}
}
