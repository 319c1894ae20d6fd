/*
 * Builds the home list from a home-line result: top news, a theme divider and themes, a photo
 * gallery row, a video category divider, then the videos of one category. onCreate subscribes and
 * sends request 10. handleMessage takes reply 11, stores it in mData and fills the adapter while
 * counting posDividerVideoCategory, the divider's index. Choosing a category replaces every row
 * after that index with the chosen category's videos, with a fade out and in when a video row
 * still has a live view. The animate flag skips the animation on the first selection after each
 * load.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.hippoapp.asyncmvp.core.Presenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtHomeLine;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.gallerys.VideoCategoryGallery;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.L;

public class FragmentHome extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>, VideoCategoryGallery.OnVideoCategorySelectedListener {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    private boolean mRefreshing;
    private NtHomeLine mData;

    public FragmentHome() {
        mRefreshing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, container, false);

        setTitle(R.string.left_menu_home_struct);

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListItemAdapter(getActivity());
        Presenter.getInst().subscribe(this);
        Presenter.getInst().sendModelMessage(10);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        if (msg.what != 11) {
            return false;
        }
        NtHomeLine home = (NtHomeLine) msg.obj;

        if (mRefreshing) {
            mRefreshing = false;
            mPullToRefresh.onRefreshComplete();
        }
        // The result is stored even when null. Category switching reads mData, so it checks for a
        // null result first.
        mData = home;
        if (home == null) {
            loadingFail();
            return true;
        }

        if (mAdapter != null) {
            List<ListItem> items = new ArrayList<>();
            // Any exception while building, such as a failed cast of a news or theme entry, is
            // logged and reported as a load failure, and the adapter is left untouched.
            try {
                for(int i = 0; i < home.getTopnews().size(); i++) {
                    // posDividerVideoCategory ends as the divider's index: the first news row sets
                    // it to 0 and each later row adds one. With 3 news rows and 2 themes, the news
                    // rows take 0–2, the theme divider 3, the themes 4–5, the gallery 6 and the
                    // video divider 7.
                    if(i == 0) {
                        items.add(new ListItemNewsBig(getFragmentHelper(), this, (NtNews) home.getTopnews().get(i), false, true));
                        posDividerVideoCategory = 0;
                    } else {
                        items.add(new ListItemNewsSmall(getFragmentHelper(), this, (NtNews) home.getTopnews().get(i), false, true));
                        posDividerVideoCategory++;
                    }
                }
                items.add(new ListItemThemeDivider(getFragmentHelper(), this));
                posDividerVideoCategory++;
                for(int i = 0; i < home.getToptheme().size(); i++) {
                    items.add(new ListItemTheme(getFragmentHelper(), this, (NtTheme) home.getToptheme().get(i)));
                    posDividerVideoCategory++;
                }
                items.add(new ListItemPhotoGalleryGallery(getFragmentHelper(), home.getPgals()));
                posDividerVideoCategory++;
                items.add(new ListItemDividerVideoCat(getFragmentHelper(), this, this));
                posDividerVideoCategory++;
                // Reset so that the next category selection is applied without animation.
                animate = false;
                // The list first shows the videos of the "last" category.
                if(home.getVideosByCategory() != null) {
                    for(NtVideo video : home.getVideosByCategory().getLast()) {
                        items.add(new ListItemVideo(getFragmentHelper(), this, video));
                    }
                }
            } catch (Exception e) {
                L.e(e);
                loadingFail();
                return true;
            }
            mAdapter.setData(items);
        }

        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(10);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.HOME_LIST;
    }

    /**
     * Index of the video category divider in the adapter data; the category videos are the rows
     * after it. It is -1 until a load runs.
     */
    int posDividerVideoCategory = -1;

    /**
     * The first selection after a load replaces the rows directly, and later ones fade; animate
     * becomes true after either path.
     */
    @Override
    public void onVideoCategorySelected(int type, int galPosition) {
        if(animate) {
            updateContentAnimated(type);
        } else {
            selectVideoCategory(type);
        }
        animate = true;
    }

    private void selectVideoCategory(int type) {
        // Without category data the list is left unchanged.
        if (mData == null || mData.getVideosByCategory() == null) {
            return;
        }
        // Rows after the divider are cut from the adapter's list, the chosen category's videos are
        // appended, and the list is passed back to the adapter. For example, with the divider at 7
        // and 12 rows, indexes 8–11 are removed.
        List<ListItem> items = mAdapter.getData();
        if (items.size() > posDividerVideoCategory + 1) {
            items.subList(posDividerVideoCategory + 1, items.size()).clear();
        }
        // Types 0, 2 and 3 pick the last, selected and announce videos. Any other type leaves only
        // the rows up to the divider.
        switch (type) {
            case 0:
                for (NtVideo video : mData.getVideosByCategory().getLast()) {
                    items.add(new ListItemVideo(getFragmentHelper(), this, video));
                }
                break;
            case 2:
                for (NtVideo video : mData.getVideosByCategory().getSelected()) {
                    items.add(new ListItemVideo(getFragmentHelper(), this, video));
                }
                break;
            case 3:
                for (NtVideo video : mData.getVideosByCategory().getAnnounce()) {
                    items.add(new ListItemVideo(getFragmentHelper(), this, video));
                }
                break;
        }

        mAdapter.setData(items);
    }

    /**
     * Set after the first category selection that follows a load; it selects the animated path.
     */
    private boolean animate = false;

    /**
     * Fades the current video rows out over 150 ms, swaps the content when the fade ends, then
     * fades the rows in over 300 ms. With no live video row there is nothing to fade, so the
     * content is swapped at once.
     */
    private void updateContentAnimated(final int type) {
        if (!hasLiveVideoView()) {
            selectVideoCategory(type);
            return;
        }
        Animation animUnFade = new AlphaAnimation(0, 1);
        animUnFade.setDuration(300);

        Animation animFade = new AlphaAnimation(1, 0);
        animFade.setDuration(150);
        animFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                selectVideoCategory(type);
                animateListViewItems(animUnFade);
            }
        });

        this.animateListViewItems(animFade);
    }

    /**
     * Applies the animation to each video row whose view its weak reference still holds;
     * clearAnimation first stops any animation already running on that view.
     */
    private void animateListViewItems(Animation animation) {
        for (ListItem item : mAdapter.getData()) {
            if(item instanceof ListItemVideo) {
                WeakReference<View> view = ((ListItemVideo) item).getWeakView();
                if (view != null && view.get() != null) {
                    view.get().clearAnimation();
                    view.get().setAnimation(animation);
                }
            }
        }
    }

    /**
     * True if any video row still has a view reachable through its weak reference.
     */
    private boolean hasLiveVideoView() {
        for (ListItem item : mAdapter.getData()) {
            if (item instanceof ListItemVideo) {
                WeakReference<View> view = ((ListItemVideo) item).getWeakView();
                if (view != null && view.get() != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
