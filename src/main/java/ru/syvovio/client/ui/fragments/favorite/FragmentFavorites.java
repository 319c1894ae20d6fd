/*
 * Shows the user's favorites in a pull-to-refresh list, filtered by a radio group that picks
 * video, news or programs. Every load cancels any running FavoriteLoader and starts a new one. The
 * loader fetches favorites for the checked type off the UI thread, wraps each object in the
 * matching list-item class, and hands the list to the shared adapter in onPostExecute. Loads run
 * on view creation, on pull-to-refresh, on a radio change, and on favorite deletion or error
 * events from FavoriteManager. While resumed, the fragment observes FavoriteLocalFileHelper and
 * forwards each (id, progress) pair on the UI thread to items that implement
 * IFavoriteProgressable.
 */
package ru.syvovio.client.ui.fragments.favorite;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;

public class FragmentFavorites extends BaseFragment implements AsyncMvpProtocol, Constants, PullToRefreshBase.OnRefreshListener<AmazingListView>, RadioGroup.OnCheckedChangeListener, FavoriteManager.OnFavoriteEventListener, Observer {

	/**
	 * Created once in onCreate and kept across view recreation, so each new list view is given the
	 * same adapter and its data.
	 */
	private ListItemAdapter mAdapter;

	private PullToRefreshAmazingListView mPullToRefresh;
	private FavoriteLoader mFavoriteLoader;
	/**
	 * Set only by onRefresh, so only a pull-triggered load ends the pull-to-refresh animation when
	 * it completes.
	 */
	private boolean mRefreshing = false;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioVideo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView;
		mainView = inflater.inflate(R.layout.fragment_favorites, null);
		setTitle(R.string.left_menu_favorite);

		initEmptyView(mainView);

		mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));

		mRadioVideo = (RadioButton) mainView.findViewById(R.id.radio_video);
		mRadioGroup = (RadioGroup) mainView.findViewById(R.id.radio_group);
		// The video button is checked before the listener is attached, so this initial check fires
		// no onCheckedChanged; the load call below does the first load instead.
		mRadioVideo.setChecked(true);
		mRadioGroup.setOnCheckedChangeListener(this);

		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);

		// Lets deletions and errors reported by FavoriteManager reload the list.
		FavoriteManager.instance.setOnFavoriteEventListener(this);
		load();

		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
		}

	}

	@Override
	public void onDestroy() {
		// cancel(true) may interrupt the background thread, and a cancelled AsyncTask does not
		// deliver onPostExecute, so a destroyed fragment's adapter is not touched.
		if (mFavoriteLoader != null && !mFavoriteLoader.isCancelled()) {
			mFavoriteLoader.cancel(true);
			mFavoriteLoader = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// isReopened comes from BaseFragment; the list scrolls to the top once, and the flag is
		// then cleared so later resumes keep the scroll position.
		if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null) {
			mPullToRefresh.getRefreshableView().setSelection(0);
			isReopened = false;
		}
		// The observer is registered only between onResume and onPause, so progress updates are
		// not delivered while the fragment is paused.
		FavoriteLocalFileHelper.instance.addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		FavoriteLocalFileHelper.instance.deleteObserver(this);
		super.onPause();
	}

	// Favorite type: 1 = news, 0 = video, 2 = programs
	private int getTypeChecked() {
		int id = mRadioGroup.getCheckedRadioButtonId();
		// Any id other than news or video maps to 2, including -1, which the radio group returns
		// when nothing is checked.
		return (id == R.id.radio_news) ? 1 : (id == R.id.radio_video) ? 0 : 2;
	}

	private void notifyItems(long id, int progress) {
		// Every row is offered the update; each row matches the id against its own object and
		// ignores the rest.
		for (ListItem item : mAdapter.getData()) {
			if (item instanceof IFavoriteProgressable) {
				((IFavoriteProgressable) item).setProgress(id, progress);
			}
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// The flag is set before loading so that onPostExecute knows to finish the refresh
		// animation.
		mRefreshing = true;
		load();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is not used; load reads the group again through getTypeChecked.
		load();
	}

	private void load() {
		// Cancels the previous load so that an older, slower result for another type cannot
		// replace the new one.
		if (mFavoriteLoader != null && !mFavoriteLoader.isCancelled()) {
			mFavoriteLoader.cancel(true);
			mFavoriteLoader = null;
		}

		mFavoriteLoader = new FavoriteLoader(getTypeChecked());

		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
		// executor is used so that loads do not queue behind other tasks.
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
	 * An inner class, so it can reach the fragment's adapter, refresh flag and fragment helper.
	 * Each instance loads one type into its own item list.
	 */
	class FavoriteLoader extends AsyncTask<Void, Void, Void> {

		private int mType;
		/**
		 * Filled on the background thread and read in onPostExecute; AsyncTask runs those two
		 * steps in that order.
		 */
		private List<ListItem> mItems = new ArrayList<ListItem>();

		public FavoriteLoader(int type) {
			mType = type;
			mItems.clear();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread. A null result leaves mItems empty, which leads to the empty
			// text in onPostExecute.
			NtObject[] res = FavoriteManager.getInstance().getFavorites(mType);
			if (res != null) {
				// Objects that are not video, news or program are skipped.
				for (NtObject o : res) {
					if (o instanceof NtVideo) {
						mItems.add(new ListItemFavoriteVideo(getFragmentHelper(), FragmentFavorites.this, (NtVideo) o));
					} else if (o instanceof NtNews) {
						mItems.add(new ListItemFavoriteNews(getFragmentHelper(), FragmentFavorites.this, (NtNews) o));
					} else if (o instanceof NtProgram) {
						mItems.add(new ListItemFavoriteProgram(getFragmentHelper(), FragmentFavorites.this, (NtProgram) o));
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

			mAdapter.setData(mItems);

			if (mRefreshing) {
				mRefreshing = false;
				mPullToRefresh.onRefreshComplete();
			}

			// Also covers a null result from FavoriteManager, since that leaves the list empty.
			if (mItems.isEmpty()) {
				loadingSetText(R.string.favorire_empty);
			}

		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only progress notifications from FavoriteLocalFileHelper are handled, with data taken as
		// a Pair of item id and progress. The adapter work is posted to the UI thread because the
		// notification may arrive on another thread.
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
