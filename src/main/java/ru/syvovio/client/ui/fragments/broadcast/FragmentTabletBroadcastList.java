/*
 * Shows one broadcast category as a pull-to-refresh list of ListItemTabletBroadcastItem rows.
 * onCreate reads the category from the "type" argument, defaulting to 4, and starts mRunnableLoad
 * on a new thread; onRefresh starts it again. The runnable fetches NtFacade.getBroadcast for that
 * type off the UI thread and hands the result to updateContent on the UI thread, which picks the
 * matching array or shows the fail or empty state.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.value.NtBroadcast;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;

public class FragmentTabletBroadcastList extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private ListItemAdapter mAdapter;
    private PullToRefreshAmazingListView mPullToRefresh;
    /**
     * Category code: 1 programs, 2 serials, 3 archive, 4 films; -1 until onCreate reads the
     * argument.
     */
    private int mType = -1;
    /**
     * Set by onRefresh and cleared by the loader, so only a refresh closes the spinner.
     */
    private boolean mRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_base, null);

        // Relies on onCreate having already set mType; any other value leaves the title unset.
        switch (mType) {
            case 1:
                setTitle(R.string.title_peredachi);
                break;
            case 2:
                setTitle(R.string.title_serials);
                break;
            case 3:
                setTitle(R.string.title_archive);
                break;
            case 4:
                setTitle(R.string.title_kino);
                break;
            default:
                break;
        }

        initEmptyView(mainView);
        mPullToRefresh = (PullToRefreshAmazingListView) mainView
                .findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));
        mPullToRefresh.getRefreshableView().setDivider(null);
        mPullToRefresh.setOnRefreshListener(this);
        // The adapter comes from onCreate, which runs before this method.
        mPullToRefresh.setAdapter(mAdapter);

        return mainView;
    }

    @Override
    public void onResume() {
        // Scrolls back to the top once after BaseFragment marks the screen as reopened.
        if (isReopened && mPullToRefresh != null
                && mPullToRefresh.getRefreshableView() != null) {
            mPullToRefresh.getRefreshableView().setSelection(0);
            isReopened = false;
        }

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
        }

        // A result of -1 is treated as no type given and falls back to 4, the films list.
        mType = getIntFromArgument("type");
        if (mType == -1) {
            mType = 4;
        }

        new Thread(mRunnableLoad).start();
    }

    /**
     * Fetches the data on the thread that runs it, then posts two UI-thread tasks: closing the
     * refresh spinner if a refresh asked for it, and updateContent with the result, which may be
     * null. A NullPointerException while posting is logged and the result is dropped.
     */
    private Runnable mRunnableLoad = new Runnable() {
        @Override
        public void run() {
            final NtBroadcast data = NtFacade.getBroadcast(mType);
            try {
                if (mRefreshing) {
                    mRefreshing = false;
                    getFragmentHelper().getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mPullToRefresh.onRefreshComplete();
                        }
                    });
                }
                getFragmentHelper().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateContent(data);
                    }
                });
            } catch (NullPointerException e) {
                L.e(e);
            }
        }
    };

    /**
     * For the current type, a null array shows loadingFail and an empty one loadingEmptyData;
     * otherwise each program is wrapped in a row holding the fragment helper and this fragment,
     * and the new list replaces the adapter's data. A null result fails for every type, while a
     * type outside 1 to 4 changes nothing.
     */
    private void updateContent(NtBroadcast data) {
        if (data == null) {
            loadingFail();
        } else {
            L.e("update content type = " + mType);

            switch (mType) {
                case 1:
                    if (data.programs == null) {
                        loadingFail();
                        break;
                    }
                    if (data.programs.length == 0) {
                        loadingEmptyData();
                        break;
                    }
                    List<ListItem> itemsProgram = new ArrayList<ListItem>();
                    for (NtProgram program : data.programs) {
                        itemsProgram
                                .add(new ListItemTabletBroadcastItem(
                                        getFragmentHelper(),
                                        FragmentTabletBroadcastList.this,
                                        program));
                    }
                    mAdapter.setData(itemsProgram);
                    break;
                case 2:
                    if (data.serials == null) {
                        loadingFail();
                        break;
                    }
                    if (data.serials.length == 0) {
                        loadingEmptyData();
                        break;
                    }
                    List<ListItem> itemsSerials = new ArrayList<ListItem>();
                    for (NtProgram program : data.serials) {
                        itemsSerials
                                .add(new ListItemTabletBroadcastItem(
                                        getFragmentHelper(),
                                        FragmentTabletBroadcastList.this,
                                        program));
                    }
                    mAdapter.setData(itemsSerials);
                    break;
                case 3:
                    if (data.archive == null) {
                        loadingFail();
                        break;
                    }
                    if (data.archive.length == 0) {
                        loadingEmptyData();
                        break;
                    }
                    List<ListItem> itemsArchive = new ArrayList<ListItem>();
                    for (NtProgram program : data.archive) {
                        itemsArchive
                                .add(new ListItemTabletBroadcastItem(
                                        getFragmentHelper(),
                                        FragmentTabletBroadcastList.this,
                                        program));
                    }
                    mAdapter.setData(itemsArchive);
                    break;
                case 4:
                    if (data.films == null) {
                        loadingFail();
                        break;
                    }
                    if (data.films.length == 0) {
                        loadingEmptyData();
                        break;
                    }
                    List<ListItem> itemsFilms = new ArrayList<ListItem>();
                    for (NtProgram program : data.films) {
                        itemsFilms
                                .add(new ListItemTabletBroadcastItem(
                                        getFragmentHelper(),
                                        FragmentTabletBroadcastList.this,
                                        program));
                    }
                    mAdapter.setData(itemsFilms);
                    break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // Shows the loading state and reloads the same type; the flag lets the loader close the
        // spinner.
        loadingProcess();
        mRefreshing = true;

        new Thread(mRunnableLoad).start();
    }

    @Override
    public int getFragmentType() {
        return 2;
    }

}
