/*
 * Lists the towns read from resources and marks the one whose name equals the saved
 * "town_selected" preference; a tap stores the tapped town. onCreateDialog builds the list items
 * and hands them to the adapter. onItemClick reads the tapped item back from that adapter, saves
 * the town id as the timezone id in Settings and the town name in preferences, refreshes the
 * fragment given to the three-argument show, and closes. The saved name, not the id, decides which
 * row is marked the next time the dialog opens.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtTown;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.fragments.setting.ListItemTown;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class DialogTabletSettingTowns extends DialogFragment implements AdapterView.OnItemClickListener {

	private ListItemAdapter mAdapter = new ListItemAdapter(getActivity());
	private BaseFragment mFragment;
	private List<ListItem> mItems;
	/**
	 * Saved town name, compared with each town's name using equals; if no town matches, no row is
	 * marked.
	 */
	private String mSelected;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tablet_setting_towns, null);
        
    	TextView textTitle = (TextView) view.findViewById(R.id.text_title);
    	ListView listTowns = (ListView) view.findViewById(R.id.list);
    	
    	textTitle.setText(R.string.title_settings);
    	listTowns.setAdapter(mAdapter);
    	listTowns.setOnItemClickListener(this);
    	
    	mItems = new ArrayList<ListItem>();
    	// Falls back to a fixed default town name when the preference has never been written.
    	mSelected = PreferencesManager.getInst().get("town_selected", "\u041c\u043e\u0441\u043a\u0432\u0430");
    	
    	// Items are rebuilt on every onCreateDialog, so a recreated dialog reflects the preference
    	// as it stands at that moment.
    	for (NtTown town : Utils.readTowns(getResources()))
    			mItems.add(new ListItemTown(town, town.name.equals(mSelected)));
    	
    	mAdapter.setData(mItems);
        
        dialog.setContentView(view);
        return dialog;
	}
	
	public void show(FragmentManager manager, String tag, BaseFragment fragment) {
        super.show(manager, tag);
        mFragment = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		// pos indexes the adapter data, which is mItems in town order, so the cast holds while
		// only ListItemTown items are added.
		ListItemTown item = (ListItemTown) mAdapter.getItem(pos);
		Settings.getInst().setTimezoneId(item.getTown().id);
		PreferencesManager.getInst().put("town_selected", item.getTown().name);
		// mFragment is null after the dialog is recreated, e.g. on rotation; the refresh is then skipped.
		if (mFragment != null) {
			mFragment.onResume();
		}
		dismiss();
	}

}
