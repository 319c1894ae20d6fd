/*
 * Shows a paged list of the videos of the gallery passed in "data". onCreate creates a
 * PagingListItemAdapter, builds a RunnableVideoGallery from the gallery's link and sends the
 * screen-view event. onViewCreated wires up the list and the optional header. It then creates a
 * Paging object that ties the adapter, the list view and the runnable together. A pull to refresh
 * calls Paging.refresh. Paging reports the end through onRefreshComplete, which closes the
 * indicator. When the adapter reports being cleared, the fragment calls loadingFail.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtVideoGallery;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableVideoGallery;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentVideoGallery extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>, Paging.OnRefreshCompleteListener, PagingListItemAdapter.OnPagingAdapterClearListener {

    private PagingListItemAdapter mAdapter;
    private PullToRefreshAmazingListView mPullToRefresh;
    private RunnableVideoGallery mRunnableGallery;
    private Paging mPaging;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_video_gallery);
        mPullToRefresh = $(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        // The adapter comes from onCreate, which runs before the view is created.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        addBroadcastHeader();
        // Paging needs the list view from this method and the runnable from onCreate, so it is
        // built here. A new Paging is created each time the view is recreated.
        mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mRunnableGallery);
        mPaging.setOnRefreshListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws IllegalStateException when the fragment has no arguments.
        NtVideoGallery data = requireArguments().getParcelable("data");

        mAdapter = new PagingListItemAdapter(getActivity());
        // The fragment registers itself so that an adapter clear is routed to
        // onPagingAdapterClear.
        mAdapter.setOnClearListener(this);

        mRunnableGallery = new RunnableVideoGallery(getFragmentHelper(), this, data.getLink());

        // The screen-view event is sent once per onCreate, not again when only the view is
        // recreated.
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(data.getScreenName()));
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        // The indicator is not closed here. Paging closes it later through onRefreshComplete.
        mPaging.refresh();
    }

    @Override
    public void onPagingAdapterClear() {
        loadingFail();
    }

    @Override
    public Screen getFragmentType() {
        return Screen.VIDEO_GALLERY;
    }

    private void addBroadcastHeader() {

        String br_image = getStringFromArgument("br_image");
        String br_title = getStringFromArgument("br_title");

        View header = LayoutInflater.from(getContext())
                .inflate(R.layout.view_issues_header, null);
        // A header is added only when both "br_image" and "br_title" were passed.
        if (br_image != null && br_title != null && header != null) {
            ((AsyncImageView) header.findViewById(R.id.image)).setUrl(br_image);
            ((TextView) header.findViewById(R.id.text_title)).setText(br_title);
            mPullToRefresh.getRefreshableView().addHeaderView(header);
        }

    }
}
