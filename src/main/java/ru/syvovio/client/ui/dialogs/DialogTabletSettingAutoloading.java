/*
 * Shows a settings dialog with five autoloading choices, each a clickable row with a check mark,
 * and stores the chosen one as an integer from 0 to 4 in the shared Settings instance.
 * onCreateDialog inflates the layout, wires every row to onClick and marks the value already
 * stored. A click stores the new value and moves the mark. It then asks the fragment passed to the
 * three-argument show to refresh through its onResume, and closes the dialog.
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

public class DialogTabletSettingAutoloading extends DialogFragment implements View.OnClickListener {

	/**
	 * Check-mark views, one per row; setChecked makes one of them visible for a value from 0 to 4.
	 */
	private View mCheckAll;
	private View mCheck5;
	private View mCheck10;
	private View mCheck20;
	private View mCheckNone;
	
	/**
	 * Screen that is refreshed through onResume after a choice is made.
	 */
	private BaseFragment mFragment;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tablet_setting_autoloading, null);
    	
    	mCheckAll = view.findViewById(R.id.check_setting_autoloading_all);
    	mCheck5 = view.findViewById(R.id.check_setting_autoloading_5);
    	mCheck10 = view.findViewById(R.id.check_setting_autoloading_10);
    	mCheck20 = view.findViewById(R.id.check_setting_autoloading_20);
    	mCheckNone = view.findViewById(R.id.check_setting_autoloading_none);
    	
    	view.findViewById(R.id.linear_all).setOnClickListener(this);
    	view.findViewById(R.id.linear_5).setOnClickListener(this);
    	view.findViewById(R.id.linear_10).setOnClickListener(this);
    	view.findViewById(R.id.linear_20).setOnClickListener(this);
    	view.findViewById(R.id.linear_none).setOnClickListener(this);
    	
    	// Marks the stored value; because setChecked also writes its argument to Settings, opening
    	// the dialog writes the same value back.
    	setChecked(Settings.getInst().getAutoloadingParam());
    	
    	((TextView) view.findViewById(R.id.text_title)).setText(R.string.title_settings);
        
        dialog.setContentView(view);
        return dialog;
	}
	
	/**
	 * Makes only the mark matching param visible; INVISIBLE keeps the hidden marks' space, so the
	 * rows do not shift. A value outside 0..4 leaves every mark hidden. The method also stores
	 * param in Settings, so it both persists and displays.
	 */
	private void setChecked(int param) {
		Settings.getInst().setAutoloadingParam(param);
		mCheckAll.setVisibility(param == 0 ? View.VISIBLE : View.INVISIBLE);
		mCheck5.setVisibility(param == 1 ? View.VISIBLE : View.INVISIBLE);
		mCheck10.setVisibility(param == 2 ? View.VISIBLE : View.INVISIBLE);
		mCheck20.setVisibility(param == 3 ? View.VISIBLE : View.INVISIBLE);
		mCheckNone.setVisibility(param == 4 ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * mFragment is set only through this overload; showing the dialog with the plain show leaves
	 * it null and onClick then skips the refresh.
	 */
	public void show(FragmentManager manager, String tag, BaseFragment fragment) {
        super.show(manager, tag);
        mFragment = fragment;
    }

	@Override
	public void onClick(View v) {
		// Row ids map in order to stored values 0 to 4; for example linear_10 stores 2, and
		// setChecked(2) shows only mCheck10.
		switch (v.getId()) {
			
			case R.id.linear_all:
				Settings.getInst().setAutoloadingParam(0);
				setChecked(0);
				break;
			
			case R.id.linear_5:
				Settings.getInst().setAutoloadingParam(1);
				setChecked(1);
				break;
			
			case R.id.linear_10:
				Settings.getInst().setAutoloadingParam(2);
				setChecked(2);
				break;
				
			case R.id.linear_20:
				Settings.getInst().setAutoloadingParam(3);
				setChecked(3);
				break;
			
			case R.id.linear_none:
				Settings.getInst().setAutoloadingParam(4);
				setChecked(4);
				break;

		}
		if (mFragment != null) {
			mFragment.onResume();
		}
		dismiss();
	}

}
