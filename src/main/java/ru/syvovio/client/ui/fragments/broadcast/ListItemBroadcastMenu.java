/*
 * A menu entry row showing a fixed title and running a caller-supplied click listener. Both values
 * are final and are rebound on every getView call; the view is inflated only when none is passed
 * in.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastMenu extends ListItem {

	private final String title;
	private final View.OnClickListener clickListener;

	public ListItemBroadcastMenu(String title, View.OnClickListener clickListener) {
		// Null helper and fragment: the click behaviour comes entirely from the passed listener.
		super(null, null);
		this.title = title;
		this.clickListener = clickListener;
	}

	@Override
	public int getType() {
		return 56;
	}

	@Override
	public NtObject getObjectModel() {
		// No model object behind this row.
		return null;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_list_broadcast_menu, null);
			// The layout's root is the TextView itself, so it is cast directly.
			viewHolder.title = (TextView)convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.title.setText(title);
		// Set on every bind so a reused view runs this row's listener; a null listener clears the
		// previous one.
		convertView.setOnClickListener(clickListener);

		return convertView;
	}

	private static class ViewHolder {
		public TextView title;
	}
}
