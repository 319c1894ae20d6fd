package ru.syvovio.client.ui.fragments.broadcast

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.sample
import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.libs.asyncimageview.AsyncImageView
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase
import ru.syvovio.client.model.paging.Paging
import ru.syvovio.client.model.paging.RunnableIssues
import ru.syvovio.client.ui.adapters.PagingListItemAdapter
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.dialogs.DialogBroadcastArchiveFilter
import ru.syvovio.client.ui.view.AmazingListView
import ru.syvovio.client.utils.Utils

class FragmentIssues : BaseFragment(), PullToRefreshBase.OnRefreshListener<AmazingListView>,
    Paging.OnRefreshCompleteListener, PagingListItemAdapter.OnPagingAdapterClearListener {

    private var runnableIssues: RunnableIssues? = null
    private var paging: Paging? = null
    private var pullToRefresh: PullToRefreshAmazingListView? = null
    private var adapter: PagingListItemAdapter? = null
    private var buttonFilter: ImageButton? = null
    private var programTitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.title_issues)
        buttonFilter = requireActivity().findViewById(R.id.button_filter)
        if (null != buttonFilter) {
            buttonFilter!!.setOnClickListener { onFilterClick() }
        }

        pullToRefresh = `$`(R.id.pull_to_refresh) as PullToRefreshAmazingListView?
        pullToRefresh?.let {
            it.setEmptyView(`$`(android.R.id.empty))
            it.setAdapter(adapter)
            it.setOnRefreshListener(this)
        }

        if (null == paging) {
            paging = Paging(adapter, pullToRefresh?.refreshableView, runnableIssues)
                .also { it.setOnRefreshListener(this) }
        } else {
            paging?.setListView(pullToRefresh?.refreshableView)
        }
        addBroadcastHeader()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (adapter == null) adapter = PagingListItemAdapter(activity as Activity?)
        adapter?.setOnClearListener(this)
        if (null == runnableIssues) {
            val link = getStringFromArgument("link")
            runnableIssues = RunnableIssues(fragmentHelper, this, link)
        }

        programTitle = getStringFromArgument("br_title")

        lifecycleScope.launchWhenStarted {
            Injector.appComponent()
                .videoDownloadManager()
                .downloadsFlow
                .sample(UPDATE_DOWNLOAD_VIEWS_INTERVAL_MS)
                .collectLatest {
                    adapter?.notifyDataSetChanged()
                }
        }
    }

    override fun onShowedAsTab() {
        super.onShowedAsTab()
        if (!Utils.isTablet()) {
            buttonFilter?.visibility = View.VISIBLE
        }
    }

    override fun onActivate() {
        super.onActivate()
        if (!Utils.isTablet()) {
            buttonFilter?.visibility = View.VISIBLE
        }
    }

    override fun onDeactivate() {
        super.onDeactivate()
        if (!Utils.isTablet()) {
            buttonFilter?.visibility = View.GONE
        }
    }

    override fun onRefresh(refreshView: PullToRefreshBase<AmazingListView>)  {
        loadingProcess()
        paging?.refresh()
    }

    override fun onRefreshComplete() {
        pullToRefresh?.onRefreshComplete()
    }

    override fun onPagingAdapterClear() {
        loadingFail()
    }

    override fun getFragmentType(): Screen? {
        return Screen.ISSUES_LIST
    }

    private fun addBroadcastHeader() {
        val image = getStringFromArgument("br_image")

        val header = LayoutInflater.from(context).inflate(
            R.layout.view_issues_header, pullToRefresh!!.refreshableView, false)

        if (image != null) {
            val asyncImage: AsyncImageView = header.findViewById(R.id.image)!!
            asyncImage.setUrl(image)
        }

        if (programTitle != null) {
            (header.findViewById(R.id.text_title) as TextView).text = programTitle
        }

        if (header != null)
            pullToRefresh?.refreshableView?.addHeaderView(header)
    }

    private fun onFilterClick() {
        DialogBroadcastArchiveFilter().run {
            setFilter(runnableIssues!!.filter)
            setFilterListener { filter ->
                if (null != filter) {
                    runnableIssues?.filter = filter
                }
                loadingProcess()
                paging?.refresh()
            }
            if (this@FragmentIssues.isVisible) this.show(this@FragmentIssues.childFragmentManager, null)
        }
    }

    companion object {
        const val UPDATE_DOWNLOAD_VIEWS_INTERVAL_MS = 1000L
    }
}
