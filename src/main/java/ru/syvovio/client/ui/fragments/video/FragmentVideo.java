/*
 * Lists videos that were already loaded and passed in the "data" argument, without loading or
 * refreshing anything itself. Each video becomes either a large row with an image or a plain title
 * row, depending on whether it is detailed. The title comes from the "title" argument, with a
 * default video title when that argument is absent.
 */
package ru.syvovio.client.ui.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Constants;

public class FragmentVideo extends BaseFragment implements Constants {

    private PagingListItemAdapter mAdapter;

    private PullToRefreshAmazingListView mPullToRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, container, false);

        String title = getStringFromArgument("title");
        // A missing "title" argument falls back to the fixed video title resource.
        if (title == null) {
            setTitle(R.string.title_video);
        } else {
            setTitle(title);
        }

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));

        // The adapter is still empty here. onViewCreated fills it right after this.
        mPullToRefresh.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bu = getBundleArguments();
        // The list must be present in the arguments, because it is iterated without a null check.
        ArrayList<NtVideo> videos = bu.getParcelableArrayList("data");

        List<ListItem> list = new ArrayList<>();
        for (NtVideo video : videos) {
            // For example, a detailed video gets ListItemVideoBig, with image and title, and any
            // other video gets ListItemVideo, with the title only.
            if (video.isDetailed()) {
                list.add(new ListItemVideoBig(getFragmentHelper(), this, video));
            } else {
                list.add(new ListItemVideo(getFragmentHelper(), this, video));
            }
        }

        mAdapter.setData(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so the adapter exists when the list view is given it.
        mAdapter = new PagingListItemAdapter(getFragmentHelper().getActivity());
    }

    @NonNull
    @Override
    public Screen getFragmentType() {
        return Screen.VIDEO_LIST;
    }

}
