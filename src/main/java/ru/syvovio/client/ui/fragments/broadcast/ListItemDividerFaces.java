/*
 * A divider row that shows the title of an NtFaceContainer in upper case, above the rows for
 * individual faces. The view is inflated only when none is passed in, with its title view cached
 * in a ViewHolder tag; the title is rebound on every call.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtFaceContainer;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerFaces extends ListItem {

	/**
	 * Данные
	 */
	private NtFaceContainer mData;

	public ListItemDividerFaces(FragmentHelper fh, BaseFragment initialFragment, NtFaceContainer data) {
		super(fh, initialFragment);
		mData = data;
	}

	@Override
	public int getType() {
		// Fixed row type id; ListItemFace uses 26.
		return 27;
	}


	@Override
	public NtObject getObjectModel() {
		// Returns null even though a container is held, so callers see no model for this row.
		return null;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_pr_broadcast_divider_faces, null);
			viewHolder.textTitle = convertView.findViewById(R.id.text_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// toUpperCase() with no argument uses the device's default locale; a null title skips
		// setText and leaves a reused view's previous text.
		if (mData.getTitle() != null) {
			viewHolder.textTitle.setText(mData.getTitle().toUpperCase());
		}

		return convertView;
	}

	/**
	 * Non-static inner class that caches the single title view.
	 */
	private class ViewHolder {
		TextView textTitle;
	}

	@Override
	public int compareTo(ListItem listItem) {
		// Always 0, so this row compares equal to any other list item.
		return 0;
	}
}
