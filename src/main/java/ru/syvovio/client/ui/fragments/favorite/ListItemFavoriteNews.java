/*
 * A list row for a favorite news item. It binds NtNews fields into a recycled view and handles
 * opening the news, its comments, sharing, removal and a download progress bar. The row keeps the
 * ViewHolder of the last view it was bound to. Because views are recycled, the holder's owner
 * field tells whether that view still shows this row, and progress and background updates act only
 * while it does. Contextual open and close events from ItemContainer recolor the text and
 * background through setOpened.
 */
package ru.syvovio.client.ui.fragments.favorite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtNews;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.dialogs.DialogFavoriteDownload;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemFavoriteNews extends ListItem implements View.OnClickListener, IContextualListener, FavoriteManager.OnFavoriteEventListener, IFavoriteProgressable {

	private NtNews mObject;
	private ViewHolder mTag;
	/**
	 * True while the contextual panel is open; it overrides selection when the background is
	 * chosen.
	 */
	private boolean isOpened;
	private boolean mShowProgress;
	/**
	 * The last progress accepted by setProgress, reapplied by getView when mShowProgress is set.
	 */
	private int mProgress;

	public ListItemFavoriteNews(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews obj) {
		super(fragmentHelper, initialFragment);
		mObject = obj;
	}

	@Override
	public int compareTo(ListItem another) {
		// Assumes the other item also wraps an NtNews.
		NtNews anotherObj = (NtNews) another.getObjectModel();

		if (anotherObj.ts == mObject.ts) {
			return 0;
		} else {
			// Newer ts sorts first. For example, with this.ts 100 and another.ts 200, the result
			// is 1, so this row goes after the other one.
			return (anotherObj.ts > mObject.ts) ? 1 : -1;
		}
	}

	@Override
	public int getType() {
		return 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder tag;
		// A holder is created once per inflated view and stored as its tag, so recycled views skip
		// findViewById.
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_favorite_news, null);
			((ItemContainer) convertView).init(true);
			tag.container = (ItemContainer) convertView;
			tag.imageNews = (AsyncImageView) convertView.findViewById(R.id.image_item);
			tag.textCenz = (TextView) convertView.findViewById(R.id.text_cenz);
			tag.textCc = (TextView) convertView.findViewById(R.id.text_cc);
			tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			tag.buttonComments = (ImageButton) convertView.findViewById(R.id.button_comments);
			tag.buttonShare = (ImageButton) convertView.findViewById(R.id.button_share);

			tag.buttonRemove = (ImageButton) convertView.findViewById(R.id.button_remove);
			tag.progress = (ProgressBar) convertView.findViewById(R.id.progress);

			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}

		// Keeps the holder of the last bound view so progress updates can reach it. Updates apply
		// only while that view still shows this row.
		mTag = tag;
		// Marks which row currently uses this holder; a row whose view was recycled for another
		// row sees a different owner and stops updating it.
		tag.owner = this;

		if (mShowProgress) {
			tag.progress.setVisibility(View.VISIBLE);
			tag.progress.setProgress(mProgress);
		} else {
			tag.progress.setVisibility(View.GONE);
		}

		tag.imageNews.setUrl(mObject.img);

		// A failure in r.process is logged, and the rest of the row still binds.
		try {
			mObject.r.process(tag.textCenz);
		} catch (Exception e) {
			L.e(e);
		}

		// The comment count is hidden when it is zero or negative.
		if (mObject.cc > 0) {
			tag.textCc.setVisibility(View.VISIBLE);
			tag.textCc.setText(String.valueOf(mObject.cc));
		} else {
			tag.textCc.setVisibility(View.GONE);
		}

		tag.textTitle.setText(mObject.title);

		tag.buttonComments.setOnClickListener(this);
		tag.buttonShare.setOnClickListener(this);

		tag.buttonRemove.setOnClickListener(this);

		// A new listener is attached on each bind because the view may have been showing another
		// row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle(1);
				b.putString("link", mObject.link);
				b.putString("title", mObject.title);
				// 6: news content mode
				getFragmentHelper().openContent(getInitialFragment(), 6, b);

				// On tablets the clicked row stays highlighted while its content is shown.
				if (Utils.isTablet()) {
					setSelected();
					setBackgroundByState();
				}

			}
		});

		((ItemContainer) convertView).setOpen(false);
		// The container is closed just above, so the colors and background are reset to match;
		// otherwise a view recycled from an opened row would keep its opened look.
		setOpened(false);

		((ItemContainer) convertView).setOnContextualListener(this);

		return convertView;
	}

	@Override
	public NtObject getObjectModel() {
		return mObject;
	}

	@Override
	public void onClick(View view) {
		// The favorite button toggles: it removes an existing favorite, or else asks through a
		// dialog whether to download video and then adds the favorite.
		switch (view.getId()) {
		case R.id.button_favorite:
			if (FavoriteManager.instance.isFavorite(mObject)) {
				FavoriteManager.instance.removeFavorite(mObject, this);
			} else {
				DialogFavoriteDownload dialog = new DialogFavoriteDownload();
				dialog.setOnDialogFavoriteListener(new DialogFavoriteDownload.OnDialogFavoriteListener() {

					@Override
					public void onStartDoFavorite(boolean needDownloadVideo) {
						FavoriteManager.instance.addFavorite(mObject, needDownloadVideo, ListItemFavoriteNews.this);
					}
				});
				dialog.show(getFragmentHelper().getActivity().getFragmentManager(), "fdlg");

			}
			break;
		case R.id.button_comments:
			toComments();
			break;
		case R.id.button_share:
			Utils.share(getFragmentHelper().getActivity(), mObject);
			break;

		case R.id.button_remove:
			FavoriteManager.instance.removeFavorite(mObject);
			break;
		default:
			break;
		}
	}

	private void toComments() {
		Bundle b = new Bundle(3);
		b.putLong("eid", 1L);
		// oid carries the news id, and the whole NtNews is passed as "data".
		b.putLong("oid", mObject.id);
		b.putParcelable("data", mObject);
		// 13: comments content mode
		getFragmentHelper().openContent(getInitialFragment(), 13, b);

	}

	@Override
	public void onContextualOpen() {
		setOpened(true);
	}

	@Override
	public void onContextualClose() {
		setOpened(false);
	}

	@Override
	public void onFavoriteAdded() {

	}

	@Override
	public void onFavoriteDeleted() {
	}

	private class ViewHolder {
		AsyncImageView imageNews;
		TextView textCenz, textCc;
		TextView textTitle;
		ImageButton buttonComments, buttonShare;
		ItemContainer container;
		ImageButton buttonRemove;
		ProgressBar progress;
		ListItemFavoriteNews owner;

	}

	@Override
	public void setProgress(long id, int progress) {
		// Rows ignore progress for ids other than their own object's id.
		if (mObject.id == id) {
			// Applies only while the holder still shows this row; otherwise the value is not
			// stored either.
			if (mTag != null && mTag.owner == ListItemFavoriteNews.this && mTag.progress != null) {
				L.e("setProgress " + progress);

				// For example, 42 shows the bar at 42, while 100 or -1 hides it.
				if (progress >= 0 && progress < 100) {
					mTag.progress.setVisibility(View.VISIBLE);
					mTag.progress.setProgress(progress);
				} else {
					mTag.progress.setVisibility(View.GONE);
				}
				mProgress = progress;
			}
		}

	}

	/**
	 * When no view has been bound yet, mTag is null; the resulting exception is caught and logged,
	 * and isOpened is still updated.
	 */
	private void setOpened(boolean b) {

		isOpened = b;
		try {
			setBackgroundByState();

			mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
			mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(b ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
			mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_text_a : R.color.contextual_text));

			mTag.textCenz.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
		} catch (Exception e) {
			L.e("error", e);
		}
	}

	@Override
	public void onFavoriteError() {

	}

	@Override
	public void setUnselected() {
		setBackgroundByState();
	}

	private void setBackgroundByState() {
		// Skips the update once the holder has been rebound to another row, so this row does not
		// repaint a view it no longer shows.
		if (mTag.owner != this) {
			return;
		}
		// Priority: opened, then selected, then the default contextual background.
		mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : (isSelected() ? R.color.background_selected : R.color.contextual_background));
	}

}
