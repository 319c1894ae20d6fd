/*
 * Binds one photo gallery to a list or grid row that may be recycled. It shows the cover image
 * from its URL, the photo count, the title, a share button and an optional footer line. A row
 * click opens the fullscreen gallery screen on tablets and the single-gallery screen on phones,
 * passing the gallery link under "link" in both cases. compareTo orders items by timestamp, newest
 * first.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemPhotoGallery extends ListItem {

	private final NtPhotoGallery mObject;
	/**
	 * Read only when a row is inflated; it can show the footer line but never hides it.
	 */
	private final boolean showFooterLine;

	public ListItemPhotoGallery(FragmentHelper fragmentHelper,
			BaseFragment initialFragment, NtPhotoGallery object) {
		// The short form keeps the footer line hidden.
		this(fragmentHelper, initialFragment, object, false);
	}

	public ListItemPhotoGallery(FragmentHelper fragmentHelper,
			BaseFragment initialFragment, NtPhotoGallery object,
			boolean showFooterLine) {
		super(fragmentHelper, initialFragment);
		mObject = object;
		this.showFooterLine = showFooterLine;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {

		ViewHolder tag;
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_photo_gallery,
					null);

			ItemContainer container = (ItemContainer) convertView;
			// The first init argument is true only on phones.
			container.init(!Utils.isTablet(), true);

			tag.container = container;
			tag.imageItem = (AsyncImageView) convertView
					.findViewById(R.id.image_item);
			tag.textCount = (TextView) convertView
					.findViewById(R.id.text_count);
			tag.textTitle = (TextView) convertView
					.findViewById(R.id.text_title);
			tag.buttonShare = (ImageButton) convertView
					.findViewById(R.id.button_share);
			tag.footerLine = convertView.findViewById(R.id.footer_line);
			// Footer visibility is set only once, at inflate time, so a recycled row keeps the
			// choice of the item that first inflated it.
			if (showFooterLine) {
				tag.footerLine.setVisibility(View.VISIBLE);
			}

			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}

		tag.imageItem.setUrl(mObject.getImg());
		// The photo count is formatted into the photo_under_count string.
		tag.textCount
				.setText(getFragmentHelper().getActivity().getString(
						R.string.photo_under_count, mObject.getPhotoCount()));
		tag.textTitle.setText(mObject.getTitle());

		// Replaced on each bind, so sharing a recycled row uses this gallery's title and share
		// link.
		tag.buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.share(getFragmentHelper().getActivity(),
						mObject.getTitle(), mObject.getSharelink(), null);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The device check runs at click time and picks the target screen; only the screen
				// differs between the two branches.
				if (Utils.isTablet()) {
					Bundle args = new Bundle();
					args.putString("link", mObject.getLink());
					getFragmentHelper().openScreen(getInitialFragment(),
							Screen.PHOTO_GALLERY_FULLSCREEN, args);
				} else {
					Bundle args = new Bundle();
					args.putString("link", mObject.getLink());
					getFragmentHelper().openScreen(getInitialFragment(),
							Screen.PHOTO_GALLERY_CONCRETE, args);
				}
			}
		});

		((ItemContainer) convertView).setOpen(false);

		return convertView;
	}

	@Override
	public int compareTo(ListItem listItem) {
		// Only other ListItemPhotoGallery items can be compared; any other ListItem throws
		// ClassCastException at this cast.
		ListItemPhotoGallery item2 = (ListItemPhotoGallery) listItem;

		if (item2.mObject.getTs() == mObject.getTs()) {
			return 0;
		}
		// Larger timestamps sort first. For example, if this item's ts is 100 and the other's is
		// 200, the result is 1, so this older item goes after the newer one.
		return (item2.mObject.getTs() > mObject.getTs()) ? 1 : -1;
	}

	@Override
	public NtObject getObjectModel() {
		return mObject;
	}

	@Override
	public int getType() {
		return 4;
	}

	/**
	 * Holds the row's child views as the row's tag, so lookups happen once per inflated row.
	 */
	private static class ViewHolder {
		ItemContainer container;
		AsyncImageView imageItem;
		TextView textCount;
		TextView textTitle;
		ImageButton buttonShare;
		View footerLine;
	}
}
