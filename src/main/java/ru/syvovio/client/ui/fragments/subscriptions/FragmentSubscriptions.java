/*
 * Shows the user's subscriptions of one kind (mType, read from the fragment arguments) as a
 * pull-to-refresh list. onCreate reads the type and registers with SubscriptionsManager, and
 * onDestroy unregisters it. onViewCreated sets the title, wires the list to the shared
 * ListItemAdapter and starts a load. Each load runs a FavoriteLoader AsyncTask: it builds
 * ListItems off the main thread and hands them to the adapter in onPostExecute. A pull gesture, a
 * deletion event or an error event each start a new load, which cancels the one in flight. The
 * mRefreshing flag tells the loader to close the refresh spinner.
 */
package ru.syvovio.client.ui.fragments.subscriptions;

import android.animation.LayoutTransition;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.SubscribtionObject;
import ru.syvovio.client.model.SubscriptionsManager;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.theme.ListItemThemeDivider;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.L;

public class FragmentSubscriptions extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<AmazingListView>,
        SubscriptionsManager.OnFavoriteEventListener {

    private static final String EXTRA_TYPE = "type";

    private PullToRefreshAmazingListView mPullToRefresh;

    /**
     * Assigned in onCreate only for types 4 and 2 and sent with the screen-view event in
     * onShowedAsTab.
     */
    private String screenName;
    /**
     * Set by onRefresh and cleared by the loader that finishes, so onRefreshComplete is only
     * called after a user pull.
     */
    private boolean mRefreshing = false;

    private ListItemAdapter mAdapter;

    /**
     * The loader currently in flight, if any; load() replaces it so only the newest result reaches
     * the adapter.
     */
    private FavoriteLoader mFavoriteLoader;

    /**
     * Selects both the title and the data set passed to SubscriptionsManager.getFavorites.
     */
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Values outside 0..5 match no case and leave the title as it was; type 0 changes wording
        // with the login state.
        switch (mType) {
            case 4:
                setTitle(R.string.subscriptions_title_prog);
                break;
            case 2:
                setTitle(R.string.subscriptions_title_video);
                break;
            case 5:
                setTitle(R.string.subscriptions_title_blog);
                break;
            case 3:
                setTitle(R.string.subscriptions_title_theme);
                break;
            case 0: // Подписки и события
                setTitle(SocialManager.getInst().isAuthorised() ? R.string.subscriptions_title_feed : R.string.subscriptions_title_subs);
                break;
            case 1:
                setTitle(R.string.subscriptions_title_news);
                break;
        }

        mPullToRefresh = (PullToRefreshAmazingListView) $(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        // The adapter already exists here because onCreate runs before onViewCreated.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        // The LayoutTransition animates rows as they are added or removed when the adapter data
        // changes.
        mPullToRefresh.getRefreshableView().setLayoutTransition(new LayoutTransition());
        // A fresh load runs every time the view is created, including after the view is recreated.
        load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the adapter only once, so a fragment instance that runs onCreate again keeps its
        // adapter.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
        }

        // mType must be set here because onViewCreated and every FavoriteLoader read it.
        mType = getIntFromArgument(EXTRA_TYPE);

        if (mType == 4) {
            screenName = "Favorites/Teleshow";
        }


        if (mType == 2) {
            screenName = "Favorites/Videos";
        }
        // Registration is matched by the removal in onDestroy; a listener left registered would
        // keep calling load() on a destroyed fragment.
        SubscriptionsManager.instance.addOnFavoriteEventListener(this);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending load so its onPostExecute cannot touch the adapter after
        // destruction.
        if (mFavoriteLoader != null && !mFavoriteLoader.isCancelled()) {
            mFavoriteLoader.cancel(true);
            mFavoriteLoader = null;
        }

        SubscriptionsManager.getInstance().removeOnFavoriteEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncUi();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Skips the sync when the fragment is not resumed; onResume will sync when it resumes.
        if (isResumed()) {
            syncUi();
        }
    }

    /**
     * !!!!  SubscriptionsManager.OnFavoriteEventListener !!!
     **/

    @Override
    public void onFavoriteAdded(long id, long parentId) {

    }

    /**
     * Reloads the whole list rather than removing one row, so the list again matches the manager's
     * data.
     */
    @Override
    public void onFavoriteDeleted(long type, long id) {
        load();
    }

    @Override
    public void onFavoriteError(long type, long id) {
        // A failed operation also triggers a full reload, bringing the list back in line with the
        // manager's data.
        load();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // The flag must be set before load() so that the finishing loader ends the pull-to-refresh
        // animation.
        mRefreshing = true;
        load();
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(screenName));
    }

    private void load() {
        L.e("load");
        // cancel(true) may interrupt the running background work, and onPostExecute then returns
        // early, so a stale task cannot overwrite newer data.
        if (mFavoriteLoader != null && !mFavoriteLoader.isCancelled()) {
            mFavoriteLoader.cancel(true);
            mFavoriteLoader = null;
        }

        mFavoriteLoader = new FavoriteLoader();
        mFavoriteLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.SUBSCRIPTIONS_LIST;
    }

    private void syncUi() {
        boolean isAuthed = SocialManager.getInst().isAuthorised();

        // The not-authorised panel is visible only while logged out; the auth button is wired only
        // in that state and opens the auth list screen.
        $(R.id.layout_not_authed).setVisibility(isAuthed ? View.GONE : View.VISIBLE);

        if (!isAuthed) {
            $(R.id.button_auth).setOnClickListener(v -> {
                getFragmentHelper().openScreen(FragmentSubscriptions.this, Screen.AUTH_LIST, null);
            });
        }
    }

    /**
     * Collects ListItems in its own list, so a cancelled task cannot mix its rows into the next
     * task's rows.
     */
    class FavoriteLoader extends AsyncTask<Void, Void, Void> {
        private final List<ListItem> mItems = new ArrayList<>();

        public FavoriteLoader() {
            mItems.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null result leaves mItems empty, and onPostExecute then shows the empty message.
            final List<SubscribtionObject> data = SubscriptionsManager.getInstance().getFavorites(mType);
            if (data == null) return null;

            // Type 3 splits items by pending events and keeps each group in source order. For
            // example, [A with no events, B with main 2, C with comments 1] becomes B, C, divider,
            // A.
            if (mType == 3) {
                final List<SubscribtionObject> withEvents = new ArrayList<>();
                final List<SubscribtionObject> withoutEvents = new ArrayList<>();

                for (final SubscribtionObject object : data) {
                    // Either a main event count or a comment event count above zero puts the
                    // object in the first group.
                    if (object.getMainEvent() > 0 || object.getCommentEvent() > 0) {
                        withEvents.add(object);
                    } else {
                        withoutEvents.add(object);
                    }
                }

                for (final SubscribtionObject object : withEvents) {
                    final ListItem listItem = object.obtainListItem(getFragmentHelper(), FragmentSubscriptions.this);
                    // Objects that return no list item are skipped silently.
                    if (listItem != null) {
                        mItems.add(listItem);
                    }
                }

                // The divider appears only when both groups have entries, so a list that is all
                // new or all old has no separator.
                if (!withEvents.isEmpty() && !withoutEvents.isEmpty()) {
                    mItems.add(new ListItemThemeDivider(getFragmentHelper(), FragmentSubscriptions.this));
                }

                for (final SubscribtionObject object : withoutEvents) {
                    final ListItem listItem = object.obtainListItem(getFragmentHelper(), FragmentSubscriptions.this);
                    if (listItem != null) {
                        mItems.add(listItem);
                    }
                }
            } else {
                for (final SubscribtionObject object : data) {
                    final ListItem listItem = object.obtainListItem(getFragmentHelper(), FragmentSubscriptions.this);
                    if (listItem != null) {
                        mItems.add(listItem);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Guards against a task cancelled after its background work finished.
            if (isCancelled()) {
                return;
            }

            // Runs on the main thread, which is where the adapter must be updated.
            mAdapter.setData(mItems);


            if (mRefreshing) {
                mRefreshing = false;
                mPullToRefresh.onRefreshComplete();
            }

            // An empty result, including a null from the manager, shows the empty-subscriptions
            // text.
            if (mItems.isEmpty()) {
                loadingSetText(R.string.subscriptions_empty);
            }
        }
    }
}
