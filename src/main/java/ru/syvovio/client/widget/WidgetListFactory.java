/*
 * Supplies the rows of one widget's list. The constructor reads the widget id from the intent and
 * the display type stored under "widget_type" plus that id, which defaults to TYPE_TOPNEWS.
 * onDataSetChanged reads the type again and loads mData through NtFacade. getCount and getViewAt
 * then index whichever of the themes, news or schedules lists the type selects. Each row gets a
 * fill-in intent whose "link" extra is built by getIntentForItem, and WidgetMain receives it
 * through the list's click template.
 */
package ru.syvovio.client.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import ru.syvovio.client.R;
import ru.syvovio.client.common.PreferencesManager;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtNews;
import ru.syvovio.client.common.network.value.NtProgram;
import ru.syvovio.client.common.network.value.NtTheme;
import ru.syvovio.client.common.network.value.NtWidgetData;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.utils.TimeUtils;

public class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {

  private Context mContext;
  /**
   * Taken from EXTRA_APPWIDGET_ID, or INVALID_APPWIDGET_ID if that extra is absent; it forms the
   * preference key shared with WidgetMain.
   */
  private int mWidgetId;
  /**
   * Null until the first onDataSetChanged; getCount reports 0 while it is null.
   */
  private NtWidgetData mData;
  /**
   * One of the WidgetMain TYPE_* values; it chooses which list of mData is counted, drawn and
   * linked.
   */
  private int mType;
  
  public WidgetListFactory(Context ctx, Intent intent) {
    mContext = ctx;
    mWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    // This value is only an initial one; onDataSetChanged reads it again.
    mType = PreferencesManager.getInst().get("widget_type" + mWidgetId, WidgetMain.TYPE_TOPNEWS);
  }
  
  /**
   * Returns true only when w1.equals(w2), all three list sizes match, and the list for the current
   * mType matches element by element; w1 must not be null.
   */
  private boolean equalsData(NtWidgetData w1, NtWidgetData w2) {
    boolean res = false;
    if (w1.equals(w2)) {
      if (w1.getThemes().size() == w2.getThemes().size() &&
          w1.getNews().size() == w2.getNews().size() &&
          w1.getShedules().size() == w2.getShedules().size()) {
        // Only the list the current type shows is compared element by element; the other two lists
        // are compared by size only, and an unknown type skips element checks.
        if (mType == WidgetMain.TYPE_THEMES) {
          res = true;
          for (int i=0; i<w1.getThemes().size(); i++) {
            if (!w1.getThemes().get(i).equals(w2.getThemes().get(i))) {
              return false;
            }
          }
        } else if (mType == WidgetMain.TYPE_TOPNEWS) {
          res = true;
          for (int i=0; i<w1.getNews().size(); i++) {
            if (!w1.getNews().get(i).equals(w2.getNews().get(i))) {
              return false;
            }
          }
        } else if (mType == WidgetMain.TYPE_SCHEDULES) {
          res = true;
          for (int i=0; i<w1.getShedules().size(); i++) {
            if (!w1.getShedules().get(i).equals(w2.getShedules().get(i))) {
              return false;
            }
          }
        } else {
          res = true;
        }
      }
    }
    return res;
  }
  
  @Override
  public RemoteViews getLoadingView() {
    // Returning null makes the platform show its default loading view.
    return null;
  }
  
