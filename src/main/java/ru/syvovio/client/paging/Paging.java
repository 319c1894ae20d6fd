/*
 * Loads a list page by page as the user scrolls. The constructor registers itself as the scroll
 * listener and starts the first page at once. Each page is fetched by a CustomThread that calls
 * the BasePagingRunnable's run on a worker thread, then posts back through a Handler, where
 * postRun builds the list items. Those items either replace the adapter's data (during refresh or
 * reload) or are appended. A non-null mThread blocks new loads, mCanLoadMore stops loading once
 * run reports no more content, and mCurrentPageNeedLoad advances only after a page has been
 * delivered.
 */
package ru.syvovio.client.paging;

import android.os.Handler;
import android.widget.AbsListView;

import java.util.List;

import ru.syvovio.client.ui.listitems.ListItem;

/**
 * Уграздница пейджинга
 */
public class Paging implements AbsListView.OnScrollListener {
    /**
     * Pages are numbered from 1, and the runnables derive their server offset from this value, so
     * page 1 maps to offset 0.
     */
    public final static int FIRST_PAGE = 1;
    /**
     * This is how many items before the end of the list trigger the next page. With 30 items, 10
     * of them visible and starting at index 16, the sum 16 + 10 + 5 = 31 > 30 starts a load.
     */
    private final static int LOAD_NEXT_SEQUENCE = 5;

    // слушатель событий о завершении обновления контента
    public interface OnRefreshCompleteListener {
        public void onRefreshComplete();
    }

    private OnRefreshCompleteListener mOnRefreshListener = null;

    public void setOnRefreshListener(OnRefreshCompleteListener listener) {
        mOnRefreshListener = listener;
    }

    // слушатель событий о завершении переика контента
    public interface OnReloadCompleteListener {
        public void onReloadComplete();
    }

    private OnReloadCompleteListener mOnReloadListener = null;

    public void setOnReloadListener(OnReloadCompleteListener listener) {
        mOnReloadListener = listener;
    }

    /**
     * Поток загрузки страницы, результат которого можно отменить через isRun
     */
    private class CustomThread extends Thread {
        /**
         * Cleared by refresh, reload or load to throw away this thread's result. It is checked
         * before the fetch starts and again in the posted UI callback, so a cancelled thread never
         * touches the adapter.
         */
        public volatile boolean isRun = true;

