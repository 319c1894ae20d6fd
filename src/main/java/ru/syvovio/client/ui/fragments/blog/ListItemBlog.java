/*
 * Renders one blog card in a list. getView inflates item_list_blog or reuses a recycled view
 * through its ViewHolder, fills in author avatar and name, title and tags, and wires the comments,
 * share and favorite buttons. The ItemContainer root reports contextual open and close; opening
 * asks the favorite manager for the current state and recolours the card through setOpened. The
 * autoClickable flag makes the whole row open BLOG_CONCRETE with the post's link, and the
 * contextual flag goes to the container's init.
 */
package ru.syvovio.client.ui.fragments.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemBlog extends ListItem implements IContextualListener, OnFavoriteEventListener {

	/**
	 * Caches the child views in the root's tag, so a recycled view is bound without repeated
	 * findViewById calls.
	 */
	private static class ViewHolder {
		ItemContainer container;
		AsyncImageView image;
		TextView textName;
		TextView textTitle;
		TextView textTags;
		ImageButton buttonComments;
		ImageButton buttonShare;
		ImageButton buttonFavorite;
		View bgHeader;
		View bgSubHeader;
	}


	/**
	 * Holds the holder of the view this item bound last. The favorite and contextual callbacks all
	 * use it, so getView must have run before any of them.
	 */
	private ViewHolder mTag;
	private final NtBlog mBlog;
	private final boolean mIsContextual;
	private final boolean mAutoClickable;


	public ListItemBlog(FragmentHelper helper, BaseFragment initialFragment,
						NtBlog blog, boolean autoClickable, boolean contextual) {
		super(helper, initialFragment);

		mBlog = blog;
		mIsContextual = contextual;
		mAutoClickable = autoClickable;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		View v;
		ViewHolder vh;

		if (convertView == null) {
			vh = new ViewHolder();
			v = inflater.inflate(R.layout.item_list_blog, null);

			// the inflated root itself is the item container
			vh.container = (ItemContainer) v;
			vh.container.init(mIsContextual);

			vh.image = v.findViewById(R.id.image);
			vh.textName = v.findViewById(R.id.text_name);
			vh.textTitle = v.findViewById(R.id.text_title);
			vh.textTags = v.findViewById(R.id.text_tags);
			vh.buttonComments = v.findViewById(R.id.button_comments);
			vh.buttonShare = v.findViewById(R.id.button_share);
			vh.buttonFavorite = v.findViewById(R.id.button_favorite);
			vh.bgHeader = v.findViewById(R.id.bg_header);
			vh.bgSubHeader = v.findViewById(R.id.bg_subheader);

			v.setTag(vh);
		}
		else {
			v = convertView;
			vh = (ViewHolder) convertView.getTag();
		}

		mTag = vh;

		// Without an author, the avatar and name views are not set.
		if (mBlog.getAuthor() != null) {
			vh.image.setUrl(mBlog.getAuthor().getAvatar());
			vh.textName.setText(mBlog.getAuthor().getName());
		}

		vh.textTitle.setText(mBlog.getTitle());
		StringBuilder sb = new StringBuilder();
		// Tags are joined with ", " and upper-cased, so tags "Sport" and "News" show as "SPORT,
		// NEWS"; no tags gives an empty string.
		for (NtTheme t : mBlog.getTags()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(t.getTitle());
		}
		vh.textTags.setText(sb.toString().toUpperCase());

		vh.buttonComments.setOnClickListener(v1 ->
				Utils.toComments(getFragmentHelper(), getInitialFragment(), mBlog));
		vh.buttonShare.setOnClickListener(v12 ->
				Utils.share(getFragmentHelper().getActivity(), mBlog.getTitle(), mBlog.getShareLink(), null));
		vh.buttonFavorite.setOnClickListener(v13 -> {
			// The item passes itself as the listener, so the result reaches onFavoriteAdded or
			// onFavoriteDeleted, which swap the button icon.
			Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(getInitialFragment(), mBlog.getEid(),
					mBlog.getId(), null, ListItemBlog.this);
		});

		// Each bind resets a reused view to the closed state and its closed colours before
		// attaching the listener.
		vh.container.setOpen(false);
		setOpened(false);
		vh.container.setOnContextualListener(this);

		// When autoClickable is false no click listener is set here; the single-post screen uses
		// this for its header.
		if (mAutoClickable) {
			v.setOnClickListener(v14 -> {
				Bundle b = new Bundle();
				b.putString("link", mBlog.getLink());
				getFragmentHelper().openScreen(getInitialFragment(), Screen.BLOG_CONCRETE, b);
			});
		}

		return v;
	}

	@Override
	public NtObject getObjectModel() {
		return mBlog;
	}

	/**
	 * OnFavoriteEventListener
	 */
	@Override
	public void onFavoriteAdded(long eid, long oid) {
		mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
	}

	@Override
	public void onFavoriteDeleted(long eid, long oid) {
		mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
	}

	/**
	 * IContextualListener
	 */
	@Override
	public void onContextualOpen() {
		// The button stays disabled until checkIsFavorite answers. It is then re-enabled with the
		// "_a_" icon if the post is a favorite and the plain icon if not.
		mTag.buttonFavorite.setEnabled(false);
		Injector.INSTANCE.appComponent().favoriteManager().checkIsFavorite(mBlog.getEid(), mBlog.getId(), b -> {
			ListItemBlog.this.mTag.buttonFavorite.setEnabled(true);
			ListItemBlog.this.mTag.buttonFavorite.setImageResource(b ? R.drawable.ic_contextual_subs_a_
					: R.drawable.ic_contextual_subs_);
		});
		setOpened(true);
	}

	@Override
	public void onContextualClose() {
		setOpened(false);
	}

	private void setOpened(boolean b) {
		// true applies the open palette (the "_a" and linked colours) and false the closed one, to
		// the background, the three texts and both header strips.
		mTag.container.setBackgroundResource(b ? R.color.contextual_item_linked_bg : R.color.contextual_background);
		mTag.textTags.setTextColor(getFragmentHelper().getActivity().getResources()
				.getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
		mTag.textName.setTextColor(getFragmentHelper().getActivity().getResources()
				.getColor(!b ? R.color.contextual_ts : R.color.contextual_ts_a));
		mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources()
				.getColor(b ? R.color.contextual_text_a : R.color.contextual_text));
		mTag.bgHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources()
				.getColor(b ? R.color.contextual_item_blog_header_a : R.color.contextual_item_blog_header));
		mTag.bgSubHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources()
				.getColor(b ? R.color.contextual_item_bg : R.color.contextual_item_blog_subheader));
	}

	@Override
	public int getType() {
		// Differs from ListItemBlogAuthor's 47, so the two kinds of row report different types.
		return 48;
	}

}
