/*
 * Renders the header row for one video in a list. The first call inflates the layout and caches
 * its subviews in a ViewHolder stored as the view's tag; later calls with a recycled view read
 * that holder back. Every call then rebinds the views from the same NtVideo: title, formatted
 * timestamp, view count, text of the first linked issue, preview image and a play handler.
 * getObjectModel exposes that same NtVideo.
 */
package ru.syvovio.client.ui.fragments.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.extensions.NumberExtensionsKt;

public class ListItemVideoHeader extends ListItem {

	/**
	 * Set once in the constructor; getView and getObjectModel both read it.
	 */
	private NtVideo mData;

	public ListItemVideoHeader(FragmentHelper fHelper, BaseFragment initialFragment, NtVideo data) {
		super(fHelper, initialFragment);
		this.mData = data;
	}

	@Override
	public int getType() {
		return 18;
	}

	@Override
	public View getView(LayoutInflater inflater, View view) {
		final ViewHolder holder;
		// A null view means nothing can be recycled, so the layout is inflated and its subviews
		// are looked up once. A non-null view must carry the ViewHolder tag set here, or the cast
		// in the else branch fails.
		if (view == null) {
			view = inflater.inflate(R.layout.item_list_video_header, null);
			holder = new ViewHolder();

			holder.textTitle = view.findViewById(R.id.text_title);
			holder.textText = view.findViewById(R.id.text_text);
			holder.textTs = view.findViewById(R.id.text_ts);
			holder.textVc = view.findViewById(R.id.text_vc);
			holder.textIsVideo = view.findViewById(R.id.text_is_video);
			holder.image = view.findViewById(R.id.image_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.textTitle.setText(mData.getTitle());
		holder.textTs.setText(TimeUtils.unixToNews(mData.getTs()));
		holder.textVc.setText(NumberExtensionsKt.formatViewCount(mData.getViewCount()));

		if (!mData.getLinkedIssues().isEmpty()) {
			// Only the first linked issue is shown.
			NtIssue ni = mData.getLinkedIssues().get(0);
			holder.textText.setText(ni.getTxt());

		}
		// This runs after the title text is set, so it works on the title just bound, together
		// with the video's getR() value.
		Utils.processCenz(holder.textTitle, mData.getR());

		holder.image.setUrl(mData.getImg());

		// The listener is set again on every bind. A recycled view therefore always plays the
		// video this item currently holds, from initialFragment.
		holder.textIsVideo.setOnClickListener(v -> Injector.INSTANCE.rootComponent().getVodStarter().playVod(
				initialFragment, mData, mData.getScreenName()
		));


		return view;
	}

	@Override
	public NtObject getObjectModel() {
		return mData;
	}

	private static class ViewHolder {
		TextView textTitle;
		TextView textText;
		TextView textTs;
		TextView textVc;
		TextView textIsVideo;
		AsyncImageView image;
	}

}