  @Override
  public RemoteViews getViewAt(int position) {
    RemoteViews rView = new RemoteViews(mContext.getPackageName(), R.layout.widget_list_item);
    // Any exception while filling the row is logged, and the partly filled row is still returned.
    try {
      if (mType == WidgetMain.TYPE_THEMES) {
        // Theme rows keep the time view's space (INVISIBLE) and show image_air; news and schedule
        // rows remove the image (GONE) and show the time.
        rView.setViewVisibility(R.id.text_ts, View.INVISIBLE);
        rView.setViewVisibility(R.id.image_air, View.VISIBLE);
        NtTheme theme = mData.getThemes().get(position);
        // The count serves both as the plural selector and as the format argument, so a count of 5
        // picks the plural form for 5 and inserts "5".
        rView.setTextViewText(R.id.text_title, 
            mContext.getResources().getQuantityString(
                R.plurals.widget_themes_count, 
                theme.getCount(), 
                theme.getCount()));
        rView.setTextViewText(R.id.text_lead, mData.getThemes().get(position).getTitle());
      } else if (mType == WidgetMain.TYPE_TOPNEWS) {
        rView.setViewVisibility(R.id.image_air, View.GONE);
        rView.setViewVisibility(R.id.text_ts, View.VISIBLE);
        NtNews news = mData.getNews().get(position);
        // The item's ts is turned into display text by TimeUtils.unixToHoursMinute.
        rView.setTextViewText(R.id.text_ts, TimeUtils.unixToHoursMinute(news.getTs()));
        rView.setTextViewText(R.id.text_title, news.getTagsString());
        rView.setTextViewText(R.id.text_lead, news.getTitle());
      } else if (mType == WidgetMain.TYPE_SCHEDULES) {
        rView.setViewVisibility(R.id.image_air, View.GONE);
        rView.setViewVisibility(R.id.text_ts, View.VISIBLE);
        NtProgram prog = mData.getShedules().get(position);
        rView.setTextViewText(R.id.text_ts, TimeUtils.unixToHoursMinute(prog.getTs()));
        rView.setTextViewText(R.id.text_title, prog.getType());
        rView.setTextViewText(R.id.text_lead, prog.getTitle());
      }
      // The platform merges this fill-in intent into the pending intent template that WidgetMain
      // sets on the list, so a tap broadcasts ACTION_ON_CLICK carrying this row's "link".
      rView.setOnClickFillInIntent(R.id.container, getIntentForItem(position));
    } catch (Exception e) {
      L.e(e);
    }
    return rView;
  }
  
  private Intent getIntentForItem(int pos) {
    StringBuilder sb = new StringBuilder();
    if (mType == WidgetMain.TYPE_THEMES) {
      sb.append(mContext.getString(R.string.ntv_scheme)).append("://")
      .append(mContext.getString(R.string.ntv_host_sobytie)).append("/")
      .append(mData.getThemes().get(pos).getId());
    } else if (mType == WidgetMain.TYPE_TOPNEWS) {
      sb.append(mContext.getString(R.string.ntv_scheme)).append("://")
      .append(mContext.getString(R.string.ntv_host_news)).append("/")
      .append(mData.getNews().get(pos).getId());
    } else if (mType == WidgetMain.TYPE_SCHEDULES) {
      sb.append(mContext.getString(R.string.ntv_scheme)).append("://")
      .append(mContext.getString(R.string.ntv_host_prog)).append("/")
      .append(Uri.parse(mData.getShedules().get(pos).getLink()).getLastPathSegment());
    }
    Intent intent = new Intent();
    intent.putExtra("link", sb.toString());
    return intent;
  }
  
  @Override
  public int getViewTypeCount() {
    // Every row uses the same widget_list_item layout.
    return 1;
  }
  
  @Override
  public boolean hasStableIds() {
    // Since getItemId returns the position, an item's id is tied to its place in the list and not
    // to the item.
    return true;
  }
  
  @Override
  public void onCreate() {}
  
  @Override
  public void onDataSetChanged() {
    // The type is read again here so that a switch made with the next/prev buttons shows the new
    // list after WidgetMain calls notifyAppWidgetViewDataChanged.
    mType = PreferencesManager.getInst().get("widget_type" + mWidgetId, WidgetMain.TYPE_TOPNEWS);
    // The platform calls onDataSetChanged away from the main thread, so this synchronous fetch is
    // allowed here; WidgetMain's task calls the same method with false.
    mData = NtFacade.getWidgetData(true);
  }
  
  @Override
  public void onDestroy() {}
  
  @Override
  public int getCount() {
    // Stays 0 when no data has loaded yet or the type matches none of the three branches.
    int count = 0;
    if (mData != null) {
      if (mType == WidgetMain.TYPE_TOPNEWS)
        count = mData.getNews().size();
      else if (mType == WidgetMain.TYPE_SCHEDULES)
        count = mData.getShedules().size();
      else if (mType == WidgetMain.TYPE_THEMES)
        count = mData.getThemes().size();
    }
    return count;
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
}
