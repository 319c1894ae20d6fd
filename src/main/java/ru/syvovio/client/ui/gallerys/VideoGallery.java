/*
 * Shows video previews in a CustomGallery that fills a RelativeLayout. When there is more than one
 * video, a CircleFlowIndicator is overlaid at the bottom centre. As in BaseGallery, a
 * BaseGalleryAdapter makes the gallery endless and folds positions into the real range. Selection
 * only moves the indicator. A tap hands the NtVideo at the folded position to the
 * OnPosterSelectedListener.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.view.CircleFlowIndicator;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class VideoGallery extends RelativeLayout implements IGalleryAdapter, AdapterView.OnItemSelectedListener {

	private BaseGalleryAdapter mAdapter;
	private CircleFlowIndicator mIndicator;
	private OnPosterSelectedListener onItemSelectedListener;
	private CustomGallery mGallery;
	private LayoutInflater mInflater;
	private List<NtVideo> videoList;

	public VideoGallery(Context context, List<NtVideo> data) {
		super(context);
		// init runs before mInflater and videoList are assigned; getView and getItem use both, so
		// they may only be called after the constructor returns.
		init(data.size());
		mInflater = LayoutInflater.from(getContext());
		videoList = data;
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void init(int count) {
		LayoutParams params;

		setBackgroundResource(R.color.background);

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// No padding here, unlike BaseGallery, so the gallery fills the view and the indicator
		// overlaps it.
		setPadding(0, 0, 0, 0);

		mGallery = new CustomGallery(getContext());
		mGallery.setOnItemSelectedListener(this);
		// Folding here means onItemClick and getItem receive an index into videoList, for example
		// 2 for position 2002 with 5 videos.
		mGallery.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, mAdapter.checkPosition(position), id));
		mGallery.setSpacing(getResources().getDimensionPixelSize(R.dimen.pg_spacing));
		mGallery.setUnselectedAlpha(255f);

		addView(mGallery, params);
		mAdapter = new BaseGalleryAdapter(this, count);
		mGallery.setAdapter(mAdapter);
		L.e("BaseGallery init count = " + count);
		if (count > 1) {
			mIndicator = new CircleFlowIndicator(getContext());
			mIndicator.setCount(count);
			// The 6dp bottom padding lifts the dots above the bottom edge they are aligned to.
			mIndicator.setPadding(0, 0, 0, Utils.convertDpToPixel(6));
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(mIndicator, params2);
			// start far from the edge so the endless gallery can scroll both ways
			mGallery.setSelection(count * 1000);
		}
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// mIndicator exists only for more than one video, so selection events do nothing
		// otherwise.
		if (mIndicator == null) return;
		mIndicator.setPosition(mAdapter.checkPosition(position));
	}

	public interface OnPosterSelectedListener {
		public void onSelect(NtVideo poster);
	}

	/**
	 * This listener is separate from the gallery's own selection listener, which stays this
	 * object. It is called only on taps, not when the selection changes.
	 */
	public void setOnItemSelectedListener(OnPosterSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public NtVideo getItem(int position) {
		return videoList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gallery_video, null);
			holder.image = convertView.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NtVideo object = getItem(position);
		holder.image.setUrl(object.getPreviewImg());
		return convertView;
	}

	class ViewHolder {
		AsyncImageView image;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// No listener set means taps are ignored.
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onSelect(getItem(position));
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
