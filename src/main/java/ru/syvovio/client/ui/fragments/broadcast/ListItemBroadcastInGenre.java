/*
 * A list row for a program inside a genre listing: image, title and air time, with a tap opening
 * the concrete broadcast screen for that program. The layout is inflated only when no view is
 * passed in, and its child views are cached in a static ViewHolder kept as the view's tag. Every
 * getView call rebinds the data and replaces the click listener, so a reused view always acts for
 * the current program.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemBroadcastInGenre extends ListItem {

	private final NtProgram mProgram;

	public ListItemBroadcastInGenre(FragmentHelper fh, BaseFragment initialFragment, NtProgram program) {
		super(fh, initialFragment);
		mProgram = program;
	}

	@Override
	public int getType() {
		// Fixed row type id for this row kind.
		return 38;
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

			// Null parent: the returned view is attached by the list that shows it.
			convertView = inflater.inflate(R.layout.item_list_broadcast_in_genre, null);
			viewHolder.textTitle = (TextView)convertView.findViewById(R.id.text_title);
			viewHolder.textTs = (TextView)convertView.findViewById(R.id.text_ts);
			viewHolder.imageItem = (AsyncImageView)convertView.findViewById(R.id.image_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// getImg is preferred; the preview image is used only when getImg is null, so an empty
		// string is still passed to setUrl.
		if (mProgram.getImg() != null){
			viewHolder.imageItem.setUrl(mProgram.getImg());
		}else{
			viewHolder.imageItem.setUrl(mProgram.getPreviewImg());
		}
		viewHolder.textTitle.setText(mProgram.getTitle());
		// Air time is set as plain text here, with no null check or HTML parsing.
		viewHolder.textTs.setText(mProgram.getOuttime());

		// Called after the title is bound, with the program's getR() value.
		Utils.processCenz(viewHolder.textTitle, mProgram.getR());

		// The listener is replaced on each bind; it passes the program's link and title under the
		// keys "link" and "title" to the BROADCAST_CONCRETE screen.
		convertView.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			bundle.putString("link", mProgram.getLink());
			bundle.putString("title", mProgram.getTitle());
			getFragmentHelper().openScreen(getInitialFragment(), Screen.BROADCAST_CONCRETE, bundle);
		});

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the list item that created it.
	 */
	private static class ViewHolder {
		TextView textTitle;
		AsyncImageView imageItem;
		TextView textTs;
	}
}
