/*
 * Shows a rules text in a dialog that closes when the acceptance text is tapped, and reports
 * nothing back.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.fragments.BaseFragment;

public class DialogTabletSettingAcceptRule extends DialogFragment implements View.OnClickListener {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tablet_setting_accept_rule, null);
		
		// Only this text closes the dialog; onClick ignores any other id.
		v.findViewById(R.id.text_rule_accepted).setOnClickListener(this);
		
		dialog.setContentView(v);
		
		return dialog;
	}

	public void show(FragmentManager manager, String tag, BaseFragment fragment) {
		super.show(manager, tag);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_rule_accepted) {
			dismiss();
		}
	}
}
