package ru.syvovio.client.ui.fragments.subscriptions

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import java.util.stream.Collectors
import kotlinx.coroutines.flow.sample
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.di.Injector
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase
import ru.syvovio.client.ui.adapters.ListItemAdapter
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.listitems.ListItem
import ru.syvovio.client.ui.view.AmazingListView
import ru.syvovio.client.utils.JavaCoroutineCrutch
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager

class FragmentSubscriptionSaved : BaseFragment(), PullToRefreshBase.OnRefreshListener<AmazingListView> {
    private var mPullToRefresh: PullToRefreshAmazingListView? = null

    private var mAdapter: ListItemAdapter? = null
    private var mRefreshing = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_saved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.saved_title)
        val pullToRefresh = `$`(R.id.pull_to_refresh) as PullToRefreshAmazingListView
        pullToRefresh.setEmptyView(`$`(android.R.id.empty))
        pullToRefresh.setAdapter(mAdapter)
        pullToRefresh.setOnRefreshListener(this)
        val listView = pullToRefresh.refreshableView
        listView?.layoutTransition = LayoutTransition()
        mPullToRefresh = pullToRefresh
        load()

        Injector.appComponent().analyticsTrackerRouter().routeEvent(ScreenViewEvent("Downloaded"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mAdapter == null) {
            mAdapter = ListItemAdapter(fragmentHelper.activity)
        }

        lifecycleScope.launchWhenStarted {
            Injector.appComponent().videoDownloadManager().downloadsFlow
                .sample(UPDATE_DOWNLOAD_VIEWS_INTERVAL_MS)
                .collect { mAdapter?.notifyDataSetChanged() }
        }
    }

    override fun onRefresh(refreshView: PullToRefreshBase<AmazingListView>?) {
        mRefreshing = true
        requireView().postDelayed({ load() }, 1000L)
    }

    fun load() {
        JavaCoroutineCrutch.doAsync<List<ListItem>>(this, {
            Injector.appComponent().videoDownloadManager().getNtVideosFromCache()
                .stream()
                .map { cachedVideo: VideoDownloadManager.CachedVideo ->
                    ListItemSubscriptionVideoSaved(
                        fragmentHelper,
                        this,
                        cachedVideo.ntVideo
                    )
                }
                .collect(Collectors.toList())
        }, { items ->
            mAdapter?.data = items
            if (mRefreshing) {
                mRefreshing = false
                mPullToRefresh!!.onRefreshComplete()
            }
            if (mAdapter!!.count == 0) {
                loadingSetText(R.string.saved_empty)
            }
        }, { e -> L.e(e) })
    }

    override fun getFragmentType(): Screen = Screen.SUBSCRIPTIONS_SAVED

    companion object {
        const val UPDATE_DOWNLOAD_VIEWS_INTERVAL_MS = 1000L
    }
}
