/*
 * Settings dialog that lists one social sign-in button per service id and marks the button of the
 * service the current profile belongs to. The list is built in onCreateDialog and rebuilt in every
 * onResume, reading the current profile each time. show records the owning fragment, which
 * onDestroy resumes, and tapping the rules text opens the rules dialog on top.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.social.SocialManager;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemSocialAuthButton;
import ru.syvovio.client.utils.L;

public class DialogTabletSettingAuth extends DialogFragment implements View.OnClickListener {
	
	private ListItemAdapter mAdapter = new ListItemAdapter(getActivity());
	private BaseFragment mFragment;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tablet_setting_auth, null);
		
		v.findViewById(R.id.text_accept_rule).setOnClickListener(this);
		
		TextView textTitle = (TextView) v.findViewById(R.id.text_title);
		ListView listView = (ListView) v.findViewById(R.id.list);
		
		textTitle.setText(R.string.title_settings);
		listView.setAdapter(mAdapter);
		
		mAdapter.clear();
		// 7 is the fallback when reading the current profile throws; it matches none of the ids
		// below, so no button is marked.
		int authorisedService = 7;
		try {
			authorisedService = SocialManager.getsInstance().getCurrentProfile().info.service;
		} catch (Exception e) {
		}
		L.e("Auth service = " + authorisedService);
		
		List<ListItem> l = new ArrayList<ListItem>();
		// One button each for ids 0, 1, 2, 3 and 5, flagged when it matches the signed-in service.
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 0, authorisedService == 0));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 1, authorisedService == 1));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 2, authorisedService == 2));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 3, authorisedService == 3));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 5, authorisedService == 5));
		mAdapter.setData(l);
		
		dialog.setContentView(v);
		
		return dialog;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the owning fragment refresh after this dialog closes; mFragment is null after the
		// dialog is recreated, e.g. on rotation, and the refresh is then skipped.
		if (mFragment != null) {
			mFragment.onResume();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Cleared and rebuilt on each resume, so a change of profile made while the dialog was in
		// the background shows when it returns.
		mAdapter.clear();
		int authorisedService = 7;
		try {
			authorisedService = SocialManager.getsInstance().getCurrentProfile().info.service;
		} catch (Exception e) {
		}
		L.e("Auth service = " + authorisedService);
		
		List<ListItem> l = new ArrayList<ListItem>();
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 0, authorisedService == 0));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 1, authorisedService == 1));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 2, authorisedService == 2));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 3, authorisedService == 3));
		l.add(new ListItemSocialAuthButton((IFragmentHelper) getActivity(), 5, authorisedService == 5));
		mAdapter.setData(l);
	}
	
	public void show(FragmentManager manager, String tag, BaseFragment fragment) {
		super.show(manager, tag);
		
		// Set after the base show, which only commits the transaction for later execution, so
		// mFragment is in place before onDestroy can run.
		mFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_accept_rule) {
			// The rules dialog opens over this one, which stays open.
			new DialogTabletSettingAcceptRule().show(getFragmentManager(), null, mFragment);
		}
	}
}
