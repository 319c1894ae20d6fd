/*
 * Supplies an AmazingListView, built with this layout's attributes and given the id
 * android.R.id.list, as the view that PullToRefreshAdapterViewBase lets the user pull at its first
 * or last item.
 */
package ru.syvovio.client.libs.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import ru.syvovio.client.ui.view.AmazingListView;

/**
 * Pull to refresh around an AmazingListView.
 */
public class PullToRefreshAmazingListView extends PullToRefreshAdapterViewBase<AmazingListView> {

    public PullToRefreshAmazingListView(Context context) {
        super(context);
    }

    public PullToRefreshAmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AmazingListView createRefreshableView(Context context, AttributeSet attrs) {
        AmazingListView listView = new AmazingListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
