/*
 * Adapts a list of ListItem objects, each of which builds its own view and reports its own view
 * type, and can switch to an empty-list mode that shows a single divider row.
 */
package ru.syvovio.client.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected List<ListItem> mData;
    protected boolean mIsEmptyList;

    public ListItemAdapter(Activity activity) {
        mData = new ArrayList<>();
        if (activity != null) {
            mInflater = activity.getLayoutInflater();
        } else {
            mInflater = LayoutInflater.from(App.getInst());
        }
    }

    /**
     * The given list is stored, not copied, so later changes to it show through; null clears the
     * current list instead.
     */
    public void setData(List<ListItem> data) {
        mIsEmptyList = false;
        if (data == null) {
            mData.clear();
        } else {
            mData = data;
        }
        notifyDataSetChanged();
    }

    public void setEmptyList() {
        mData.clear();
        mIsEmptyList = true;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<ListItem> getData() {
        return mData;
    }

    /**
     * Builds a new list holding each item's model, in list order.
     */
    public ArrayList<NtObject> getDataModel() {
        ArrayList<NtObject> dataModel = new ArrayList<>(mData.size());
        for (ListItem item : mData) {
            dataModel.add(item.getObjectModel());
        }
        return dataModel;
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Empty mode always shows one row even though the data is empty.
        return mIsEmptyList ? 1 : mData.size();
    }

    @Override
    public ListItem getItem(int position) {
        return mIsEmptyList ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(mIsEmptyList){
            return mInflater.inflate(R.layout.item_list_divider, null);
        }
        ListItem item = getItem(position);
        // The item inflates its own view or reuses convertView.
        return item.getView(mInflater, convertView);
    }

    @Override
    public int getItemViewType(int position) {
        // Item types must lie between 0 and 99 to fit getViewTypeCount; the divider row uses 40.
        return mIsEmptyList ? 40 : mData.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 100;
    }


}
