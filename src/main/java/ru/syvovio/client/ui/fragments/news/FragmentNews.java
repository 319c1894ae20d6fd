/*
 * Shows a paged list of news, either plain or for one theme, with pull-to-refresh. onCreate reads
 * the arguments and picks the paging runnable from them: no link gives RunnableNews, type 5 a
 * section, type 6 cards, and any other type a theme list. onViewCreated ties adapter, list and
 * runnable together in a Paging object and adds optional broadcast and theme headers. Pulling
 * calls paging.refresh, Paging reports completion through onRefreshComplete, and an adapter clear
 * shows the loading failure. For a super-tag theme, a favorite button is kept in step with the
 * favorite manager through its event callbacks.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.data.network.data.ContentType;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.model.paging.BasePagingRunnable;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableCards;
import ru.syvovio.client.model.paging.RunnableNews;
import ru.syvovio.client.model.paging.RunnableNewsSection;
import ru.syvovio.client.model.paging.RunnableNewsTheme;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentNews extends BaseFragment implements Constants, PullToRefreshBase.OnRefreshListener<AmazingListView>, Paging.OnRefreshCompleteListener, PagingListItemAdapter.OnPagingAdapterClearListener, OnFavoriteEventListener {
    // Arguments
    private NtTheme theme;
    /**
     * Chooses the runnable only when a link is given; 5 and 6 are the values checked in
     * initPagingRunnable.
     */
    private int type;
    private String link;
    private String title;

    // UI
    private PullToRefreshAmazingListView pullToRefresh;

    private ImageButton buttonFavorite;

    // Data
    private PagingListItemAdapter adapter;
    private Paging paging;
    /**
     * Built in onCreate and handed to Paging in onViewCreated, so it must exist before the view is
     * created.
     */
    private BasePagingRunnable runnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first because initPagingRunnable depends on link and type.
        initArguments();
        initAdapter();
        initPagingRunnable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A theme argument switches to the theme layout, which holds the header background and
        // favorite button used later.
        return inflater.inflate(theme == null ? R.layout.fragment_base : R.layout.fragment_news_list_theme, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle();

        pullToRefresh = (PullToRefreshAmazingListView) $(R.id.pull_to_refresh);
        pullToRefresh.setEmptyView($(android.R.id.empty));
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.setAdapter(adapter);

        // Paging is rebuilt for each created view, so it always wraps the current list view and
        // the same adapter and runnable.
        paging = new Paging(adapter, pullToRefresh.getRefreshableView(), runnable);
        paging.setOnRefreshListener(this);

        buttonFavorite = (ImageButton) $(R.id.button_favorite);

        addBroadcastHeaderIfNeed();
        applyThemeHeaderIfNeed();
    }

    private void setTitle() {
        // Title priority: a non-empty "title" argument, then the theme's title, then the default
        // news title.
        if ((title != null) && !title.isEmpty()) {
            setTitle(title);

        } else if (theme != null) {
            setTitle(theme.getTitle());

        } else {
            setTitle(R.string.title_news);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the listener that applyThemeHeaderIfNeed registers, which happens only for
        // super-tag themes.
        Injector.INSTANCE.appComponent().favoriteManager().removeOnFavoriteEventListener(this);

        super.onDestroyView();
    }

    @Override
    public void onRefreshComplete() {
        pullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        // paging exists only after onViewCreated, so it is null-checked here.
        if (paging != null) {
            paging.refresh();
        }
    }

    @Override
    public void onPagingAdapterClear() {
        loadingFail();
    }

    @Override
    public Screen getFragmentType() {
        return Screen.NEWS_LIST;
    }

    @Override
    public void onFavoriteAdded(ContentType type, long id) {
        // Only the shown theme's id changes the icon; the content type is not compared.
        if (theme != null && theme.getId() == id && buttonFavorite != null) {
            buttonFavorite.setImageResource(R.drawable.ic_favorites_a_16dp);
        }
    }

    @Override
    public void onFavoriteDeleted(ContentType type, long id) {
        if (theme != null && theme.getId() == id && buttonFavorite != null) {
            buttonFavorite.setImageResource(R.drawable.ic_favorites_16dp);
        }
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();

        if (theme != null) {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(theme.getScreenName()));
        } else {
            // Without a theme, the screen name is the prefix followed by the current title.
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Novosti/" + getTitle()));
        }
    }

    private void initArguments() {
        // Get Arguments
        Bundle bundle = getBundleArguments();
        if(bundle != null) {
            theme = bundle.getParcelable("theme");
        }
        link = getStringFromArgument("link");
        title = getStringFromArgument("title");
        type = getIntFromArgument("type");
    }

    private void initAdapter() {
        adapter = new PagingListItemAdapter(getActivity());
        adapter.setOnClearListener(this);
    }

    private void initPagingRunnable() {
        // Without a link, RunnableNews is used and receives the null link.
        if(link == null) {
            runnable = new RunnableNews(getFragmentHelper(), this, link);
        } else {
            // 5 - news section, 6 - cards
            if (type == 5) {
                runnable = new RunnableNewsSection(getFragmentHelper(), this, link);

            } else if (type == 6) {
                runnable = new RunnableCards(getFragmentHelper(), this, link);

            } else {
                runnable = new RunnableNewsTheme(getFragmentHelper(), this, link);
            }
        }
    }

    private void addBroadcastHeaderIfNeed() {
        String image = getStringFromArgument("br_image");
        String title = getStringFromArgument("br_title");

        // The header is always inflated but added only when both "br_image" and "br_title"
        // arguments are present.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_issues_header, null);
        if (image != null && title != null && header != null) {
            AsyncImageView imageView = header.findViewById(R.id.image);
            imageView.setUrl(image);

            TextView textTitle = header.findViewById(R.id.text_title);
            textTitle.setText(title);

            pullToRefresh.getRefreshableView().addHeaderView(header);
        }
    }

    private void applyThemeHeaderIfNeed() {
        if (theme != null) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.view_header_news_theme, null);

            // The label says super tag or tag, depending on the theme.
            int typeRes = theme.isSuperTag() ?
                    R.string.news_list_theme_type_super_tag :
                    R.string.news_list_theme_type_tag;

            TextView textTagType = header.findViewById(R.id.text_tag_type);
            textTagType.setText(typeRes);

            TextView textTitle = header.findViewById(R.id.text_title);
            textTitle.setText(theme.getTitle());

            pullToRefresh.getRefreshableView().addHeaderView(header);

            // Super tags also get a larger top margin for the label, a visible background and the
            // favorite button.
            if (theme.isSuperTag()) {
                LinearLayout.LayoutParams textType = (LinearLayout.LayoutParams) textTagType.getLayoutParams();
                int mP = getResources().getDimensionPixelOffset(R.dimen.menu_left_item_height);
                textType.setMargins(textType.leftMargin, mP, textType.rightMargin, textType.bottomMargin);

                $(R.id.view_header_background).setVisibility(View.VISIBLE);

                buttonFavorite.setVisibility(View.VISIBLE);
                // The button stays disabled until checkIsFavorite reports the current state, so a
                // tap never acts before the icon shows it.
                buttonFavorite.setEnabled(false);
                buttonFavorite.setOnClickListener(view -> {
                    Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(FragmentNews.this, theme.getEid(), theme.getId(), theme.getScreenName(), null);
                });

                Injector.INSTANCE.appComponent().favoriteManager().checkIsFavorite(theme.getEid(), theme.getId(), isFavorite -> {
                    buttonFavorite.setEnabled(true);
                    buttonFavorite.setImageResource(isFavorite ? R.drawable.ic_favorites_a_16dp : R.drawable.ic_favorites_16dp);
                });

                // Changes made elsewhere then update the icon through onFavoriteAdded and
                // onFavoriteDeleted.
                Injector.INSTANCE.appComponent().favoriteManager().addOnFavoriteEventListener(FragmentNews.this);
            }
        }
    }

}
