/*
 * Lists the members of a team passed as an NtFaceContainer in the "data" argument, with an
 * optional program header built from "br_image" and "br_title". onCreate sends message 14 with the
 * container's link. A case 15 reply replaces the rows with ListItemFace entries and, if the
 * "team_member" argument matched one of them, opens that member once. Pull-to-refresh sends the
 * same request again, and mRefreshing makes the next reply end the refresh animation.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtFace;
import ru.syvovio.client.model.network_old.value.nt.NtFaceContainer;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentBroadcastFaces extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {
	private PullToRefreshAmazingListView mPullToRefresh;
	private ListItemAdapter mAdapter;
	private NtFaceContainer faceContainer;
	private String mMemberId = null;
	private boolean mRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_base, container, false);

		// faceContainer was read from the arguments in onCreate, which runs first.
		setTitle(faceContainer.getTitle());

		mPullToRefresh = root.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(root.findViewById(android.R.id.empty));
		mPullToRefresh.setAdapter(mAdapter);

		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.setOnItemClickListener((parent, view, position, id) -> {
			// Clicks are ignored while the adapter holds fewer than four items.
			if(mAdapter.getCount() < 4){
				return;
			}
			Bundle data = new Bundle(1);
			data.putParcelable("data", mAdapter.getItem(position).getObjectModel());

			getFragmentHelper().openScreen(FragmentBroadcastFaces.this, Screen.FACE_CONCRETE, data);
		});

		addBroadcastHeader();

		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
		}

		// The container must be present: its link and screen name are used right away.
		faceContainer = requireArguments().getParcelable("data");
		if (requireArguments().containsKey("team_member")) {
			mMemberId = getStringFromArgument("team_member");
		}

		Presenter.getInst().subscribe(this);
		Presenter.getInst().sendModelMessage(14, faceContainer.getLink());
		Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(faceContainer.getScreenName()));
	}

	@Override
	public void onDestroy() {
		Presenter.getInst().unsubscribe(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 15:
				NtFaceContainer faceContainerNew = (NtFaceContainer) msg.obj;

				if(mRefreshing) {
					mRefreshing = false;
					mPullToRefresh.onRefreshComplete();
				}

				// Rows are rebuilt when the reply has members or rows already exist. With a null
				// reply and existing rows, the list is set to empty; with no rows and an empty
				// reply, loadingFail is called.
				if((faceContainerNew != null && !faceContainerNew.getEmployee().isEmpty()) || !mAdapter.isEmpty()) {
					List<ListItem> data = new ArrayList<>();
					Bundle bundle = null;
					if (faceContainerNew != null) {
						for (NtFace face : faceContainerNew.getEmployee()) {
							// Long.parseLong runs for each face while a member id is pending, so a
							// non-numeric "team_member" value throws.
							if(mMemberId != null && face.getId() == Long.parseLong(mMemberId)){
								bundle = new Bundle();
								bundle.putParcelable("data", face);
							}
							data.add(new ListItemFace(getFragmentHelper(), this, face));
						}
					}
					mAdapter.setData(data);

					if(bundle != null){
						// Clearing the id makes later refreshes only redraw the list instead of
						// reopening the member.
						mMemberId = null;
						getFragmentHelper().openScreen(FragmentBroadcastFaces.this, Screen.FACE_CONCRETE, bundle);
					}
					return true;
				}
				else {
					loadingFail();
				}

				return true;

			default:
				break;

		}
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// mRefreshing tells the next case 15 reply to stop the pull animation.
		loadingProcess();
		mRefreshing = true;
		Presenter.getInst().sendModelMessage(14, faceContainer.getLink());
	}

	@Override
	public Screen getFragmentType() {
		return Screen.BROADCAST_FACE_LIST;
	}

	private void addBroadcastHeader() {
		String imageUrl = getStringFromArgument("br_image");
		String title = getStringFromArgument("br_title");
		View header = LayoutInflater.from(getContext()).inflate(R.layout.view_issues_header, null);

		// The header is added only when both the image URL and the title arguments are present.
		if(imageUrl == null || title == null || header == null){
			return;
		}

		AsyncImageView image = header.findViewById(R.id.image);
		image.setUrl(imageUrl);
		((TextView)header.findViewById(R.id.text_title)).setText(title);

		mPullToRefresh.getRefreshableView().addHeaderView(header);
	}
}
