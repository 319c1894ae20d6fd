/*
 * Lets the user pick one of three video quality levels, stored in Settings as 0 for the low row, 1
 * for normal and 2 for high. onCreateDialog wires the three rows to onClick and shows the check
 * mark of the stored level. A click only writes the level, then reads it back from Settings to
 * place the mark. It then refreshes the fragment passed to the three-argument show and closes the
 * dialog.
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
import ru.syvovio.client.ui.fragments.BaseFragment;

public class DialogTabletSettingsVideoQuality extends DialogFragment implements View.OnClickListener {

	private View mCheckLow;
	private View mCheckNormal;
	private View mCheckHight;
	
	/**
	 * Set only by the three-argument show; when the dialog is shown any other way it stays null
	 * and onClick skips the refresh.
	 */
	private BaseFragment mFragment;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tablet_setting_video_quality, null);
    	
    	mCheckLow = view.findViewById(R.id.check_setting_quality_low);
    	mCheckNormal = view.findViewById(R.id.check_setting_quality_normal);
    	mCheckHight = view.findViewById(R.id.check_setting_quality_high);
    	
    	view.findViewById(R.id.linear_low).setOnClickListener(this);
    	view.findViewById(R.id.linear_normal).setOnClickListener(this);
    	view.findViewById(R.id.linear_high).setOnClickListener(this);
    	
    	setChecked(Settings.getInst().getVideoQuality());
    	
    	((TextView) view.findViewById(R.id.text_title)).setText(R.string.title_settings);
        
        dialog.setContentView(view);
        return dialog;
	}
	
	/**
	 * Shows exactly one mark for 0, 1 or 2. Any other value matches no case and leaves the marks
	 * as they were, for example as inflated from the layout.
	 */
	private void setChecked(int param) {
		switch (param) {
		
			case 0:
				mCheckLow.setVisibility(View.VISIBLE);
				mCheckNormal.setVisibility(View.INVISIBLE);
				mCheckHight.setVisibility(View.INVISIBLE);
				break;
				
			case 1:
				mCheckLow.setVisibility(View.INVISIBLE);
				mCheckNormal.setVisibility(View.VISIBLE);
				mCheckHight.setVisibility(View.INVISIBLE);
				break;
			
			case 2:
				mCheckLow.setVisibility(View.INVISIBLE);
				mCheckNormal.setVisibility(View.INVISIBLE);
				mCheckHight.setVisibility(View.VISIBLE);
				break;

		}
	}
	
	public void show(FragmentManager manager, String tag, BaseFragment fragment) {
        super.show(manager, tag);
        mFragment = fragment;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.linear_low:
				Settings.getInst().setVideoQuality(0);
				break;
			
			case R.id.linear_normal:
				Settings.getInst().setVideoQuality(1);
				break;
				
			case R.id.linear_high:
				Settings.getInst().setVideoQuality(2);
				break;

		}
		// Reads the level back from Settings instead of using the clicked value, so the marks show
		// what Settings actually holds.
		setChecked(Settings.getInst().getVideoQuality());
		if (mFragment != null) {
			mFragment.onResume();
		}
		dismiss();
	}

}
