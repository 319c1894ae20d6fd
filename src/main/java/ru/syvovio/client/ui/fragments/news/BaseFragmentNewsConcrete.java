/*
 * Shows one news item at a time out of a list, and can step to the previous or next item by
 * pulling the list down or up. onCreate makes the adapter once. onCreateView wires the views,
 * fills mNewsList and mPosition from the arguments on first creation, subscribes to the Presenter
 * and renders. An item that is not yet full only triggers a model request and an empty list;
 * handleMessage then swaps the full result into mNewsList at mPosition and renders again.
 * mNewsList and mPosition are the shared state that every click handler, the renderer and the pull
 * handlers read.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.mediascope.events.ViewMaterialMediascopeEvent;
import ru.syvovio.client.model.network_old.RequestHelper;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtTextTranslation;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.items.ListItemDividerAboveTheme;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsHeader;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSeeAlso;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.fragments.news.items.ListItemTagMap;
import ru.syvovio.client.ui.fragments.news.items.ListItemTheme;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.JavaCoroutineCrutch;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.UiUtils;
import ru.syvovio.client.utils.Utils;

/**
 * Uses the two-callback refresh listener so that pulling down and pulling up can move in opposite
 * directions through mNewsList.
 */
public abstract class BaseFragmentNewsConcrete extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<AmazingListView> {
    /**
     * Sentinel meaning the arguments have not been read yet; once mPosition is set, a recreated
     * view keeps the current list and position instead of re-reading them.
     */
    private static final int NOT_INITIALIZED_POSITION = -1;

    protected ListItemAdapter mAdapter;
    protected PullToRefreshAmazingListView mPullToRefresh;
    /**
     * Items reachable by paging. An entry can be partial until handleMessage replaces it with the
     * full result at the same index.
     */
    protected List<NtNews> mNewsList = null;

    /**
     * Index of the shown item in mNewsList. The pull handlers keep it between 0 and size - 1.
     */
    protected int mPosition = NOT_INITIALIZED_POSITION;

    private View mViewFooter;

    private ImageButton mButtonFontSize;

