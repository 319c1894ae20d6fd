/*
 * Lists program days in a scrolling column and returns the chosen day's timestamp through a
 * listener. The inner adapter builds one timestamp per day, starting seven days back so that index
 * 7 holds the current moment, and colours rows as past, today, upcoming or selected.
 * onCreateDialog maps the timestamp given to setSelected onto a row, highlights it and scrolls
 * near it.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.utils.TimeUtils;

public class DialogProgramDays extends DialogFragment implements AdapterView.OnItemClickListener {
	
	public interface OnDialogProgramDaySelectedListener {
		void onProgramDaySelected(long dayTs);
	}
	
	private AdapterProgramrDays mAdapter = new AdapterProgramrDays();
	private OnDialogProgramDaySelectedListener mCategorySelectedListener;
	private long selectedTs;
	
	public void setOnDialogProgramDaySelectedListener(OnDialogProgramDaySelectedListener listener) {
		mCategorySelectedListener = listener;
	}
	
	public void setSelected(long selected) {
		selectedTs = selected;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_program_days, null);
		
		TextView textTitle = (TextView) v.findViewById(R.id.text_title);
		ListView listView = (ListView) v.findViewById(R.id.list);
		
		textTitle.setText(R.string.dialog_program_days_title);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		
		int pos = mAdapter.getPosByTs(selectedTs);
		mAdapter.setSelected(pos);
		
		// Puts the row before the highlighted one at the top; e.g. a highlighted row 7 scrolls row
		// 6 into first place.
		listView.setSelection(pos < 0 ? 0 : pos - 1);
		
		dialog.setContentView(v);
		
		return dialog;
	}

	/**
	 * id is the row's timestamp, because getItemId returns the item itself, so the listener
	 * receives a millisecond time rather than a row index.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mCategorySelectedListener != null) {
			mCategorySelectedListener.onProgramDaySelected(id);
		}
		dismiss();
	}
	
	private class AdapterProgramrDays extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private int mCount;
		private int mColorLast;
		private int mColorNext;
		private int mColorToday;
		private int mColorWhite;
		private int mColorShadow;
		
		/**
		 * Both default to 7, the row holding the current time, until setSelected changes the
		 * selection.
		 */
		private int mSelected = 7;
		private int mToday = 7;
		
		private List<Long> mData = new ArrayList<Long>();
		
		public AdapterProgramrDays() {
			mInflater = LayoutInflater.from(Presenter.getInst().getApplicationContext());
			Resources res = Presenter.getInst().getApplicationContext().getResources();
			mColorLast = res.getColor(R.color.program_last);
			mColorNext = res.getColor(R.color.program_next_title);
			mColorToday = res.getColor(R.color.program_ts);
			mColorWhite = res.getColor(R.color.news_time_period);
			
			// 8 covers the past week plus today, and the rest adds days ahead. DAY_OF_WEEK runs
			// from Sunday 1 to Saturday 7, so a Wednesday (4) adds 3 + 7 for 18 rows, while Sunday
			// or Monday before 19:00 adds only 5 or 6, giving 13 or 14.
			mCount = 8;
			Calendar c = new GregorianCalendar();
			c.setTimeInMillis(System.currentTimeMillis());
			if ((c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) && c.get(Calendar.HOUR_OF_DAY) < 19) {
				mCount += (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? 5 : 6;
			} else {
				mCount += (7 - c.get(Calendar.DAY_OF_WEEK)) + 7;
			}
			
			// one entry per day, starting a week before today
			final long DAY = 1000 * 60 * 60 * 24;
			long currentTime = System.currentTimeMillis() - 7 * DAY;
			for (int i = 0; i < getCount(); i++) {
				mData.add(currentTime);
				currentTime += DAY;
			}
		}
		
		public void setSelected(int pos) {
			mSelected = pos;
			notifyDataSetChanged();
		}
		
		/**
		 * Returns 0 for a time before the first row unless it is -1; otherwise it returns i + 1
		 * for the first interval from row i up to row i + 1 that holds the time, and 7 when none
		 * does. E.g. a time between rows 3 and 4 yields 4, while -1 or a time after the last row
		 * yields 7.
		 */
		public int getPosByTs(long ts) {
			if (ts < getItem(0) && ts != -1L) {
				return 0;
			}
			
			for (int i = 0; i < getCount() - 1; i++) {
				if (ts >= getItem(i) && ts < getItem(i + 1)) {
					return i + 1;
				}
			}
			return 7;
		}
		
		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Long getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder tag;
			
			if (convertView == null) {
				tag = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_list_program_days, null);
				tag.textDayOfMonth = (TextView) convertView.findViewById(R.id.text_day_of_month);
				tag.textDayOfWeek = (TextView) convertView.findViewById(R.id.text_day_of_week);
				tag.layout = (LinearLayout) convertView.findViewById(R.id.layout_content);
				convertView.setTag(tag);
			} else {
				tag = (ViewHolder) convertView.getTag();
			}
			
			// Only the selected row gets the highlight colour and a shadow; every other row clears
			// the shadow and sets the plain background, since a recycled view may still carry
			// another row's styling.
			if (position == mSelected) {
				tag.textDayOfMonth.setTextColor(mColorWhite);
				tag.textDayOfMonth.setShadowLayer(2, 0, 2, mColorShadow);
				tag.textDayOfWeek.setTextColor(mColorWhite);
				tag.textDayOfWeek.setShadowLayer(2, 0, 2, mColorShadow);
			} else {
				tag.layout.setBackgroundResource(R.color.background);
				tag.textDayOfMonth.setShadowLayer(0, 0, 0, mColorShadow);
				tag.textDayOfWeek.setShadowLayer(0, 0, 0, mColorShadow);
				if (position == mToday) {
					tag.textDayOfMonth.setTextColor(mColorLast);
					tag.textDayOfWeek.setTextColor(mColorToday);
				} else {
					// Rows before index 7 use the past colour and rows after it the upcoming
					// colour; today pairs the past colour for the date with its own colour for the
					// weekday.
					tag.textDayOfMonth.setTextColor(position < mToday ? mColorLast : mColorNext);
					tag.textDayOfWeek.setTextColor(position < mToday ? mColorLast : mColorNext);
				}
			}
			
			Long l = getItem(position);
			tag.textDayOfMonth.setText(TimeUtils.unixToProgramDate(l, false));
			tag.textDayOfWeek.setText(TimeUtils.unixToProgramDaySpec(l));
			
			return convertView;
		}
		
		private class ViewHolder {
			TextView textDayOfMonth;
			TextView textDayOfWeek;
			LinearLayout layout;
		}
	}
}
