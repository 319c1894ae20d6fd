/*
 * A title-only list row for an archived program in a genre listing; a tap opens the concrete
 * broadcast screen with the program's link and title. The view is inflated only when none is
 * passed in, with its title view cached in a ViewHolder tag, and the title and click listener are
 * rebound on every call.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemBroadcastInGenreArchived extends ListItem {

	private final NtProgram mProgram;

	public ListItemBroadcastInGenreArchived(FragmentHelper fh, BaseFragment initialFragment, NtProgram program) {
		super(fh, initialFragment);
		mProgram = program;
	}

	@Override
	public int getType() {
		// Fixed row type id for this row kind.
		return 55;
	}

	@Override
	public NtObject getObjectModel() {
		return mProgram;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// Only the title view is looked up; the archived layout is bound to nothing else.
			convertView = inflater.inflate(R.layout.item_list_broadcast_in_genre_archived, null);
			viewHolder.textTitle = (TextView)convertView.findViewById(R.id.text_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.textTitle.setText(mProgram.getTitle());

		// Applied after the title is set, with the program's getR() value.
		Utils.processCenz(viewHolder.textTitle, mProgram.getR());

		// Rebuilt on every bind so a reused view opens the program now shown; it uses the same
		// "link" and "title" keys and target screen as the non-archived genre row.
		convertView.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			bundle.putString("link", mProgram.getLink());
			bundle.putString("title", mProgram.getTitle());
			getFragmentHelper().openScreen(getInitialFragment(), Screen.BROADCAST_CONCRETE, bundle);
		});

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the outer list item.
	 */
	private static class ViewHolder {
		TextView textTitle;
	}
}
