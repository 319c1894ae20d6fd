/*
 * Makes a gallery appear endless. It reports a huge item count and maps every position back into
 * 0..mCount-1 before delegating to the IGalleryAdapter. Views and items are always requested from
 * the delegate by folded index.
 */
package ru.syvovio.client.ui.gallerys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ru.syvovio.client.utils.L;

public class BaseGalleryAdapter extends BaseAdapter {

	private IGalleryAdapter mDelegator;
	private int mCount;

	public BaseGalleryAdapter(IGalleryAdapter delegator, int count) {
		mDelegator = delegator;
		mCount = count;
	}

	public int getCount() {
		// A single item is reported as exactly one, so it is not repeated while scrolling. Every
		// other count, including 0, is reported as Integer.MAX_VALUE.
		if(mCount == 1) return 1;
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return mDelegator.getItem(checkPosition(position));
	}

	public long getItemId(int position) {
		return checkPosition(position);
	}

	public int checkPosition(int position){
		// Positions below mCount pass through unchanged. With mCount = 0 every position reaches
		// the modulo, which throws; the exception is logged and the raw position is returned.
		if (position >= mCount){
			try {
				return position % mCount;
			} catch (ArithmeticException e) {
				L.e("error", e);
			}
		}
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return mDelegator.getView(checkPosition(position), convertView, parent);
	}
}
