/*
 * Shows a blog entry as a reusable list row with author name, title and share, comments and
 * favorite buttons. getView fills a ViewHolder, stores it as the view tag, and keeps it in mTag
 * for setOpened. The contextual open and close callbacks call setOpened, which swaps the
 * background and text colors between the active and normal palettes. Tapping the row opens the
 * entry's link.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtBlog;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

/**
 * Запись блога
 */
public class ListItemNewsBlog extends ListItem implements View.OnClickListener, IContextualListener {

	private NtBlog mBlog;
	private boolean mIsContextual;
	private ViewHolder mTag;

	/**
	 * The blog must not be null, because getView and onClick dereference it without a check.
	 */
	public ListItemNewsBlog(IFragmentHelper fragmentHelper, BaseFragment initialFragment, @NonNull NtBlog blog, boolean contextual) {
		super(fragmentHelper, initialFragment);
		this.mBlog = blog;
		this.mIsContextual = contextual;
	}

	public int getType() {
		return 48;
	}

	private boolean isOpened;

	public View getView(LayoutInflater li, View vi) {
		// A recycled view supplies its holder through its tag; only a null view is inflated and
		// gets a new holder.
		final ViewHolder tag = vi == null ? new ViewHolder() : (ViewHolder) vi.getTag();
		if (vi == null) {
			vi = li.inflate(R.layout.item_list_news_blog, null);
			((ItemContainer) vi).init(mIsContextual);
			tag.container = (ItemContainer) vi;
			tag.textName = (TextView) vi.findViewById(R.id.text_name);
			tag.textTitle = (TextView) vi.findViewById(R.id.text_title);
			tag.buttonComments = (ImageButton) vi.findViewById(R.id.button_comments);
			tag.buttonShare = (ImageButton) vi.findViewById(R.id.button_share);
			tag.buttonFavorite = (ImageButton) vi.findViewById(R.id.button_favorite);
			tag.bgHeader = vi.findViewById(R.id.bg_header);
			tag.bgSubHeader = vi.findViewById(R.id.bg_subheader);
			vi.setTag(tag);
		}
		// Kept so that setOpened, called here and from the contextual callbacks, styles the view
		// this item was last bound to.
		mTag = tag;
		// The author may be absent; the name view is then cleared.
		if (mBlog.getAuthor() != null) {
			tag.textName.setText(mBlog.getAuthor().getName());
		} else {
			tag.textName.setText(null);
		}
		tag.textTitle.setText(mBlog.getTitle());
		tag.buttonComments.setOnClickListener(this);
		tag.buttonShare.setOnClickListener(this);
		tag.buttonFavorite.setOnClickListener(this);
		((ItemContainer) vi).setOpen(false);
		setOpened(false);
		((ItemContainer) vi).setOnContextualListener(this);

		// Only the link is passed in the bundle; the listener is set again on each bind so a
		// recycled view uses this item's link.
		vi.setOnClickListener((View v) -> {
			Bundle b = new Bundle();
			b.putString("link", mBlog.getLink());
			getFragmentHelper().openContent(getInitialFragment(), 33, b);
		});

		return vi;
	}

	@Override
	public NtObject getObjectModel() {
		return mBlog;
	}

	@Override
	public void onClick(View v) {
		// Only the share button id triggers an action in this switch.
		switch (v.getId()) {
			case R.id.button_share:
				Utils.share(getFragmentHelper().getActivity(), mBlog);
				break;
		}
	}


	@Override
	public void onContextualOpen() {
		setOpened(true);
	}

	@Override
	public void onContextualClose() {
		setOpened(false);
	}

	/**
	 * Unlike in ListItemNewsBig, nothing here catches exceptions, and mTag must already be set by
	 * getView. The open state switches the container, header and subheader backgrounds and both
	 * text colors together.
	 */
	private void setOpened(boolean open) {
		isOpened = open;
		mTag.container.setBackgroundResource(open ?
				R.color.contextual_item_linked_bg :
				R.color.contextual_background);
		mTag.textName.setTextColor(getFragmentHelper().getActivity().getResources().getColor(open ?
				R.color.contextual_ts_a :
				R.color.contextual_ts));
		mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(open ?
				R.color.contextual_text_a :
				R.color.contextual_text));
		mTag.bgHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources().getColor(open ?
				R.color.contextual_item_blog_header_a :
				R.color.contextual_item_blog_with_image_header));
		mTag.bgSubHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources().getColor(open ?
				R.color.contextual_item_bg :
				R.color.contextual_item_blog_subheader));
	}

	private class ViewHolder {
		TextView textName;
		TextView textTitle;
		View bgHeader;
		View bgSubHeader;
		ImageButton buttonComments;
		ImageButton buttonShare;
		ImageButton buttonFavorite;

		ItemContainer container;
	}

}
