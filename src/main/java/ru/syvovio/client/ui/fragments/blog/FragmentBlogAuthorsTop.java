/*
 * Shows the top list of blog authors. onCreate subscribes to the Presenter and sends model message
 * 28. The reply comes back as message 29 on the main thread, and handleMessage turns each
 * NtBlogAuthor into a ListItemBlogAuthor for the adapter. Pull-to-refresh sends 28 again and sets
 * mRefreshing, so the next reply also closes the refresh indicator. The subscription lasts until
 * onDestroy.
 */
package ru.syvovio.client.ui.fragments.blog;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtBlogAuthor;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentBlogAuthorsTop extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

	private PullToRefreshAmazingListView mPullToRefresh;
	private ListItemAdapter mAdapter;
	/**
	 * Set only in onRefresh and cleared by the next 29 reply, so onRefreshComplete is called only
	 * for a user-started refresh and never for the first load.
	 */
	private boolean mRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base, container, false);
		setTitle(R.string.title_blog_authors);

		mPullToRefresh = v.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
		// onCreate runs before onCreateView and creates mAdapter there, so the list gets a
		// non-null adapter.
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An existing adapter is kept if this instance goes through onCreate again, so rows
		// already loaded stay in place.
		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getActivity());
		}

		Presenter.getInst().subscribe(this);
		// request the list of blog authors
		Presenter.getInst().sendModelMessage(28);
	}

	@Override
	public void onDestroy() {
		// Unsubscribing before super stops any later 29 reply from reaching a fragment that has
		// been torn down.
		Presenter.getInst().unsubscribe(this);
		super.onDestroy();
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public boolean handleMessage(Message m) {
		// Returns true only for code 29; the method ignores any other code and returns false.
		switch (m.what) {
		case 29:
			@SuppressWarnings("unchecked")
			ArrayList<NtBlogAuthor> authors = (ArrayList<NtBlogAuthor>) m.obj;

			if (mRefreshing) {
				mRefreshing = false;
				mPullToRefresh.onRefreshComplete();
			}

			// A null list and an empty list are both reported through loadingFail, and the adapter
			// keeps whatever rows it had.
			if (authors == null || authors.isEmpty()) {
				loadingFail();
			}
			else {
				List<ListItem> items = new ArrayList<>();
				for (NtBlogAuthor a : authors) {
					items.add(new ListItemBlogAuthor(getFragmentHelper(), this, a));
				}
				mAdapter.setData(items);
			}
			return true;

		default:
			return false;
		}
	}

	// OnRefreshListener
	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// loadingProcess comes first, and mRefreshing is set before the request goes out, so the
		// reply always sees the flag.
		loadingProcess();
		mRefreshing = true;
		Presenter.getInst().sendModelMessage(28);
	}

	// BaseFragment
	@Override
	public Screen getFragmentType() {
		return Screen.BLOG_AUTHOR_LIST;
	}

}
