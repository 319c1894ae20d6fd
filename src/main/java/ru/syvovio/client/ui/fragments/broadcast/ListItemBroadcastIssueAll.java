/*
 * A list row whose text comes from a string resource formatted with a caller-given title; tapping
 * it runs a caller-supplied listener. It has no data model, and both the title and the click
 * handling are rebound on every getView call.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastIssueAll extends ListItem {

	private View.OnClickListener mClickListener;
	private String mTitle;

	public ListItemBroadcastIssueAll(String title, View.OnClickListener clickListener) {
		// Passes null for the fragment helper and initial fragment; nothing in this row reads
		// either of them.
		super(null, null);
		mClickListener = clickListener;
		mTitle = title;
	}

	@Override
	public int getType() {
		return 58;
	}

	@Override
	public NtObject getObjectModel() {
		// No model object behind this row, so null is returned.
		return null;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_list_broadcast_issues_all, null);
			// The layout's root view is itself the TextView, so the inflated view is cast directly
			// and no child lookup is needed.
			viewHolder.textTitle = (TextView)convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The title is the format argument of the resource string, resolved through the
		// application instance rather than the inflater's context.
		viewHolder.textTitle.setText(App.getInst().getString(R.string.brpadcast_issues_all, mTitle));
		// Reset on every bind so a reused view gets this row's listener; a null listener clears
		// any earlier one.
		convertView.setOnClickListener(mClickListener);

		return convertView;
	}

	private class ViewHolder {
		TextView textTitle;
	}
}
