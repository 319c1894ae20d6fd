/*
 * Prompts the user to rate the app with three choices. It logs a statistics event when the
 * fragment is created and a separate user action for each button. Rating and declining both store
 * false under key_show_else_rate, and postponing stores nothing.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.hippoapp.asyncmvp.core.PreferencesManager;

import ru.syvovio.client.R;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.utils.Constants;

public class DialogRateApp extends DialogFragment implements View.OnClickListener, Constants {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ntv_rate_app, null);
		
		v.findViewById(R.id.button_rate).setOnClickListener(this);
		v.findViewById(R.id.button_rate_later).setOnClickListener(this);
		v.findViewById(R.id.button_not_show).setOnClickListener(this);
		
		dialog.setContentView(v);
		
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticHelper.instance.sendEvent(105, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_rate:
			StatisticHelper.instance.sendUserAction(11, null);
			// Stored before the store is opened, so the flag is kept even when no activity can
			// handle the link.
			PreferencesManager.getInst().put("key_show_else_rate", false);
			dismiss();
			Intent localIntent = new Intent("android.intent.action.VIEW");
			// Builds a market: link from this app's package name and opens it with the VIEW
			// action.
			localIntent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
			try {
				getActivity().startActivity(localIntent);
			} catch (ActivityNotFoundException e) {
				// No app on the device can open the store link.
			}
			break;

		case R.id.button_rate_later:
			// Only logs and dismisses, leaving the stored flag as it was.
			StatisticHelper.instance.sendUserAction(12, null);
			dismiss();
			break;

		case R.id.button_not_show:
			StatisticHelper.instance.sendUserAction(13, null);			
			PreferencesManager.getInst().put("key_show_else_rate", false);
			dismiss();
			break;
		}
	}
}
