/*
 * A list row for one host of a program: photo, full name and post, with a tap opening that
 * person's own screen. The view is inflated only when none is passed in and its children are
 * cached in a static ViewHolder tag. Data and the click listener are rebound on every call.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtFace;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;

/**
 * Элемент списка с ведущими программы
 */
public class ListItemFace extends ListItem {

	/**
	 * Also passed whole to the next screen, so the type must be Parcelable for putParcelable to
	 * accept it.
	 */
	private final NtFace mData;

	public ListItemFace(FragmentHelper fh, BaseFragment initialFragment, NtFace data) {
		super(fh, initialFragment);
		mData = data;
	}

	@Override
	public int getType() {
		return 26;
	}

	@Override
	public NtObject getObjectModel() {
		return mData;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_pr_broadcast_face, null);
			viewHolder.image = convertView.findViewById(R.id.image_item);
			viewHolder.textName = convertView.findViewById(R.id.text_title);
			viewHolder.textPost = convertView.findViewById(R.id.text_post);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.image.setUrl(mData.getImg());
		viewHolder.textPost.setText(mData.getPost());
		// Name comes from getFullName and goes into the view with id text_title.
		viewHolder.textName.setText(mData.getFullName());

		// The NtFace object goes into the bundle under "data" and the FACE_CONCRETE screen is
		// opened from the initial fragment.
		convertView.setOnClickListener(view -> {
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", mData);
			getFragmentHelper().openScreen(getInitialFragment(), Screen.FACE_CONCRETE, bundle);
		});

		return convertView;
	}

	@Override
	public int compareTo(ListItem listItem) {
		// Always 0, so this row compares equal to any other list item.
		return 0;
	}

	/**
	 * Static, so it holds no reference to the outer list item.
	 */
	private static class ViewHolder {
		AsyncImageView image;
		TextView textPost;
		TextView textName;
	}
}
