/*
 * Shows programs in a two-column list, where each row holds two consecutive items and promoted
 * programs are sorted to the front. putData copies and sorts the input and rebuilds a parallel
 * list of links. getView fills a row's two cells from items position*2 and position*2+1 and hides
 * a cell that has no item. An empty-list mode shows a single divider row instead, and each view
 * handed out is recorded as a weak reference so callers can reach live rows through getViews.
 */
package ru.syvovio.client.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.utils.Utils;

public class AdapterBroadcast extends BaseAdapter implements Comparator<NtProgram> {
    /**
     * Kept sorted by compare; index i here matches index i of mLinks.
     */
    protected List<NtProgram> mData;
    private ArrayList<String> mLinks;
    private LayoutInflater mInflater;
    public static final int TYPE_PROMOTED = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_COUNT = 3;
    private OnItemGridSelected mListener;
    /**
     * Weak references to views handed out since the last putData or setEmptyList; clearData leaves
     * them in place.
     */
    private Set<WeakReference<View>> mViewWeaks = new HashSet<>();
    /**
     * While set, the list shows one divider row and getItem returns null.
     */
    private boolean mIsEmptyList;

    public AdapterBroadcast(Context context) {
        mData = new ArrayList<>();
        mLinks = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public Set<WeakReference<View>> getViews() {
        return mViewWeaks;
    }

    public void putData(List<NtProgram> data) {
        mViewWeaks.clear();
        this.mData.clear();
        this.mLinks.clear();
        // A null list only clears the data; the empty-list flag keeps its previous value.
        if (data != null) {
            mIsEmptyList = false;
            this.mData.addAll(data);
            // The sort is stable, so promoted items come first and each group keeps its input
            // order.
            Collections.sort(mData, this);
            for (int i = 0; i < mData.size(); i++) {
                this.mLinks.add(mData.get(i).getLink());
            }
        }
        notifyDataSetChanged();
    }

    public void setEmptyList(){
        mViewWeaks.clear();
        this.mData.clear();
        this.mLinks.clear();
        mIsEmptyList = true;
        notifyDataSetChanged();
    }

    public ArrayList<String> getLinks() {
        return mLinks;
    }

    /**
     * Unlike putData, this leaves the empty-list flag and the recorded views as they are.
     */
    public void clearData() {
        mData.clear();
        mLinks.clear();
        notifyDataSetChanged();
    }

    public void setOnSelectedGridListener(OnItemGridSelected listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        if(mIsEmptyList){
            return 1;
        }
        // The row count is the item count halved and rounded up: 5 items give 2 + 1 = 3 rows, the
        // last holding one item, and 0 items give no rows.
        if (mData.size() == 1) {
            return 1;
        }
        return (mData.size() / 2 + mData.size() % 2);
    }

    @Override
    public NtProgram getItem(int position) {
        if(mIsEmptyList){
            return null;
        }
        // An out-of-range position gives null, which getView uses to hide the right cell of an odd
        // last row.
        if (position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if(mIsEmptyList){
            return TYPE_EMPTY;
        }
        return (!getItem(position).isPromoted() ? TYPE_NORMAL : TYPE_PROMOTED);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if(mIsEmptyList){
            View mDividerLayout = mInflater.inflate(R.layout.item_list_divider, null);
            mViewWeaks.add(new WeakReference<>(mDividerLayout));
            return mDividerLayout;
        }
        ViewHolder tag;
        View v1;
        // A recycled row already carries its holder as its tag; a new row is inflated and its ten
        // views are looked up once.
        if (v == null) {
            tag = new ViewHolder();
            v1 = mInflater.inflate(R.layout.item_list_broadcast, null);
            tag.linear = (LinearLayout) v1.findViewById(R.id.layout_content);
            tag.imgContainer = (RelativeLayout) v1.findViewById(R.id.layout_img_container);
            tag.imageItem = (AsyncImageView) v1.findViewById(R.id.image_item);
            tag.textTitle = (TextView) v1.findViewById(R.id.text_title);
            tag.textTs = (TextView) v1.findViewById(R.id.text_ts);

            tag.linear1 = (LinearLayout) v1.findViewById(R.id.layout_content1);
            tag.imgContainer1 = (RelativeLayout) v1.findViewById(R.id.layout_img_container1);
            tag.imageItem1 = (AsyncImageView) v1.findViewById(R.id.image_item1);
            tag.textTitle1 = (TextView) v1.findViewById(R.id.text_title1);
            tag.textTs1 = (TextView) v1.findViewById(R.id.text_ts1);
            v1.setTag(tag);
        } else {
            v1 = v;
            tag = (ViewHolder) v1.getTag();
        }

        // Row 2, for example, shows items 4 and 5.
        final int pos = position * 2;

        final NtProgram item = getItem(pos);

        //First cell
        if (item == null) {
            // INVISIBLE keeps the cell's space in the row while hiding it.
            tag.linear.setVisibility(View.INVISIBLE);
        } else {
            tag.linear.setVisibility(View.VISIBLE);
            // The listener receives the item index, not the row index.
            tag.linear.setOnClickListener(v12 -> {
                if (mListener != null) {
                    mListener.onItemSelected(item, pos);
                }
            });

            // The preview image is used when it is present and non-empty; otherwise the full image
            // url is used.
            tag.imageItem.setUrl(((item.getPreviewImg() != null) && (!item.getPreviewImg().isEmpty()) ? item.getPreviewImg() : item.getImg()));
            tag.textTitle.setText(item.getTitle());
            Utils.processCenz(tag.textTitle, item.getR());
            tag.textTs.setText(item.getOuttime());

            // The first flag selects which cell's image container gets the promoted or plain
            // background.
            makePromoted(pos, true, tag);
        }

        //Second cell
        final NtProgram item2 = getItem(pos + 1);
        if (item2 == null) {
            tag.linear1.setVisibility(View.INVISIBLE);
        } else {
            tag.linear1.setVisibility(View.VISIBLE);
            tag.linear1.setOnClickListener(v13 -> {
                if (mListener != null) {
                    mListener.onItemSelected(item2, pos + 1);
                }
            });

            tag.imageItem1.setUrl(((item2.getPreviewImg() != null) && (!item2.getPreviewImg().isEmpty()) ? item2.getPreviewImg() : item2.getImg()));
            tag.textTitle1.setText(item2.getTitle());
            Utils.processCenz(tag.textTitle1, item2.getR());
            tag.textTs1.setText(item2.getOuttime());
            makePromoted(pos + 1, false, tag);
        }
        mViewWeaks.add(new WeakReference<>(v1));
        return v1;
    }

    private void makePromoted(int pos, boolean first, ViewHolder tag) {
        if (first) {
            boolean promoted = getItemViewType(pos) == TYPE_PROMOTED;
            tag.imgContainer.setBackgroundResource((promoted ? R.drawable.bg_promoted_ : R.drawable.bg_nopromoted_));
        } else {
            boolean promoted = getItemViewType(pos) == TYPE_PROMOTED;
            tag.imgContainer1.setBackgroundResource((promoted ? R.drawable.bg_promoted_ : R.drawable.bg_nopromoted_));
        }
    }


    /**
     * Two promoted or two plain programs compare equal; a promoted one sorts ahead of a plain one
     * (-1).
     */
    @Override
    public int compare(final NtProgram object1, final NtProgram object2) {

        boolean res1 = object1.isPromoted();
        boolean res2 = object2.isPromoted();

        if (res1 == res2) {
            return 0;
        } else if (res1) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Receives the tapped program and its index in the sorted data.
     */
    public interface OnItemGridSelected {
        void onItemSelected(NtProgram item, int pos);
    }

    /**
     * Holds both cells' views: unsuffixed fields belong to the left item, fields ending in 1 to
     * the right one.
     */
    private class ViewHolder {
        LinearLayout linear;
        RelativeLayout imgContainer;
        AsyncImageView imageItem;
        TextView textTitle;
        TextView textTs;

        LinearLayout linear1;
        RelativeLayout imgContainer1;
        AsyncImageView imageItem1;
        TextView textTitle1;
        TextView textTs1;
    }

}
