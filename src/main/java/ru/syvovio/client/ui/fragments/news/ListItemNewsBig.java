/*
 * Shows a news entry as a reusable list row with an image, title, optional hours-ago label, video
 * marker and comment count, and connects its buttons to share, favorite and comments actions.
 * getView fills a ViewHolder that is stored as the view tag and also kept in mTag. The contextual
 * callbacks, the favorite listener and setBackgroundByState all read mTag, so they rely on getView
 * having run first. Opening the contextual panel re-checks subscription state and switches to the
 * active colors, and closing it restores the normal ones. Tapping the row opens the entry's
 * content, and on tablets also marks the row as selected.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.SubscriptionsManager;
import ru.syvovio.client.model.network_old.value.NtNews;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

/**
 * Новость
 */
public class ListItemNewsBig extends ListItem implements View.OnClickListener, IContextualListener, SubscriptionsManager.OnFavoriteEventListener {

	private NtNews mObject;
	/**
	 * When true, updateH shows the hours-ago label; when false, it hides it.
	 */
	private boolean mShowH = false;
	/**
	 * Passed to ItemContainer.init only when a new view is inflated.
	 */
	private boolean mIsContextual;
	/**
	 * Holder of the view this item was last bound to. Rows are recycled, so it always follows the
	 * most recent getView call.
	 */
	private ViewHolder mTag;

	public ListItemNewsBig(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews news, boolean showH,
	                       boolean contextual) {
		super(fragmentHelper, initialFragment);
		this.mObject = news;
		this.mShowH = showH;
		this.mIsContextual = contextual;
	}

	@Override
	public int compareTo(ListItem another) {
		// Orders items by timestamp, newest first. If another has ts 200 and this item has 100,
		// the result is 1, so this item sorts after it. The cast requires every compared item's
		// model to be an NtNews.
		final NtNews oo = ((NtNews) another.getObjectModel());
		return oo.getTs() == this.mObject.getTs() ? 0 : oo.getTs() > this.mObject.getTs() ? 1 : -1;
	}

	@Override
	public int getType() {
		return 7;
	}

	/**
	 * Read by setBackgroundByState, where the open state takes precedence over selection.
	 */
	private boolean isOpened;

	@Override
	public View getView(LayoutInflater li, View vi) {
		// A recycled view already carries its holder as its tag; only a null view gets a new
		// holder and a fresh inflate.
		final ViewHolder tag = vi == null ? new ViewHolder() : (ViewHolder) vi.getTag();
		if (vi == null) {
			vi = li.inflate(R.layout.item_list_news_big, null);
			((ItemContainer) vi).init(mIsContextual);
			tag.container = (ItemContainer) vi;
			tag.textIsVideo = (TextView) vi.findViewById(R.id.text_is_video);
			tag.imageItem = (AsyncImageView) vi.findViewById(R.id.image_item);
			tag.textCc = (TextView) vi.findViewById(R.id.text_cc);
			tag.contextualCc = (TextView) vi.findViewById(R.id.text_contextual_cc);
			tag.textH = (TextView) vi.findViewById(R.id.text_h);
			tag.textTitle = (TextView) vi.findViewById(R.id.text_title);
			tag.buttonComments = (ImageButton) vi.findViewById(R.id.button_comments);
			tag.buttonShare = (ImageButton) vi.findViewById(R.id.button_share);
			tag.buttonFavorite = (ImageButton) vi.findViewById(R.id.button_favorite);
			tag.viewContextualComments = vi.findViewById(R.id.linear_comments);
			vi.setTag(tag);
		}
		// Reassigned on every bind so that later callbacks act on the view currently showing this
		// item.
		mTag = tag;
		// Картинка
		tag.imageItem.setUrl(mObject.getImg());
		// The separate count label is always hidden here; the count is shown through contextualCc
		// instead.
		tag.textCc.setVisibility(View.GONE);
		tag.contextualCc.setText(String.valueOf(mObject.getCommentCount()));
		tag.textTitle.setText(mObject.getTitle());
		tag.textIsVideo.setVisibility(mObject.isMainVideo() ? View.VISIBLE : View.GONE);
		updateH(tag);
		tag.buttonComments.setOnClickListener(this);
		tag.viewContextualComments.setOnClickListener(this);
		tag.buttonShare.setOnClickListener(this);
		tag.buttonFavorite.setOnClickListener(this);
		// The listener is set again on each bind so a recycled view opens this item's link rather
		// than the previous item's.
		vi.setOnClickListener((View view) -> {
			Bundle b = new Bundle();
			b.putString("link", mObject.getLink());
			b.putString("title", mObject.getTitle());
			getFragmentHelper().openContent(getInitialFragment(), 8, b);

			if (Utils.isTablet()) {
				setSelected();
				setBackgroundByState();
			}
		});
		// A recycled view may have been left open, so the container and the colors are reset to
		// the closed state.
		tag.container.setOpen(false);
		setOpened(false);
		tag.container.setOnContextualListener(this);

		return vi;
	}

