/*
 * Shows a yes/no confirmation for clearing the cache and calls the registered listener only when
 * yes is pressed; either button dismisses the dialog.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;

public class DialogClearCache extends DialogFragment implements View.OnClickListener {
	
	public interface OnDialogClearCacheListener {
		void onDoClear();
	}
	
	private OnDialogClearCacheListener mListener;
	
	/**
	 * The listener is held only by this instance, so it must be set before show and is absent if
	 * the system recreates the fragment.
	 */
	public void setOnDialogClearCacheListener(OnDialogClearCacheListener listener) {
		mListener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ntv_yes_no, null);
		((TextView) v.findViewById(R.id.text_title)).setText(R.string.dialog_clear_cache);
		
		v.findViewById(R.id.button_yes).setOnClickListener(this);
		v.findViewById(R.id.button_no).setOnClickListener(this);
		
		dialog.setContentView(v);
		
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler and are told apart by view id; yes notifies before
		// dismissing.
		if (v.getId() == R.id.button_yes) {
			if (mListener != null) {
				mListener.onDoClear();
			}
			dismiss();
		} else if (v.getId() == R.id.button_no) {
			dismiss();
		}
	}
}
