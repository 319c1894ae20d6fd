/*
 * Shows the top block of a news article: main image, title, lead, publication time and a video
 * marker. On phones, getView applies font sizes and spacing from FontSizeHelper, then stores weak
 * references to the lead and title views. updateTextSize later uses those references to restyle
 * the text without keeping the views alive. Tapping the video marker plays the article's main
 * video.
 */
package ru.syvovio.client.ui.fragments.news;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.NtNews;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

/**
 * Шапка новости
 */
public class ListItemNewsHeader extends ListItem implements View.OnClickListener, ITextResizable {

	private NtNews mObject;

	public ListItemNewsHeader(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews news) {
		super(fragmentHelper, initialFragment);
		this.mObject = news;
	}

	@Override
	public int compareTo(ListItem another) {
		// Header rows cannot be ordered; any comparison throws IllegalAccessError.
		throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
	}

	@Override
	public int getType() {
		return 18;
	}

	@Override
	public View getView(LayoutInflater li, View vi) {
		final ViewHolder tag = vi == null ? new ViewHolder() : (ViewHolder) vi.getTag();
		if (vi == null) {
			vi = li.inflate(R.layout.item_list_news_header, null);
			tag.imageMain = (AsyncImageView) vi.findViewById(R.id.image_item);
			tag.imageContainer = vi.findViewById(R.id.image_container);
			tag.textLead = (TextView) vi.findViewById(R.id.text_lead);
			tag.textTitle = (TextView) vi.findViewById(R.id.text_title);
			tag.textTs = (TextView) vi.findViewById(R.id.text_ts);
			tag.textIsVideo = (TextView) vi.findViewById(R.id.text_is_video);
			vi.setTag(tag);
		}
		// Tablets keep the layout's own text sizes; only phones get the user-adjustable sizes.
		if (!Utils.isTablet()) {
			tag.textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
			tag.textTitle.setLineSpacing(0.0f, FontSizeHelper.instance.getFontSpacingText());
			tag.textLead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeLead());
			tag.textLead.setLineSpacing(0.0f, FontSizeHelper.instance.getFontSpacingText());
		}
		tag.textIsVideo.setOnClickListener(this);
		tag.imageMain.setOnClickListener(this);
		tag.textTs.setText(TimeUtils.unixToNews(mObject.getTs()));
		tag.imageMain.setUrl(mObject.getImg());
		// TextUtils.isEmpty treats both null and "" as empty, and in either case the whole image
		// block is hidden.
		tag.imageContainer.setVisibility(TextUtils.isEmpty(mObject.getImg()) ? View.GONE : View.VISIBLE);
		// The lead and the title are each set only when they are not null.
		if (mObject.getLead() != null) {
			tag.textLead.setText(mObject.getLead());
		}
		if (mObject.getTitle() != null) {
			tag.textTitle.setText(mObject.getTitle());
		}
		tag.textIsVideo.setVisibility(isContainsMainVideo() ? View.VISIBLE : View.GONE);

		// Refreshed on every bind so updateTextSize resizes the views currently showing this
		// header.
		mWeakLead = new WeakReference<>(tag.textLead);
		mWeakTitle = new WeakReference<>(tag.textTitle);

		return vi;
	}

	/**
	 * Weak references, so a view that is discarded and collected is skipped instead of being kept
	 * alive by this item.
	 */
	private WeakReference<TextView> mWeakLead;
	private WeakReference<TextView> mWeakTitle;

	@Override
	public NtObject getObjectModel() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The image view also has this listener, but only the video marker id has a case here.
		switch (v.getId()) {
			case R.id.text_is_video:
				// Any exception from starting playback is logged instead of being thrown.
				try {
					Utils.playVideo(getFragmentHelper().getActivity(), mObject.getMainVideo());
				} catch (Exception e) {
					L.e("error", e);
				}
				break;
		}
	}

	@Override
	public void updateTextSize() {
		// Lead line spacing has a floor of 0.8 and title spacing does not. For example, a spacing
		// of 0.7 gives the lead 0.8 and the title 0.7.
		if (!Utils.isTablet()) {
			if (null != mWeakLead && null != mWeakLead.get()) {
				mWeakLead.get().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeLead());
				mWeakLead.get().setLineSpacing(0f, FontSizeHelper.instance.getFontSpacingText() < 0.8f ? 0.8f : FontSizeHelper.instance.getFontSpacingText());

			}
			if (null != mWeakTitle && null != mWeakTitle.get()) {
				mWeakTitle.get().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
				mWeakTitle.get().setLineSpacing(0f, FontSizeHelper.instance.getFontSpacingText());
			}
		}
	}

	/**
	 * Проверка содержит ли пост видео
	 */
	private boolean isContainsMainVideo() {
		// Also guards against a null mObject, so the video marker is hidden when there is no news
		// or no main video.
		return mObject != null && mObject.getMainVideo() != null;
	}

	private class ViewHolder {
		TextView textLead;
		TextView textIsVideo;
		AsyncImageView imageMain;
		View imageContainer;
		TextView textTitle;
		TextView textTs;
	}

}
