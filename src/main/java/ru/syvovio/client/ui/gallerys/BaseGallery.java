/*
 * Builds a vertical strip: a horizontally scrolling CustomGallery and, when there is more than one
 * item, a CircleFlowIndicator of dots under it. Subclasses supply item views through
 * IGalleryAdapter and handle taps in onItemClick. A BaseGalleryAdapter sits between the gallery
 * and the subclass. It makes the gallery look endless and folds the gallery's huge positions back
 * to real indices before they reach getView, onItemClick or the indicator.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.CircleFlowIndicator;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public abstract class BaseGallery extends LinearLayout implements IGalleryAdapter, AdapterView.OnItemSelectedListener {

    private BaseGalleryAdapter mAdapter;
    private CircleFlowIndicator mIndicator;

    public BaseGallery(Context context, int count) {
        super(context);
        // -1 for both paddings tells init to pick the default values.
        init(count, -1, -1);
    }

    public BaseGallery(Context context, int count, int pt, int pb) {
        super(context);
        init(count, pt, pb);
    }

    private void init(int count, int pt, int pb) {
        setBackgroundResource(R.color.background);
        setOrientation(VERTICAL);
        int margin = getResources().getDimensionPixelSize(R.dimen.default_margin);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        // With pt = -1 the top padding becomes default_margin. With pb = -1 the bottom padding is
        // default_margin only when count > 1, for example 0 when count = 1.
        if (pt == -1) {
            pt = margin;
        }

        if (pb == -1) {
            pb = count > 1 ? margin : 0;
        }

        setPadding(0, pt, 0, pb);

        CustomGallery gallery = new CustomGallery(getContext());
        gallery.setOnItemSelectedListener(this);
        // Click positions are folded before reaching the subclass. For example, with count 4,
        // gallery position 4002 arrives as 4002 % 4 = 2.
        gallery.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, mAdapter.checkPosition(position), id));
        gallery.setSpacing(getResources().getDimensionPixelSize(R.dimen.pg_spacing));
        gallery.setUnselectedAlpha(255f);

        addView(gallery, params);
        // The click lambda reads mAdapter only when a tap happens, so creating the adapter after
        // setting the listener is fine.
        mAdapter = new BaseGalleryAdapter(this, count);
        gallery.setAdapter(mAdapter);
        L.e("BaseGallery init count = " + count);
        // With 0 or 1 items no indicator is made, so mIndicator stays null and onItemSelected
        // returns early.
        if (count > 1) {
            mIndicator = new CircleFlowIndicator(getContext());
            mIndicator.setCount(count);
            mIndicator.setPadding(0, Utils.convertDpToPixel(6), 0, 0);
            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            addView(mIndicator, params2);
            // start far from the edge so the endless gallery can scroll both ways
            gallery.setSelection(count * 1000);
        }
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (mIndicator == null)
            return;
        // The folded index keeps the dots within 0..count-1, matching setCount.
        mIndicator.setPosition(mAdapter.checkPosition(position));
    }

    public abstract void onItemClick(AdapterView<?> parent, View v, int position, long id);

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
