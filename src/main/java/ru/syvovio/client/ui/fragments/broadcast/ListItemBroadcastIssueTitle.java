/*
 * A divider row that shows a single title string. It holds no model and no click handling; the
 * view is inflated only when none is passed in and is cached as its own ViewHolder tag.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastIssueTitle extends ListItem {

	private String title;

	public ListItemBroadcastIssueTitle(String title) {
		// Null helper and fragment are passed because this row never navigates.
		super(null, null);
		this.title = title;
	}

	@Override
	public int getType() {
		return 57;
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

			convertView = inflater.inflate(R.layout.item_list_broadcast_issue_divides, null);
			// The layout's root is the TextView itself, so it is cast directly.
			viewHolder.textView = (TextView)convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// A null title skips setText, leaving whatever text a reused view already shows.
		if (title != null) {
			viewHolder.textView.setText(title);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
