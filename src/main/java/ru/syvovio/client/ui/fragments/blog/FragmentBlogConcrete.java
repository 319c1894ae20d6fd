/*
 * Shows a single blog post, chosen by the "link" fragment argument. onCreate sends model message
 * 30 with that link, and handleMessage receives the NtBlog as message 31. The post becomes a
 * header card followed by one row for each usable line of its text. Videos are looked up in the
 * post's own video list. Pull-to-refresh repeats the same request, and mRefreshing tells the reply
 * to close the indicator.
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
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsText;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsVideo;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentBlogConcrete extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

	private PullToRefreshAmazingListView mPullToRefresh;
	private ListItemAdapter mAdapter;
	private String mLink;
	private boolean mRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base, container, false);
		setTitle(R.string.title_blogs);

		mPullToRefresh = v.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unlike the other blog fragments, this one builds a new adapter on every onCreate.
		mAdapter = new ListItemAdapter(getActivity());

		// The link is kept so that onRefresh can send the same request again.
		mLink = getStringFromArgument("link");

		Presenter.getInst().subscribe(this);
		// request the blog post by its link
		Presenter.getInst().sendModelMessage(30, mLink);
	}

	@Override
	public void onDestroy() {
		Presenter.getInst().unsubscribe(this);
		super.onDestroy();
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public boolean handleMessage(Message m) {
		switch (m.what) {
		case 31:
			NtBlog blog = (NtBlog) m.obj;

			if (mRefreshing) {
				mRefreshing = false;
				mPullToRefresh.onRefreshComplete();
			}

			if (blog == null) {
				loadingFail();
				return true;
			}

			List<ListItem> items = new ArrayList<>();

			// Both flags are false, so the header card does not open another screen on click and
			// its container is initialised as non-contextual.
			items.add(new ListItemBlog(getFragmentHelper(), this, blog, false, false));
			for (String line : blog.getTxt()) {
				if (line.startsWith("<id_video ")) {
					// "<id_video " is 10 characters, so the id is the text between it and the
					// first '>'. For example, "<id_video 42>" gives substring "42" and id 42. That
					// text must be a decimal number, or parseLong throws.
					long id = Long.parseLong(line.substring(10, line.indexOf(">")));
					NtVideo v = findVideoById(blog.getVideos(), id);
					// If no video in the post has that id, the line adds no row.
					if (v == null) {
						continue;
					}
					ListItemNewsVideo li = new ListItemNewsVideo(getFragmentHelper(), this, v, null);
					items.add(li);
				}
				else if (line.startsWith("<img ")) {
				}
				else if (line.startsWith("<")) {
				}
				else {
					// Only lines that do not start with '<' become text rows, so "<img " lines and
					// other tag lines add nothing.
					items.add(new ListItemNewsText(line, ""));
				}
			}

			// The whole list is replaced in one call, with the header card always first.
			mAdapter.setData(items);

			return true;

		default:
			return false;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		loadingProcess();
		mRefreshing = true;
		Presenter.getInst().sendModelMessage(30, mLink);
	}

	@Override
	public Screen getFragmentType() {
		return Screen.BLOG_CONCRETE;
	}

	/**
	 * Linear scan that returns the first video whose id matches, or null if none does.
	 */
	private NtVideo findVideoById(List<NtVideo> v, long id) {
		for (NtVideo video : v) {
			if (video.getId() == id) {
				return video;
			}
		}
		return null;
	}

}
