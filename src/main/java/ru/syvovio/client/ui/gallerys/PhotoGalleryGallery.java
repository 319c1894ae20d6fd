/*
 * Shows a list of photo galleries as a BaseGallery with a white background. Each item displays the
 * gallery's cover image, a photo-count string and its title. A tap opens the photo gallery screen
 * for that gallery's link.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;

public class PhotoGalleryGallery extends BaseGallery {

	private final List<NtPhotoGallery> mPg;
	private final LayoutInflater mInflater;

	public PhotoGalleryGallery(Context context, List<NtPhotoGallery> data) {
		// -1 as top padding makes BaseGallery fall back to default_margin.
		this(context, data, -1);
	}

	public PhotoGalleryGallery(Context context, List<NtPhotoGallery> data, int pt) {
		// The bottom padding is passed explicitly, so default_margin is kept even for a single
		// gallery, where BaseGallery's own default would be 0. getDimension returns a float, and
		// the cast drops its fraction.
		super(context, data.size(), pt, (int) context.getResources().getDimension(R.dimen.default_margin));
		// Runs after BaseGallery's init, so it replaces the background set there.
		setBackgroundColor(Color.WHITE);
		mInflater = LayoutInflater.from(getContext());
		mPg = data;
		// AbsListView.LayoutParams are used so this view can be placed directly as a row of a list
		// view.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public NtPhotoGallery getItem(int position) {
		return mPg.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gallery_gallery_photo, null);
			holder.imageItem = convertView.findViewById(R.id.image_item);

			holder.textCount = convertView.findViewById(R.id.text_count);
			holder.textTitle = convertView.findViewById(R.id.text_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NtPhotoGallery glr = getItem(position);
		holder.imageItem.setUrl(glr.getImg());
		// The count is inserted into the photo_under_count format string.
		holder.textCount.setText(convertView.getContext().getString(R.string.photo_under_count, glr.getPhotoCount()));
		holder.textTitle.setText(glr.getTitle());

		return convertView;
	}

	private static class ViewHolder {
		AsyncImageView imageItem;
		TextView textTitle;
		TextView textCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Bundle args = new Bundle();
		// position arrives folded, so it indexes mPg directly. Only the link is passed here; no
		// photo position.
		args.putString("link", mPg.get(position).getLink());
		((FragmentHelper) getContext()).openScreen(null, Screen.PHOTO_GALLERY_CONCRETE, args);
	}

}
