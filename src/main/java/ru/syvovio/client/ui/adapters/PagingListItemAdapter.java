/*
 * Extends ListItemAdapter for paged loading: pages are appended through onAddData, a loading row
 * can be shown after the data while more loads, and a clear listener is told when the data turns
 * out empty. The paging code drives it through getSize, showLoad and clearData.
 */
package ru.syvovio.client.ui.adapters;

import android.app.Activity;

import java.util.List;

import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemLoading;

public class PagingListItemAdapter extends ListItemAdapter implements Paging.IPagingAdapterInterface {
    private boolean mShowLoad = false;
    private OnPagingAdapterClearListener mClearListener;

    public PagingListItemAdapter(Activity activity) {
        super(activity);
    }

    public void setOnClearListener(OnPagingAdapterClearListener clearListener) {
        this.mClearListener = clearListener;
    }

    /**
     * Behaves like the parent's setData, then notifies the clear listener if the resulting list is
     * empty.
     */
    @Override
    public void setData(List<ListItem> data) {
        mIsEmptyList = false;
        if (data == null) {
            mData.clear();
        } else {
            mData = data;
        }
        notifyDataSetChanged();

        if (mData.isEmpty() && mClearListener != null) {
            mClearListener.onPagingAdapterClear();
        }
    }

    @Override
    public int getSize() {
        // Counts real items only, never the loading row.
        return mData.size();
    }

    @Override
    public int getCount() {
        // With 20 items and loading shown the count is 21, and position 20 is the loading row.
        return mIsEmptyList ? 1 : mData.size() + (mShowLoad ? 1 : 0);
    }

    @Override
    public ListItem getItem(int position) {
        // Any position past the data, such as the loading row, gets a new ListItemLoading.
        if (position >= mData.size()) {
            return new ListItemLoading();
        }

        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The row just after the data reports type 5, the loading item's type.
        if (!mIsEmptyList && position == mData.size()) {
            return 5;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onAddData(List<ListItem> data, int page) {
        // An empty page arriving while the adapter is empty only fires the clear listener and
        // returns without a refresh.
        if (mData.isEmpty() && mClearListener != null) {
            if (data == null || data.isEmpty()) {
                mClearListener.onPagingAdapterClear();
                return;
            }
        }

        // A null page is ignored; otherwise its items are appended after the existing ones.
        if (data != null) {
            mIsEmptyList = false;
            mData.addAll(data);

            notifyDataSetChanged();

            if (mData.isEmpty() && page == 1 && mClearListener != null) {
                mClearListener.onPagingAdapterClear();
            }
        }
    }

    @Override
    public void showLoad(boolean show) {
        mShowLoad = show;
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public interface OnPagingAdapterClearListener {
        void onPagingAdapterClear();
    }

}
