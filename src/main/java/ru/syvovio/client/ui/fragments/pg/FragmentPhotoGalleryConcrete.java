/*
 * Shows one photo gallery, chosen by the "link" argument. The fragment subscribes to the Presenter
 * in onCreate. It asks the model for the gallery when its view is created and again on each
 * pull-to-refresh. The answer arrives in handleMessage on the main thread, where responses for
 * other links are ignored. A received gallery becomes a list of adapter rows: a header, photo
 * lines of up to three, then related news after a read-more row. Tapping a photo opens the
 * fullscreen gallery at that photo's index.
 */
package ru.syvovio.client.ui.fragments.pg;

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
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtPhoto;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentPhotoGalleryConcrete extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>, ListItemPhotoGridLine.PhotoClickListener {

    /**
     * Created once in onCreate and kept for the fragment's life, so a recreated view is attached
     * to the same adapter and rows.
     */
    private ListItemAdapter mAdapter;
    /**
     * Filled from the "link" argument in onCreateView; only responses carrying the same link are
     * handled.
     */
    private String mLink;

    /**
     * Last gallery received; onClick passes it to the fullscreen screen and getPhotoPosition
     * searches its photos.
     */
    private NtPhotoGallery mData;

    private PullToRefreshAmazingListView mPullToRefresh;

    /**
     * True only from a pull in onRefresh until the next matching response, so onRefreshComplete is
     * called only for user-started reloads and not for the first load.
     */
    private boolean mRefreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, container, false);

        setTitle(R.string.menu_left_item_photo);

        mPullToRefresh = v.findViewById(R.id.pull_to_refresh);
        View emptyView = v.findViewById(android.R.id.empty);
        mPullToRefresh.setEmptyView(emptyView);
        // The adapter already exists here because onCreate runs before onCreateView.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        // Needs mPullToRefresh set first, because it adds the banner to that list; whether a
        // banner was added later decides which gallery header row is used.
        addBroadcastHeader();

        mLink = getStringFromArgument("link");

        // request the gallery for this link
        Presenter.getInst().sendModelMessage(6, mLink);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new PagingListItemAdapter(getActivity());
        }
        Presenter.getInst().subscribe(this);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(6, mLink);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.PHOTO_GALLERY_CONCRETE;
    }

    /**
     * Returns true when the message is a response for this fragment's link and was handled, and
     * false otherwise; any other message code falls through to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // gallery response
            case 7:
                String link = (String) msg.getData().get("link");

                if (link != null && link.equals(mLink)) {
                    NtPhotoGallery gallery = (NtPhotoGallery) msg.obj;
                    // The pull indicator is stopped before the null check, so a failed reload also
                    // ends it.
                    if (mRefreshing) {
                        mRefreshing = false;
                        mPullToRefresh.onRefreshComplete();
                    }

                    // A failed reload keeps the earlier gallery, whose photos stay on screen.
                    if (gallery == null) {
                        loadingFail();
                        return true;
                    }
                    mData = gallery;

                    // A screen-view analytics event is sent only when the gallery names a screen.
                    if (!mData.getScreenName().isEmpty()) {
                        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(
                            new ScreenViewEvent(mData.getScreenName())
                        );
                    }

                    if (mAdapter != null) {
                        List<ListItem> l = new ArrayList<>();

                        // A header view exists only when addBroadcastHeader added the broadcast
                        // banner; the white header variant is used under it.
                        if (mPullToRefresh.getRefreshableView().getHeaderViewsCount() > 0) {
                            l.add(new ListItemPgHeaderWhite(getFragmentHelper(), this, mData));
                        } else {
                            l.add(new ListItemPgHeader(getFragmentHelper(), this, mData));
                        }
                        // group photos into lines of three
                        List<NtPhoto> tmp = new ArrayList<>();
                        // For example, 7 photos give lines of 3, 3 and 1, because the last index
                        // closes a partial line; no photos give no photo line. A new list is made
                        // after each line instead of clearing the old one, because each row keeps
                        // the list it was given.
                        for (int i = 0; i < mData.getPhotos().size(); i++) {
                            tmp.add(mData.getPhotos().get(i));
                            if (tmp.size() == 3 || i == mData.getPhotos().size() - 1) {
                                l.add(new ListItemPhotoGridLine(getFragmentHelper(), this, tmp, this));
                                tmp = new ArrayList<>();
                            }
                        }

                        // The read-more row appears once, and only when there are related news
                        // items.
                        if (!mData.getRelatedNews().isEmpty()) {
                            l.add(new ListItemReadMore());
                            for (NtNews n : mData.getRelatedNews()) {
                                l.add(new ListItemNewsSmall(getFragmentHelper(), this, n, false));
                            }
                        }

                        mAdapter.setData(l);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(NtPhoto p) {
        Bundle extra = new Bundle();
        // The fullscreen screen receives the whole gallery plus the index of the tapped photo.
        extra.putParcelable("data", mData);
        extra.putInt("position", getPhotoPosition(p));
        getFragmentHelper().openScreen(this, Screen.PHOTO_GALLERY_FULLSCREEN, extra);
    }

    /**
     * Linear search by equals that returns the first match; a photo not found in the gallery maps
     * to index 0, the first photo.
     */
    private int getPhotoPosition(NtPhoto p) {
        for (int i = 0; i < mData.getPhotos().size(); i++) {
            if (mData.getPhotos().get(i).equals(p)) {
                return i;
            }
        }
        return 0;
    }

    private void addBroadcastHeader() {
        // The banner needs both the "br_image" and "br_title" arguments; if either is missing, the
        // inflated view is dropped and no header is added.
        String headerImage = getStringFromArgument("br_image");
        String headerTitle = getStringFromArgument("br_title");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View vHeader = inflater.inflate(R.layout.view_issues_header, null);
        if (headerImage != null && headerTitle != null && vHeader != null) {
            AsyncImageView imageView = vHeader.findViewById(R.id.image);
            imageView.setUrl(headerImage);
            TextView textTitle = vHeader.findViewById(R.id.text_title);
            textTitle.setText(headerTitle);
            mPullToRefresh.getRefreshableView().addHeaderView(vHeader);
        }
    }

}
