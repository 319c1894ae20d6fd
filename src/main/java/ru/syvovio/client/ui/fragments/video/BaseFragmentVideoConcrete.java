/*
 * Shows one video as a header row, followed by a divider and the news items linked to it, with a
 * footer for comments and sharing. The video comes from the "data" argument when one is given, and
 * the display starts from it at once. Either way, onCreate sends a request for the link through
 * the Presenter message bus. handleMessage takes the reply, replaces mData and re-renders. A
 * pull-to-refresh sends the same request again and sets mRefreshing, so the reply also stops the
 * indicator. The class is abstract with no abstract members of its own here.
 */
package ru.syvovio.client.ui.fragments.video;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemDivider;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Utils;

public abstract class BaseFragmentVideoConcrete extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    protected NtVideo mData;
    protected TextView mTextComments;
    private ListItemAdapter mAdapter;
    private View mViewFooter;
    private PullToRefreshAmazingListView mPullToRefresh;
    /**
     * Set only by onRefresh. It is cleared by whichever of handleMessage or updateUi sees it
     * first, so onRefreshComplete runs once per pull.
     */
    private boolean mRefreshing = false;
    /**
     * The request key for both the first load and any refresh. It comes from the passed video when
     * there is one, otherwise from the "link" argument.
     */
    private String mLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new ListItemAdapter(getActivity());

        NtVideo video = getArguments().getParcelable("data");
        if (video != null) {
            mData = video;
            mLink = video.getLink();
        } else {
            mLink = getStringFromArgument("link");
        }

        // The fragment must be subscribed before the request goes out, so that the reply reaches
        // handleMessage.
        Presenter.getInst().subscribe(this);
        // 18: request video data by link
        Presenter.getInst().sendModelMessage(18, mLink);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_concrete, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireView().setBackgroundResource(R.color.video_concrete_bg);
        setTitle(R.string.title_video);

        mViewFooter = $(R.id.linear_footer);
        mPullToRefresh = (PullToRefreshAmazingListView) $(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        mTextComments = (TextView) $(R.id.text_comments);

        // Both listeners read mData at click time, so they use the latest loaded video rather than
        // the one present when the view was built.
        $(R.id.linear_footer_comments).setOnClickListener(v -> Utils.toComments(getFragmentHelper(), BaseFragmentVideoConcrete.this, mData));
        $(R.id.button_share).setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), mData.getTitle(), mData.getShareLink(), mData.getScreenName()));

        // With no passed video, the list stays empty until the reply arrives.
        if (mData != null) {
            updateUi();
        }
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Subscribes again each time the fragment becomes active, in addition to the subscription
        // made in onCreate.
        Presenter.getInst().subscribe(this);
    }

    @NonNull
    @Override
    public Screen getFragmentType() {
        return Screen.VIDEO_CONCRETE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        // 19: video data loaded
        if (msg.what == 19) {
            if (mRefreshing) {
                mRefreshing = false;
                mPullToRefresh.onRefreshComplete();
            }
            // A null payload means the load failed. The existing list is left as it is and only
            // the failure state is shown.
            if (msg.obj == null) {
                loadingFail();
                return true;
            } else {
                NtVideo data = (NtVideo) msg.obj;
                // The reply replaces the passed video. These three fields are copied from the
                // earlier object so that they keep the values it carried.
                if (mData != null) {
                    data.setRawScreenName(mData.getRawScreenName());
                    data.setIssueScreenName(mData.getIssueScreenName());
                    data.setProgramTitle(mData.getProgramTitle());
                }
                mData = data;

                // The screen view is reported on every successful reply, refreshes included, and
                // it uses the values of the new data.
                Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(mData.getScreenName(), mData.getTitle(),
                        getFromFavorites(), getFromPush()));

                updateUi();
            }

            return false;
        }
        return false;
    }

    protected void updateUi() {
        if (mRefreshing) {
            mRefreshing = false;
            mPullToRefresh.onRefreshComplete();
        }

        // This is reached only when no video has been passed and none has loaded yet.
        if (mData == null) {
            loadingFail();
        } else {
            List<ListItem> list = new ArrayList<>();
            list.add(new ListItemVideoHeader(getFragmentHelper(), this, mData));

            // When there are no linked news items, both the divider and the news rows are left
            // out, so the list holds just the header.
            if (!mData.getLinkedNews().isEmpty()) {
                list.add(new ListItemDivider(R.layout.item_list_divider_video_concrete));

                for (NtNews item : mData.getLinkedNews()) {
                    list.add(new ListItemNewsSmall(getFragmentHelper(), this, item, false));
                }
            }

            mAdapter.setData(list);

            // The footer is shown only once a video is present, because its buttons read mData.
            mViewFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();

        mRefreshing = true;
        Presenter.getInst().sendModelMessage(18, mLink);
    }

}
