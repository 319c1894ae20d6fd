/*
 * Offers a list of video categories from a string-array resource and reports the picked one as a
 * category type to a registered listener. Before showing, the caller sets the listener and,
 * optionally, the current type. setSelectedType converts the type to a list position, the inner
 * Adapter colours that row, and onItemClick converts the tapped position back to a type. The two
 * mappings are inverses: types 1, 2 and 3 sit at positions 0, 1 and 2, and type 0 sits last at
 * position 3.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.utils.Constants;

public class DialogVideoCategory extends DialogFragment implements AdapterView.OnItemClickListener, Constants {
	
	private String[] mItems;
	/**
	 * List position to highlight; it stays -1 when setSelectedType was never called or only got
	 * types outside 0..3.
	 */
	private int mSelectedType = -1;
	
	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment.
	 */
	public DialogVideoCategory() {}
	
	/**
	 * Receives the chosen type; onItemClick calls it without a null check, so it must be set
	 * before a row can be tapped.
	 */
	private OnDialogCategorySelectedListener mCategorySelectedListener;
	
	public interface OnDialogCategorySelectedListener {
        public void onVideoCategorySelected(int type);
    }
	
	public void setOnDialogCategorySelectedListener(OnDialogCategorySelectedListener listener) {
		mCategorySelectedListener = listener;
	}
	
	// maps the category type to its position in the list
	public void setSelectedType(int type) {
		// For example, type 2 gives position 1; any other type leaves the previous value
		// unchanged.
		switch (type) {
			case 0: mSelectedType = 3;break;
			case 1: mSelectedType = 0;break;
			case 2: mSelectedType = 1;break;
			case 3: mSelectedType = 2;break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Loaded here, once the fragment has resources, so mItems exists before onCreateDialog
		// builds the adapter from it.
		mItems = getResources().getStringArray(R.array.dialog_video_category_categories);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ntv_list, null);
        
    	TextView textTitle = (TextView) view.findViewById(R.id.text_title);
    	ListView listCategories = (ListView) view.findViewById(R.id.list);
    	
    	textTitle.setText(R.string.dialog_video_category_title);
    	Adapter adapter = new Adapter(mItems);
    	listCategories.setAdapter(adapter);
    	listCategories.setOnItemClickListener(this);
    	
    	// Without a stored position, the adapter keeps its initial selected value of 0.
    	if (mSelectedType != -1) adapter.setSelected(mSelectedType);
        
        dialog.setContentView(view);
        return dialog;
	}
	
	/**
	 * Row adapter over the category strings; it takes its inflater and colours from the
	 * Presenter's application context, not from the dialog's activity.
	 */
	private class Adapter extends BaseAdapter {
		
		private class ViewHolder {
			TextView text;
		}
		
		private String[] mData;
		
		private LayoutInflater mInflater;
		
		private int mColorText, mColorWhite;
		
		/**
		 * Highlighted position; a plain int field, so it starts at 0.
		 */
		private int selected;
		
		public Adapter(String[] data) {
			mData = data;
			mInflater = LayoutInflater.from(Presenter.getInst().getApplicationContext());
			Resources res = Presenter.getInst().getApplicationContext().getResources();
			mColorText = res.getColor(R.color.default_text_color);
			mColorWhite = res.getColor(R.color.news_time_period);
		}
		
		public void setSelected(int pos) {
			selected = pos;
			// Redraws the rows so that the new highlight appears.
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public String getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder holder = null;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_list_dialog_item, null);
				
				holder.text = (TextView) convertView.findViewById(android.R.id.text1);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The selected row gets the highlight text colour and keeps whatever background it
			// already has; the other rows get the normal colour and the background resource.
			if (position == selected) {
				holder.text.setTextColor(mColorWhite);
			} else {
				holder.text.setTextColor(mColorText);
				holder.text.setBackgroundResource(R.color.background);
			}
			
			holder.text.setText(mData[position]);
			
			return convertView;
		}
		
	}

	// maps the list position back to the category type
	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		// For example, tapping position 3 reports type 0; a position beyond 3 reports nothing but
		// still dismisses the dialog.
		switch (pos) {
			case 0: mCategorySelectedListener.onVideoCategorySelected(1); break;
			case 1: mCategorySelectedListener.onVideoCategorySelected(2); break;
			case 2: mCategorySelectedListener.onVideoCategorySelected(3); break;
			case 3: mCategorySelectedListener.onVideoCategorySelected(0); break;
		}
		
		dismiss();
	}

}
