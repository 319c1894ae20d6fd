/*
 * Drives endless-scroll loading of a list. A scroll near the end, or a refresh, starts a
 * background CustomThread that calls the runnable's run for the current page, then posts the
 * result back through a Handler created on the thread that started the load. The posted step calls
 * postRun and either replaces the adapter data (refresh) or appends it, then clears mThread and
 * advances the page number if more pages remain. mThread is non-null while a load is pending, and
 * a replaced thread has its isRun flag cleared so its result is dropped.
 */
package ru.syvovio.client.model.paging;

import android.os.Handler;
import android.widget.AbsListView;

import java.util.List;

import ru.syvovio.client.ui.listitems.ListItem;

public class Paging implements AbsListView.OnScrollListener {

    public static final int FIRST_PAGE = 1;
    /**
     * Minimum time from a thread's start to the delivery of its results.
     */
    private static final long REFRESH_MIN_DELAY = 500; // ms
    private CustomThread mThread = null;

    /**
     * Guards load and the posted delivery step, which read and write the same paging state.
     */
    private final Object mSyncObj = new Object();
    /**
     * Keeps two threads from calling mBaseRunnable.run at once, since the runnables keep the
     * fetched page in a field that postRun later reads.
     */
    private final Object mRunLock = new Object();
    private volatile boolean mCanLoadMore = true;
    /**
     * Starts at FIRST_PAGE and grows only after a delivery that reported more pages.
     */
    private volatile int mCurrentPageNeedLoad = FIRST_PAGE;
    private volatile boolean mRefreshing = false;

    private OnRefreshCompleteListener mOnRefreshListener;

    protected volatile Handler mHandler;
    private final IPagingAdapterInterface mPagingAdapter;
    private final BasePagingRunnable mBaseRunnable;

    public Paging(IPagingAdapterInterface pagingAdapter, AbsListView newsListView, BasePagingRunnable runnable) {
        mBaseRunnable = runnable;
        mPagingAdapter = pagingAdapter;
        setListView(newsListView);
        // The first page starts loading as soon as the object is built.
        onLoadNextPage();
    }

    public void setListView(AbsListView lv) {
        lv.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshCompleteListener listener) {
        mOnRefreshListener = listener;
    }

    public BasePagingRunnable getRunnable() {
        return mBaseRunnable;
    }

    public void refresh() {
        // A second refresh is ignored until the pending one delivers, because mRefreshing is
        // cleared only in the delivery step.
        if(mRefreshing) return;
        mCanLoadMore = true;
        mRefreshing = true;
        mCurrentPageNeedLoad = FIRST_PAGE;

        // Clearing isRun makes the old thread skip run, or return early from its posted delivery,
        // so it cannot overwrite the refreshed data.
        if(mThread != null && mThread.isRun){
            mThread.isRun = false;
            mThread = null;
        }

        onLoadNextPage();
    }

    private void onLoadNextPage() {
        // A load starts only when none is pending and the source has not yet reported its last
        // page.
        if(mThread == null && mCanLoadMore){
            load();
        }
    }

    private void load(){
        synchronized (mSyncObj){
            // new Handler() binds to the calling thread's Looper, so load must be called on a
            // thread that has one; the delivery runs on that thread.
            mHandler = new Handler();
            mBaseRunnable.preRun(mPagingAdapter);
            // Progress is shown only for pages after the first.
            if(mCurrentPageNeedLoad > FIRST_PAGE) { //don't need to show progress on refresh
                mPagingAdapter.showLoad(true);
            }
            if(mThread!=null){
                mThread.isRun = false;
            }
            mThread = new CustomThread();
            mThread.setName(mBaseRunnable.getClass().getSimpleName());
            mThread.start();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires when fewer than 5 items lie below the visible ones. For example, with first
        // 20, visible 8 and total 32, 33 > 32 loads the next page. It is skipped while the adapter
        // is empty, when the constructor's first load covers the list.
        if (mPagingAdapter.getSize() > 0
                && firstVisibleItem + visibleItemCount + 5 > totalItemCount) {
            onLoadNextPage();
        }
    }

    public interface IPagingAdapterInterface {
        void clearData();
        void onAddData(List<ListItem> data, int page);
        void showLoad(boolean show);
        void setData(List<ListItem> data);
        int getSize();
    }

    private class CustomThread extends Thread{
        public volatile boolean isRun = true;

        @Override
        public void run() {
            // The start time is taken before run so the fetch time counts toward
            // REFRESH_MIN_DELAY.
            long startTime = System.currentTimeMillis();
            final boolean canLoadMore;
            synchronized (mRunLock) {
                // A thread that was cancelled before it got the lock never fetches.
                if (!isRun) return;
                canLoadMore = mBaseRunnable.run(mCurrentPageNeedLoad);
            }
            if(mHandler != null){
                // If the fetch took 200 ms, the delay is 300 ms. If it took 800 ms, the delay is
                // -300 ms, which is clamped to 0 and posted at once.
                long delay = REFRESH_MIN_DELAY - (System.currentTimeMillis() - startTime);
                delay = Math.max(0, delay);

                mHandler.postDelayed(() -> {
                    synchronized (mSyncObj){
                        // A thread replaced by refresh or a newer load drops its result here.
                        if(!isRun) return;

                        mCanLoadMore = canLoadMore;
                        mPagingAdapter.showLoad(false);
                        List<ListItem> data = mBaseRunnable.postRun(mPagingAdapter, mCurrentPageNeedLoad);

                        // A refresh replaces the adapter data and notifies the listener; a normal
                        // load appends the rows together with their page number.
                        if(mRefreshing) {
                            mPagingAdapter.setData(data);
                            mRefreshing = false;
                            if (mOnRefreshListener != null) mOnRefreshListener.onRefreshComplete();
                        } else {
                            mPagingAdapter.onAddData(data, mCurrentPageNeedLoad);
                        }

                        mHandler = null;
                        // Clearing mThread lets the next onScroll or refresh start a load.
                        mThread = null;

                        // After the last page the number stays put, and mCanLoadMore false stops
                        // further loads until refresh.
                        if (mCanLoadMore)
                            mCurrentPageNeedLoad++;
                    }
                }, delay);

            }

        }
    }

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }
}
