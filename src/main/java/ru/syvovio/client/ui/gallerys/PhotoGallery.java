/*
 * Shows the photos of one NtPhotoGallery in a BaseGallery. Each item displays the photo preview
 * and, if present, its HTML description. A tap opens the photo gallery screen for this gallery's
 * link at the tapped photo's index.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtPhoto;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;

public class PhotoGallery extends BaseGallery {

	private final NtPhotoGallery mPg;
	private LayoutInflater mInflater;

	public PhotoGallery(Context context, NtPhotoGallery data) {
		// BaseGallery's constructor builds the gallery and adapter before mPg and mInflater are
		// assigned below. getItem and getView rely on being called only after this constructor
		// finishes.
		super(context, data.getPhotos().size());
		mPg = data;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
	}

	public NtPhoto getItem(int position) {
		return mPg.getPhotos().get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gallery_photo_small, null);
			holder.image = convertView.findViewById(R.id.image_item);
			holder.textDescription = convertView.findViewById(R.id.text_descr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.image.setUrl(getItem(position).getPreview());
		String desc = getItem(position).getDescr();
		// Visibility is set in both branches because recycled views may still show a previous
		// photo's description. A null or empty description hides the view.
		if (desc != null && desc.length() > 0) {
			holder.textDescription.setVisibility(View.VISIBLE);
			holder.textDescription.setText(Html.fromHtml(desc));
		} else {
			holder.textDescription.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView textDescription;
		AsyncImageView image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position is already folded by BaseGallery's click handler, so it is a real photo index.
		// The context must be a FragmentHelper, or the cast fails.
		Bundle args = new Bundle(1);
		args.putString("link", mPg.getLink());
		args.putInt("position", position);
		((FragmentHelper) getContext()).openScreen(null, Screen.PHOTO_GALLERY_CONCRETE, args);
	}
}
