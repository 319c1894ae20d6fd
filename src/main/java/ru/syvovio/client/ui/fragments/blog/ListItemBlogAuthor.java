/*
 * Renders one blog author row. getView inflates item_list_blog_author or reuses a recycled view,
 * then fills in avatar, name, post count and the last-post time formatted by TimeUtils. Clicking
 * the row opens BLOG_LIST with the author's link under "link", the argument FragmentBlogs reads to
 * build its loader.
 */
package ru.syvovio.client.ui.fragments.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtBlogAuthor;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;

public class ListItemBlogAuthor extends ListItem {

	private static class ViewHolder {
		AsyncImageView image;
		TextView textName;
		TextView textTs;
		TextView textCount;
	}


	private final NtBlogAuthor mAuthor;


	public ListItemBlogAuthor(FragmentHelper helper, BaseFragment initialFragment, NtBlogAuthor author) {
		super(helper, initialFragment);
		mAuthor = author;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		View v;
		ViewHolder vh;

		if (convertView == null) {
			vh = new ViewHolder();
			v = inflater.inflate(R.layout.item_list_blog_author, null);
			vh.image = v.findViewById(R.id.image);
			vh.textCount = v.findViewById(R.id.text_count);
			vh.textName = v.findViewById(R.id.text_name);
			vh.textTs = v.findViewById(R.id.text_ts);
			v.setTag(vh);
		}
		else {
			v = convertView;
		}

		// The holder is read from the tag both for a new view and for a reused one.
		vh = (ViewHolder) v.getTag();

		vh.image.setUrl(mAuthor.getAvatar());
		vh.textName.setText(mAuthor.getName());
		// The count is formatted into the blog_post_count string resource, and the last-update
		// value goes through unixToProgramDaySpec before filling blog_last_post.
		vh.textCount.setText(inflater.getContext().getString(R.string.blog_post_count, mAuthor.getCount()));
		vh.textTs.setText(
				inflater.getContext().getString(
						R.string.blog_last_post,
						TimeUtils.unixToProgramDaySpec(mAuthor.getLastUpdated())));

		// The listener is replaced on every bind, so a reused view opens the author it currently
		// shows.
		v.setOnClickListener(v1 -> {
			Bundle b = new Bundle();
			b.putString("link", mAuthor.getLink());
			getFragmentHelper().openScreen(getInitialFragment(), Screen.BLOG_LIST, b);
		});

		return v;
	}

	@Override
	public NtObject getObjectModel() {
		return mAuthor;
	}

	@Override
	public int getType() {
		return 47;
	}

}
