/*
 * Binds one blog entry from the news feed to a list row that may be recycled. It inflates the row
 * or reuses one, fills in the author and title, and wires the share action and the row click. The
 * row click opens the blog screen and passes the entry's link under "link". The ItemContainer
 * calls back into this item on contextual open and close, and each callback recolors the row.
 * Those callbacks paint through the holder that getView stored, so getView must run first.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsBlog extends ListItem implements IContextualListener {

	/**
	 * The source model; getObjectModel also returns it.
	 */
	private final NtBlog mBlog;
	/**
	 * The holder of the row this item last bound. It stays null until getView runs, and setOpened
	 * dereferences it.
	 */
	private ViewHolder mTag;
	/**
	 * Passed to ItemContainer.init only when a new row is inflated; a reused row keeps the mode it
	 * was inflated with.
	 */
	private final boolean mIsContextual;

	public ListItemNewsBlog(FragmentHelper fragmentHelper,
			BaseFragment initialFragment, NtBlog blog,
			boolean isTimelineOrSearch) {
		super(fragmentHelper, initialFragment);
		mBlog = blog;

		mIsContextual = isTimelineOrSearch;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder tag;
		// A null convertView means a fresh row: it is inflated and its child lookups are cached in
		// a ViewHolder set as the view tag. Otherwise the tag from that earlier inflate is cast
		// back, so the recycled view must come from this same layout.
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_news_blog, null);

			ItemContainer itemContainer = ((ItemContainer) convertView);
			itemContainer.init(mIsContextual);

			tag.container = itemContainer;

			tag.textName = (TextView) convertView.findViewById(R.id.text_name);
			tag.textTitle = (TextView) convertView
					.findViewById(R.id.text_title);
			tag.buttonComments = (ImageButton) convertView
					.findViewById(R.id.button_comments);
			tag.buttonShare = (ImageButton) convertView
					.findViewById(R.id.button_share);
			tag.buttonFavorite = (ImageButton) convertView
					.findViewById(R.id.button_favorite);
			tag.bgHeader = convertView.findViewById(R.id.bg_header);
			tag.bgSubHeader = convertView.findViewById(R.id.bg_subheader);

			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}
		mTag = tag;

		// The author is optional; when it is absent the name view is not touched.
		if (mBlog.getAuthor() != null) {
			tag.textName.setText(mBlog.getAuthor().getName());
		}
		tag.textTitle.setText(mBlog.getTitle());

		// The listener is replaced on every bind, so a recycled row shares this item's title and
		// link.
		tag.buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.share(getFragmentHelper().getActivity(),
						mBlog.getTitle(), mBlog.getShareLink(), null);
			}
		});

		// отображение
		ItemContainer container = (ItemContainer) convertView;
		// A reused row may still be in the open state, so both the container state and the colors
		// are reset to closed.
		container.setOpen(false);
		setOpened(false);

		// From here on the container reports open and close to this item through onContextualOpen
		// and onContextualClose.
		container.setOnContextualListener(this);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle args = new Bundle();
				args.putString("link", mBlog.getLink());
				getFragmentHelper().openScreen(getInitialFragment(),
						Screen.BLOG_CONCRETE, args);
			}
		});

		return convertView;
	}

	@Override
	public NtObject getObjectModel() {
		return mBlog;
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
	 * Chooses the "_a" color for each part when the row is open and the normal one otherwise. The
	 * container background takes a resource id, while the other parts take colors resolved through
	 * the activity's resources.
	 */
	private void setOpened(boolean isOpened) {

		mTag.container
				.setBackgroundResource(isOpened ? R.color.contextual_item_linked_bg
						: R.color.contextual_background);

		mTag.textName.setTextColor(getFragmentHelper().getActivity()
				.getResources()
				.getColor(isOpened ? R.color.contextual_ts_a
								: R.color.contextual_ts));

		mTag.textTitle.setTextColor(getFragmentHelper()
				.getActivity()

				.getResources()

				.getColor(isOpened ? R.color.contextual_text_a
				: R.color.contextual_text));

		mTag.bgHeader.setBackgroundColor(getFragmentHelper()
				.getActivity()
				.getResources()
				.getColor(isOpened ? R.color.contextual_item_blog_header_a
						: R.color.contextual_item_blog_with_image_header));

		mTag.bgSubHeader
				.setBackgroundColor(getFragmentHelper().getActivity()
						.getResources()
						.getColor(isOpened ? R.color.contextual_item_bg
								: R.color.contextual_item_blog_subheader));

	}

	@Override
	public int getType() {
		return 48;
	}

	/**
	 * Holds the row's child views as the row's tag, so findViewById runs only once per inflated
	 * row.
	 */
	private static class ViewHolder {
		ItemContainer container;
		TextView textName;
		TextView textTitle;
		ImageButton buttonComments;
		ImageButton buttonShare;
		ImageButton buttonFavorite;
		View bgHeader;
		View bgSubHeader;
	}
}