        @Override
        public void run() {
            // Runs on the worker thread. The result is stored in mCanLoadMore on the UI thread,
            // and only while this thread has not been cancelled.
            final boolean canLoadMore;
            // mRunLock keeps calls to the runnable's run from overlapping across threads. The
            // runnables keep the fetched page in one mData field that postRun reads later.
            synchronized (mRunLock) {
                if (!isRun) return;
                canLoadMore = mBaseRunnable.run(mCurrentPageNeedLoad);
            }
            // The handler was created in load on the calling thread, so the posted delivery runs
            // on that thread's looper.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Holding mSyncObj keeps delivery and load from interleaving, so a new
                        // thread cannot start while a page is being handed to the adapter.
                        synchronized (mSyncObj) {
                            if (isRun) {
                                mCanLoadMore = canLoadMore;
                                // Hides the progress row that load shows for pages after the
                                // first.
                                mPagingAdapter.showLoad(false);
                                List<ListItem> list = mBaseRunnable.postRun(mPagingAdapter, mCurrentPageNeedLoad);

                                // A refresh or reload result replaces the adapter's data. Any
                                // other page is appended through onAddData together with its page
                                // number.
                                if (Paging.this.mRefreshing) {
                                    Paging.this.mPagingAdapter.setData(list);
                                    Paging.this.mRefreshing = false;
                                    if (Paging.this.mOnRefreshListener != null) {
                                        Paging.this.mOnRefreshListener.onRefreshComplete();
                                    }
                                } else {
                                    if (Paging.this.mReloading) {
                                        Paging.this.mPagingAdapter.setData(list);
                                        Paging.this.mReloading = false;
                                        if (Paging.this.mOnReloadListener != null) {
                                            Paging.this.mOnReloadListener.onReloadComplete();
                                        }
                                    } else {
                                        Paging.this.mPagingAdapter.onAddData(list, mCurrentPageNeedLoad);
                                    }
                                }

                                // Clearing mHandler and mThread lets the next onLoadNextPage start
                                // a thread. The page number moves on only when run reported more
                                // content. After a short page mCanLoadMore stays false, so
                                // scrolling loads nothing until refresh or reload resets it.
                                mHandler = null;
                                // сбрасываем поток
                                Paging.this.mThread = null;
                                // если контент ещё не закончился, то сдвигаем на следующую страницу
                                if (mCanLoadMore) {
                                    mCurrentPageNeedLoad++;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Интерфейс, с чем будем взаимодействовать получая данные с сервера
     */
    public interface IPagindAdapterInterface {
        /**
         * Receives one more page to append; lastPage is the page number that was just loaded.
         */
        void onAddData(List<ListItem> list, int lastPage);
        /**
         * Replaces all items with the first page after a refresh or reload.
         */
        void setData(List<ListItem> list);
        void showLoad(boolean show);
        /**
         * Called by reload before the first page is requested, so the list is empty while loading.
         */
        void clearData();
    }

    //Обработчик из потока
    protected volatile Handler mHandler;
    //Текущий запущенный скачивательный поток
    private CustomThread mThread = null;
    //Переменная для синхронизации, нужна для контроля показа прогрезбара
    private final Object mSyncObj = new Object();
    private final Object mRunLock = new Object();
    //Можно ли еще грузить контент с сервера
    private volatile boolean mCanLoadMore = true;
    private IPagindAdapterInterface mPagingAdapter;
    private BasePagingRunnable mBaseRunnable;
    //Какую страницу с сервера пытаемся запросить
    private volatile int mCurrentPageNeedLoad = FIRST_PAGE;

    /**
     * Starts loading page one inside the constructor, so the adapter and runnable must be ready.
     * It must also run on a thread with a Looper, because load creates a Handler there.
     */
    public Paging(IPagindAdapterInterface adapter, AbsListView listView, BasePagingRunnable params) {
        mBaseRunnable = params;
        mPagingAdapter = adapter;
        setListView(listView);
        onLoadNextPage();
    }

    public void setListView(AbsListView listView) {
        listView.setOnScrollListener(this);
    }

    public BasePagingRunnable getRunnable() {
        return mBaseRunnable;
    }

    /**
     * Stays true from refresh until its first page is delivered; refresh calls made in between are
     * ignored.
     */
    private volatile boolean mRefreshing = false;

    /**
     * The current items stay visible until the new first page replaces them through setData.
     */
    public void refresh() {
        if (!mRefreshing) {
            mCanLoadMore = true;
            mRefreshing = true;
            // снимаем предыдущее задание
            mCurrentPageNeedLoad = FIRST_PAGE;
            // Clearing isRun makes the old thread's result be discarded, and nulling mThread lets
            // onLoadNextPage start the new load immediately.
            if (mThread != null && mThread.isRun) {
                mThread.isRun = false;
                mThread = null;
            }
            // запускам новое
            onLoadNextPage();
        }
    }

    private volatile boolean mReloading = false;

    /**
     * Works like refresh, but empties the adapter before the new first page arrives.
     */
    public void reload() {
        if (!mReloading) {
            mCanLoadMore = true;
            mReloading = true;
            // снимаем предыдущее задание
            mCurrentPageNeedLoad = FIRST_PAGE;
            if (mThread != null && mThread.isRun) {
                mThread.isRun = false;
                mThread = null;
            }
            mPagingAdapter.clearData();
            // запускам новое
            onLoadNextPage();
        }
    }

    /**
     * Загрузить следующую страницу
     */
    private void onLoadNextPage() {
        // Allows only one load at a time, and none once run has returned false.
        if (mThread == null && mCanLoadMore) {
            load(mCurrentPageNeedLoad);
        }
    }

    private void load(final int currentPage) {
        synchronized (mSyncObj) {
            mHandler = new Handler();
            mBaseRunnable.preRun(mPagingAdapter);
            // The progress row appears only from page 2 on; the first page loads without it.
            if (mCurrentPageNeedLoad > FIRST_PAGE)
                mPagingAdapter.showLoad(true);

            if (mThread != null) {
                mThread.isRun = false;
            }
            mThread = new CustomThread();
            // Names the worker thread after the runnable's class, for example RunnableNews.
            mThread.setName(mBaseRunnable.getClass().getSimpleName());
            mThread.start();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignores scroll state and checks only positions, so any scroll event near the end can
        // call onLoadNextPage. That call is a no-op while a thread is running.
        if (firstVisibleItem + visibleItemCount + LOAD_NEXT_SEQUENCE > totalItemCount) {
            onLoadNextPage();
        }
    }
}
