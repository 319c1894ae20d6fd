/*
 * Builds the header row of a broadcast screen from one NtProgram: a preview image or a poster
 * gallery, the title, optional HTML air-time text and social network buttons. getView inflates the
 * layout only when no view is passed in, caches the child views in a ViewHolder stored as the
 * view's tag, and rebinds data on every call. Social buttons are set up only at inflation, while
 * the image, title, air time and posters are bound on each call. Selecting a poster in the gallery
 * starts playback through the injected VOD starter, passing the initial fragment and the program's
 * screen name.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.gallerys.VideoGallery;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.SocialButtonsContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemBroadcastHeader extends ListItem {

	/**
	 * Данные
	 */
	private NtProgram mData;

	public ListItemBroadcastHeader(FragmentHelper fh, BaseFragment initialFragment, NtProgram data) {
		super(fh, initialFragment);
		mData = data;
	}

	@Override
	public int getType() {
		// Fixed row type id; it differs from the ids returned by the other list items in this
		// package (for example 26, 27, 38, 46).
		return 18;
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

			// Inflated with a null parent, so the row is not attached here; the list that receives
			// the returned view does that.
			convertView = inflater.inflate(R.layout.item_list_pr_broadcast_header, null);
			viewHolder.imageItem = convertView.findViewById(R.id.image_item);
			viewHolder.textOuttime = convertView.findViewById(R.id.text_outtime);
			viewHolder.textTitle = convertView.findViewById(R.id.text_title);
			viewHolder.textIsVideo = convertView.findViewById(R.id.text_is_video);
			viewHolder.layoutPosters = convertView.findViewById(R.id.layout_posters);
			viewHolder.layoutSocials = convertView.findViewById(R.id.layout_socials);
			viewHolder.socialButtonsContainer = convertView.findViewById(R.id.social_buttons);

			// Social visibility, networks and click listener are set only when the view is first
			// inflated, not when a cached view is reused.
			if (mData.getSocials().isEmpty()) {
				viewHolder.layoutSocials.setVisibility(View.GONE);
			} else {
				viewHolder.layoutSocials.setVisibility(View.VISIBLE);
				viewHolder.socialButtonsContainer.setSocialNetworks(mData.getSocials());
				viewHolder.socialButtonsContainer.setOnSocialButtonClickedListener(socialNetwork -> {
					// Each social button opens that network's URL in a web page, using the
					// activity from the fragment helper.
					Utils.openWebPage(getFragmentHelper().getActivity(), socialNetwork.getUrl(), null);
				});
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The preview image is set here and set again in initPosters when the program has no
		// posters.
		viewHolder.imageItem.setUrl(mData.getPreviewImg());
		viewHolder.textTitle.setText(mData.getTitle());

		// Both null and empty air time hide the text view; otherwise the string is parsed as HTML
		// so markup in it is rendered.
		if (mData.getOuttime() == null || mData.getOuttime().isEmpty()) {
			viewHolder.textOuttime.setVisibility(View.GONE);
		} else {
			viewHolder.textOuttime.setVisibility(View.VISIBLE);
			viewHolder.textOuttime.setText(Html.fromHtml(mData.getOuttime()));
		}

		// Called after the title text is bound, with the program's getR() value.
		Utils.processCenz(viewHolder.textTitle, mData.getR());

		// Runs last because it decides the final visibility of imageItem, overriding nothing set
		// earlier except the image URL.
		initPosters(viewHolder);

		return convertView;
	}

	/**
	 * Инициализация галереи
	 * @param vh ViewHolder
	 */
	private void initPosters(ViewHolder vh) {
		// Empty poster list: show the single preview image. Non-empty: hide the image and show a
		// VideoGallery inside layoutPosters instead.
		if (mData.getPosters().isEmpty()) {
			vh.imageItem.setVisibility(View.VISIBLE);
			vh.imageItem.setUrl(mData.getPreviewImg());
		} else {
			vh.imageItem.setVisibility(View.GONE);

			// The gallery is built once per holder and added to layoutPosters once; a reused
			// holder keeps its existing gallery and its poster list rather than adding a second
			// one.
			if (vh.videoGallery == null) {
				vh.videoGallery = new VideoGallery(getFragmentHelper().getActivity(), mData.getPosters());
				vh.videoGallery.setOnItemSelectedListener(video ->
						Injector.INSTANCE.rootComponent().getVodStarter().playVod(
								initialFragment, video, mData.getScreenName()));

				vh.layoutPosters.addView(vh.videoGallery);
			}
		}
	}

	/**
	 * Caches the row's child views so findViewById runs only at inflation; videoGallery stays null
	 * until a program with posters is bound.
	 */
	private class ViewHolder {
		AsyncImageView imageItem;
		TextView textTitle;
		TextView textIsVideo;
		TextView textOuttime;
		RelativeLayout layoutPosters;
		VideoGallery videoGallery;
		View layoutSocials;
		SocialButtonsContainer socialButtonsContainer;
	}

	@Override
	public int compareTo(ListItem listItem) {
		// Always 0, so every item of this type compares equal to any other list item.
		return 0;
	}
}
