/*
 * Tablet variant of the favorites list that shows one fixed favorite type, read from the "type"
 * fragment argument, instead of offering a radio group. The title is picked from that type.
 * Loading follows the same cancel-then-start FavoriteLoader flow on the thread pool, triggered by
 * view creation, pull-to-refresh and FavoriteManager deletion or error events. When
 * FavoriteManager returns null, the loader posts a type-specific empty message to the UI thread;
 * otherwise it builds one list item per favorite. Progress pairs from FavoriteLocalFileHelper are
 * forwarded to the rows while the fragment is resumed.
 */
package ru.syvovio.client.ui.fragments.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteLocalFileHelper;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtNews;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Constants;

/**
 * The layout is inflated with a null parent, and this annotation silences the lint warning about
 * that.
 */
@SuppressLint("InflateParams")
public class FragmentTabletFavorites extends BaseFragment implements Constants, PullToRefreshBase.OnRefreshListener<AmazingListView>, FavoriteManager.OnFavoriteEventListener, Observer {

	private ListItemAdapter mAdapter;

	private PullToRefreshAmazingListView mPullToRefresh;
	private FavoriteLoader mFavoriteLoader;
	private boolean mRefreshing = false;

	// Favorite type: 1 = news, 0 = video, 2 = programs
	private int mType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView;
		mainView = inflater.inflate(R.layout.fragment_base, null);

		// Any type other than 0, 1 or 2 leaves the title unchanged.
		switch (mType) {
		case 1:
			setTitle(R.string.title_news);
			break;
		case 2:
			setTitle(R.string.title_peredachi);
			break;
		case 0:
			setTitle(R.string.title_video);
			break;
		default:
			break;
		}

		initEmptyView(mainView);

		mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));

		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);

		FavoriteManager.instance.setOnFavoriteEventListener(this);
		// The first load for this view; later loads come from refresh and FavoriteManager events.
		load();

		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntFromArgument("type");

		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
		}

	}

	@Override
	public void onDestroy() {
		if (mFavoriteLoader != null && !mFavoriteLoader.isCancelled()) {
			mFavoriteLoader.cancel(true);
			mFavoriteLoader = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// isReopened comes from BaseFragment; the list scrolls to the top once and the flag is
		// cleared.
		if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null) {
			mPullToRefresh.getRefreshableView().setSelection(0);
			isReopened = false;
		}
		// Progress updates are received only between onResume and onPause.
		FavoriteLocalFileHelper.instance.addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		FavoriteLocalFileHelper.instance.deleteObserver(this);
		super.onPause();
	}

	private void notifyItems(long id, int progress) {
		for (ListItem item : mAdapter.getData()) {
			if (item instanceof IFavoriteProgressable) {
				((IFavoriteProgressable) item).setProgress(id, progress);
			}
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// The flag tells onPostExecute to end the pull-to-refresh animation.
		mRefreshing = true;
		load();
	}

	private void load() {
		// Cancels any running load so a stale result cannot overwrite a newer one.
		if (mFavoriteLoader != null && !mFavoriteLoader.isCancelled()) {
			mFavoriteLoader.cancel(true);
			mFavoriteLoader = null;
		}

		mFavoriteLoader = new FavoriteLoader(mType);

		// From Honeycomb on, plain execute serializes AsyncTasks, so the thread pool executor is
		// passed explicitly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mFavoriteLoader.execute();
		} else {
			mFavoriteLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onFavoriteAdded() {
	}

	@Override
	public void onFavoriteDeleted() {
		load();
	}

	@Override
	public void onFavoriteError() {
		load();

	}

	/**
	 * An inner class with access to the fragment's adapter, refresh flag and views.
	 */
	class FavoriteLoader extends AsyncTask<Void, Void, Void> {

		private int mType;
		private List<ListItem> mItems = new ArrayList<ListItem>();

		public FavoriteLoader(int type) {
			mType = type;
			mItems.clear();
		}

		@Override
		protected Void doInBackground(Void... params) {
			NtObject[] res = FavoriteManager.getInstance().getFavorites(mType);

			// The empty message is set only for a null result; a non-null empty array gives an
			// empty list without that text.
			if (res == null) {
				// getActivity returns null once the fragment is detached, and then the message is
				// skipped.
				Activity activity = getActivity();
				if (activity == null) {
					return null;
				}
				// loadingSetText changes views, so it is posted to the UI thread rather than run
				// from the background thread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// For example, mType 2, or any value other than 0 and 1, selects the
						// programs message.
						loadingSetText((mType == 1) ? R.string.favorire_news_empty : ((mType == 0) ? R.string.favorire_video_empty : R.string.favorire_programs_empty));

					}
				});
			} else {
				for (NtObject o : res) {
					if (o instanceof NtVideo) {
						mItems.add(new ListItemFavoriteVideo(getFragmentHelper(), FragmentTabletFavorites.this, (NtVideo) o));
					} else if (o instanceof NtNews) {
						mItems.add(new ListItemFavoriteNews(getFragmentHelper(), FragmentTabletFavorites.this, (NtNews) o));
					} else if (o instanceof NtProgram) {
						mItems.add(new ListItemFavoriteProgram(getFragmentHelper(), FragmentTabletFavorites.this, (NtProgram) o));
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Keeps a cancelled load from replacing the adapter's data.
			if (isCancelled()) {
				return;
			}

			// This also runs after a null result and sets an empty list.
			mAdapter.setData(mItems);

			if (mRefreshing) {
				mRefreshing = false;
				mPullToRefresh.onRefreshComplete();
			}

		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Handles only FavoriteLocalFileHelper notifications, whose data is a Pair of item id and
		// progress; the row update is moved to the UI thread.
		if (observable.equals(FavoriteLocalFileHelper.instance)) {
			@SuppressWarnings("unchecked")
			final Pair<Long, Integer> value = (Pair<Long, Integer>) data;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyItems(value.first, value.second);
				}
			});
		}
	}

	@Override
	public int getFragmentType() {
		return 16;
	}
}