	private void updateH(final ViewHolder tag) {
		if (mShowH) {
			tag.textH.setVisibility(View.VISIBLE);
			tag.textH.setText(TimeUtils.toHoursAgo(TimeUtils.getHour(mObject.getTs())));
		} else {
			tag.textH.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_share:
				Utils.share(getFragmentHelper().getActivity(), mObject);
				break;

			case R.id.button_favorite:
				// Passing this as the listener lets onFavoriteAdded and onFavoriteDeleted switch
				// the icon once the change completes.
				SubscriptionsManager.getInstance().addOrRemove(getInitialFragment(), mObject, this);
				break;

			// The comments button and the contextual comments area both lead to the same comments
			// screen.
			case R.id.button_comments:
			case R.id.linear_comments:
				Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
				break;
		}
	}

	@Override
	public NtObject getObjectModel() {
		return mObject;
	}

	@Override
	public void onContextualOpen() {
		// The button stays disabled until the asynchronous check reports the current subscription
		// state, so it cannot be tapped while that state is unknown.
		mTag.buttonFavorite.setEnabled(false);
		SubscriptionsManager.getInstance().checkIsSubscribed(mObject, (boolean isSubscribed) -> {
			mTag.buttonFavorite.setEnabled(true);
			mTag.buttonFavorite.setImageResource(isSubscribed ? R.drawable.ic_contextual_subs_a_ : R.drawable.ic_contextual_subs_);
		});
		setOpened(true);
	}

	@Override
	public void onContextualClose() {
		setOpened(false);
	}

	@Override
	public void onFavoriteAdded(long eid, long oid) {
		mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
	}

	@Override
	public void onFavoriteDeleted(long eid, long oid) {
		mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
	}

	@Override
	public void onFavoriteError(long eid, long oid) {

	}

	/**
	 * Updates isOpened first, because setBackgroundByState reads it. Any exception raised while
	 * restyling is logged, not thrown.
	 */
	private void setOpened(boolean open) {
		isOpened = open;
		try {
			mTag.textCc.setVisibility(View.GONE);
			setBackgroundByState();
			mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(open ?
					R.color.contextual_ts_a :
					R.color.contextual_ts));
			mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(open ?
					R.drawable.ic_contextual_cc_ :
					R.drawable.ic_cc_, 0, 0, 0);
			mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(open ?
					R.color.contextual_text_a :
					R.color.contextual_text));
		} catch (Exception e) {
			L.e("error", e);
		}
	}

	@Override
	public void setUnselected() {
		setBackgroundByState();
	}

	private void setBackgroundByState() {
		// Open gives the active background. Otherwise a selected row gets the selected color, and
		// any other row gets the normal background.
		mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : (isSelected() ? R.color.background_selected : R.color.contextual_background));
	}

	private class ViewHolder {
		TextView textIsVideo;
		AsyncImageView imageItem;
		TextView textCc;
		TextView contextualCc;
		TextView textH;
		TextView textTitle;
		View viewContextualComments;
		ImageButton buttonComments;
		ImageButton buttonShare;
		ImageButton buttonFavorite;

		ItemContainer container;
	}

}