    protected TextView mTextComments;
    protected ImageButton mButtonTextTranslation;
    protected ImageButton mButtonVideoTranslation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_concrete, container, false);

        setupViews(view);

        // setupViews has to run first, because the link branch of initNewsItems changes the mode
        // of mPullToRefresh.
        if (mPosition == NOT_INITIALIZED_POSITION) {
            initNewsItems();
        }

        // Subscribing lets handleMessage receive the full-news response; onDestroy unsubscribes.
        Presenter.getInst().subscribe(this);

        // Either renders the item at mPosition or, when it is not full, sends the request whose
        // response comes back to handleMessage.
        updateViews();

        return view;
    }

    private void setupViews(View v) {
        mTextComments = v.findViewById(R.id.text_comments);
        mButtonTextTranslation = v.findViewById(R.id.button_text_translation);
        mButtonTextTranslation = v.findViewById(R.id.button_text_translation);
        mButtonVideoTranslation = v.findViewById(R.id.button_video_translation);
        mViewFooter = v.findViewById(R.id.linear_footer);

        // The font button belongs to the activity's layout, not this view, so it is looked up once
        // and then kept across view recreations.
        if (mButtonFontSize == null) {
            mButtonFontSize = requireActivity().findViewById(R.id.button_font);
        }

        if (mButtonFontSize != null) {
            mButtonFontSize.setOnClickListener(view -> setNextFontSize());
        }

        ((LinearLayout) v.findViewById(R.id.linear_footer_comments))
                .setOnClickListener(view -> Utils.toComments(getFragmentHelper(), BaseFragmentNewsConcrete.this, mNewsList.get(mPosition)));

        // The translation buttons are shown or hidden by updateViews depending on the current
        // item.
        mButtonTextTranslation.setOnClickListener(view -> toTextTranslation());

        mButtonVideoTranslation.setOnClickListener(view -> toVideoTranslation());

        ((ImageButton) v.findViewById(R.id.button_share)).setOnClickListener(view -> {
            // Reads the item at click time, so sharing follows whatever mPosition points to after
            // paging.
            NtNews news = mNewsList.get(mPosition);
            Utils.share(getFragmentHelper().getActivity(), news.getTitle(), news.getShareLink(), news.getScreenName());
        });

        // A "title" argument takes priority over the default screen title.
        String title = getStringFromArgument("title");
        if (title == null) {
            title = getString(R.string.news_conctere);
        }

        setTitle(title);

        mPullToRefresh = v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        // mAdapter already exists here because onCreate runs before onCreateView.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        // Tapping a row whose model is an NtNews, such as a related-news row, opens another screen
        // of this type with only "link" and "title". That screen then takes the single-link branch
        // of initNewsItems.
        mPullToRefresh.setOnItemClickListener((adapterView, view, position, id) -> {
            ListItem item;
            // A position past the adapter's rows leaves item null and the click does nothing.
            if (position < mAdapter.getCount()) {
                item = mAdapter.getItem(position);
            } else {
                item = null;
            }

            if ((item != null) && (item.getObjectModel() instanceof NtNews)) {
                NtNews news = (NtNews) item.getObjectModel();
                Bundle arguments = new Bundle(2);
                arguments.putString("link", news.getLink());
                arguments.putString("title", news.getTitle());
                getFragmentHelper().openScreen(this, Screen.NEWS_CONCRETE, arguments);
            }
        });
    }

    /**
     * Supports two argument shapes: a single "link", or a "data" list plus a "position" that
     * selects the starting item.
     */
    private void initNewsItems() {
        String link = getStringFromArgument("link");
        if (link != null) {
            // A single-item list, so position 0 is the only valid index.
            mPosition = 0;

            // Placeholder news that only knows its link; the full data is requested later
            final class N extends NtNews {
                /**
                 * A placeholder built from an empty JSONObject; the captured argument is its only
                 * source for getLink, which updateViews uses to request the full news.
                 */
                public N(JSONObject resource) {
                    super(resource);
                }

                @Override
                public String getLink() {
                    return link;
                }
            }

            mNewsList = new ArrayList<>();
            mNewsList.add(new N(new JSONObject()));

            // With a single item there is nothing to step to, so pulling is turned off.
            mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // Indexes into the "data" list. The list keeps the parcel order, so this position
            // names the same item the caller chose.
            mPosition = getIntFromArgument("position");
            ArrayList<Parcelable> parcelables = getBundleArguments().getParcelableArrayList("data");

            if (parcelables != null) {
                mNewsList = new ArrayList<>(parcelables.size());
                // Each entry is cast back to NtNews, which is the type the rest of this class
                // reads.
                for (Parcelable parcelable : parcelables) {
                    mNewsList.add((NtNews) parcelable);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is kept across view recreations, so rows survive while the fragment lives.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.news_conctere);
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();

        // The font button is shown only on non-tablet devices. onDeactivate hides it again, and
        // onActivate shows it only while this fragment is visible.
        if (!Utils.isTablet() && (mButtonFontSize != null)) {
            mButtonFontSize.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);

        super.onDestroy();
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();

        if (!Utils.isTablet() && (mButtonFontSize != null)) {
            mButtonFontSize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivate() {
        if (!Utils.isTablet() && isVisible()) {
            if (mButtonFontSize != null) {
                mButtonFontSize.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hook that updateViews calls after each full render. Here it turns pulling off, so stepping
     * works only where this is overridden.
     */
    protected void checkCanPull() {
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Renders the item at mPosition. It throws if mNewsList is null or mPosition is outside it.
     */
    protected void updateViews() {
        NtNews news = mNewsList.get(mPosition);
        // The footer with comments, share and translation buttons is visible only for a full item.
        setFooterEnabled(news.isFull());

        if (!news.isFull()) {
            // Request the full news
            Presenter.getInst().sendModelMessage(2, news.getLink());

            // Clears the previous item's rows while the request is pending. handleMessage calls
            // this method again once the full news arrives.
            mAdapter.removeAll();

            return;
        }

        // Scrolls back to the top so a newly stepped-to item starts at its header.
        mPullToRefresh.getRefreshableView().setSelection(0);
        checkCanPull();

        List<ListItem> list_items = new ArrayList<>();

        // Text translation needs at least one post, while video needs a live translation. For
        // example, 0 posts and live shows only the video button.
        boolean textTranslation = news.isTextTranslation() && (news.getTextTranslation() != null) && (news.getTextTranslation().getPostsCount() > 0);
        boolean videoTranslation = news.isTextTranslation() && (news.getTextTranslation() != null) && (news.getTextTranslation().isLive());

        mButtonTextTranslation.setVisibility(textTranslation ? View.VISIBLE : View.GONE);
        mButtonVideoTranslation.setVisibility(videoTranslation ? View.VISIBLE : View.GONE);

        // Row order: header, rows from the smart text, divider, the theme if there is one, the
        // see-also label, one small row per related news, and the tag map.
        list_items.add(new ListItemNewsHeader(getFragmentHelper(), this, news));

        list_items.addAll(UiUtils.processSmartText(getFragmentHelper(), this, news.getSmartText(), news.getScreenName()));

        list_items.add(new ListItemDividerAboveTheme(getFragmentHelper(), this));

        if (news.getTheme() != null) {
            list_items.add(new ListItemTheme(getFragmentHelper(), this, news.getTheme()));
        }

        list_items.add(new ListItemNewsSeeAlso());

        for (NtNews n : news.getRelatedNews()) {
            list_items.add(new ListItemNewsSmall(getFragmentHelper(), this, n, false));
        }

        list_items.add(new ListItemTagMap(getFragmentHelper(), this, news.getTags()));

        mAdapter.setData(list_items);
    }

    private void toVideoTranslation() {
        getFragmentHelper().openScreen(this, Screen.BROADCAST_LIST, null);
    }

    private void toTextTranslation() {
        // Returns without navigating when the item has no translation or the translation has no
        // link.
        NtTextTranslation ntTextTranslation = mNewsList.get(mPosition).getTextTranslation();

        if (ntTextTranslation == null) {
            return;
        }

        String link = ntTextTranslation.getLink();

        if (link == null) {
            return;
        }

        Bundle arguments = new Bundle();
        arguments.putString("link", link);
        getFragmentHelper().openScreen(this, Screen.TEXT_TRANSLATION, arguments);
    }

    private void setNextFontSize() {
        // Advances the shared font-size setting, then updates the existing rows in place without
        // rebuilding the list.
        FontSizeHelper.instance.iterateFontSize();
        updateFontSize();
    }

    private void updateFontSize() {
        // Only rows that implement ITextResizable react to the new size; other rows keep theirs.
        for (ListItem item : mAdapter.getData()) {
            if (item instanceof ITextResizable) {
                ((ITextResizable) item).updateTextSize();
            }
        }
    }

    protected void setFooterEnabled(boolean isEnabled) {
        mViewFooter.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * EventBus delivers this on the main thread. It returns true only for the message it handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Full news response
            case 3:
                final NtNews result = (NtNews) msg.obj;

                // Only a non-null, full result replaces the current item; anything else ends in
                // loadingFail.
                if ((result != null) && (result.isFull())) {
                    if (result.getStatCallback() != null) {
                        // The stat callback is requested off the main thread and its response is
                        // not used.
                        JavaCoroutineCrutch.doAsync(this, () -> {
                            RequestHelper.requestToString(result.getStatCallback());

                            return null;
                        });
                    }

                    // Every successful load reports one screen view, carrying the favorites and
                    // push flags, and one material view with the news id.
                    Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(result.getScreenName(),
                            result.getTitle(), getFromFavorites(), getFromPush()));

                    Injector.INSTANCE.appComponent().mediascopeAnalyticsTracker().sendEvent(new ViewMaterialMediascopeEvent(result.getId()));

                    // Remove then insert at the same index replaces the item, so the list size and
                    // the other items' positions stay unchanged.
                    mNewsList.remove(mPosition);
                    mNewsList.add(mPosition, result);

                    // An exception during rendering is caught and passed to L.e, so the message
                    // still counts as handled.
                    try {
                        updateViews();
                    } catch (Exception e) {
                        L.e("error", e);
                    }
                } else {
                    L.e("loading fail");

                    loadingFail();
                }
                return true;
        }
        return false;
    }

    @Override
    public Screen getFragmentType() {
        return Screen.NEWS_CONCRETE;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        int toPosition;

        // Steps back one item and stays at the first one. For example, position 3 becomes 2, while
        // 0 stays 0 and re-renders the same item.
        if (mPosition > 0) {
            toPosition = mPosition - 1;
        } else {
            toPosition = mPosition;
        }

        mPosition = toPosition;

        updateViews();

        // Posted so the pull indicator is reset after this callback returns.
        refreshView.post(refreshView::onRefreshComplete);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        int toPosition;

        // Steps forward and stops at the last item. For example, with 5 items, position 4 stays 4.
        if (mPosition < mNewsList.size() - 1) {
            toPosition = mPosition + 1;
        } else {
            toPosition = mPosition;
        }

        mPosition = toPosition;

        updateViews();

        refreshView.post(refreshView::onRefreshComplete);
    }
}
