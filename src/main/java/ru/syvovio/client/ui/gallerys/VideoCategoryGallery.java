/*
 * A CustomGallery that is its own endless adapter source, showing a strip of three video
 * categories. Each entry pairs a label string resource with a category code. When an item is
 * selected, the previous label returns to the normal colour, the new one gets the active colour,
 * and the listener receives the entry's category code. A tap only moves the selection, which leads
 * back into onItemSelected.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;

public class VideoCategoryGallery extends CustomGallery implements IGalleryAdapter,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /**
     * first is the label's string resource; second is the category code sent to the listener. The
     * codes are 0, 2 and 3, not list indices.
     */
    private final List<Pair<Integer, Integer>> mCategories = new ArrayList<>();
    private OnVideoCategorySelectedListener mCategoryChangeListener;
    private TextView mPrevItem;
    private Adapter mAdapter;

    private int mColorText, mColorTextA;

    public VideoCategoryGallery(Context context) {
        super(context);
        init();
    }

    private void init() {

        setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.back_divider_video_cat, null));
        setOnItemSelectedListener(this);
        setOnItemClickListener(this);
        setSpacing(0);

        mCategories.add(new Pair<>(R.string.video_new, 0));
        mCategories.add(new Pair<>(R.string.video_select, 2));
        mCategories.add(new Pair<>(R.string.video_announce, 3));

        setAdapter(mAdapter = new Adapter(this));
        // start in the middle of the endless adapter so it can scroll both ways
        setSelection(1073741823);

        mColorText = getResources().getColor(R.color.video_category_text);
        mColorTextA = getResources().getColor(R.color.video_category_text_a);

    }

    public void setOnVideoCategoryChangedListener(OnVideoCategorySelectedListener l) {
        mCategoryChangeListener = l;
    }

    static class ViewHolder {
        TextView tv;
    }

    @Override
    public Object getItem(int position) {
        // The adapter's getItem delegates here, so every item it reports is null. Categories are
        // read from mCategories by folded position instead.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_video_category, null);
            holder.tv = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is already folded by BaseGalleryAdapter.getView into 0..2, so it indexes
        // mCategories safely.
        holder.tv.setText(mCategories.get(position).first);
        return holder.tv;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only one label stays highlighted: the previously selected view is reset before the new
        // one is marked and remembered.
        if (mPrevItem != null) setActive(mPrevItem, false);
        setActive(mPrevItem = (TextView) view, true);

        if (mCategoryChangeListener != null) {
            // The category code comes from the folded index, but the raw gallery position is
            // passed on. For example, position 1073741824 folds to index 1, so the listener gets
            // code 2 with position 1073741824.
            mCategoryChangeListener.onVideoCategorySelected(mCategories.get(mAdapter.checkPosition(position)).second, position);
        }
    }

    private void setActive(TextView tv, boolean active) {
        tv.setTextColor(active ? mColorTextA : mColorText);
    }

    static class Adapter extends BaseGalleryAdapter {
        public Adapter(IGalleryAdapter delegator) {
            // The fixed count of 3 must match the three entries added to mCategories in init.
            super(delegator, 3);
        }
    }

    public interface OnVideoCategorySelectedListener {
        void onVideoCategorySelected(int category, int position);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Selecting the tapped position routes taps through onItemSelected, so highlighting and
        // the listener callback happen in one place.
        setSelection(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
