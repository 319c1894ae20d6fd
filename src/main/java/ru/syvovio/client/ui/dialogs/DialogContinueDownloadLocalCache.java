/*
 * Asks whether to continue downloading, showing a count supplied beforehand, and reports the
 * answer to the listener as a boolean, true for yes and false for no. Each button reports first
 * and then dismisses the dialog.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;

public class DialogContinueDownloadLocalCache extends DialogFragment implements View.OnClickListener {
	
	public interface OnDialogContinueDownloadListener {
		void onNeedDownload(boolean doDownload); 
	}
	
	private int mDownloadingCount;
	private OnDialogContinueDownloadListener mListener;

	/**
	 * Must be called before the dialog is created, because onCreateDialog formats the count into
	 * the title string only once.
	 */
	public void setDownloadingCount(int downloadingCount) {
		mDownloadingCount = downloadingCount;
	}
	
	public void setOnDialogContinueDownloadListener(OnDialogContinueDownloadListener listener) {
		mListener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ntv_yes_no, null);
		TextView textTitle = (TextView) v.findViewById(R.id.text_title);
		
		textTitle.setText(getString(R.string.dialog_download_local_cache_question, mDownloadingCount));
		
		v.findViewById(R.id.button_yes).setOnClickListener(this);
		v.findViewById(R.id.button_no).setOnClickListener(this);
		
		dialog.setContentView(v);
		
		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_yes) {
			if (mListener != null) {
				mListener.onNeedDownload(true);
			}
			dismiss();
		} else if (v.getId() == R.id.button_no) {
			// No is reported too, with false, so the caller learns of a refusal as well as an
			// acceptance.
			if (mListener != null) {
				mListener.onNeedDownload(false);
			}
			dismiss();
		}
	}
}
