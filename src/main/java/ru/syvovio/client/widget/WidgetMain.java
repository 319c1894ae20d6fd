/*
 * Drives the home-screen widget. onEnabled starts a repeating alarm that broadcasts
 * UPDATE_ALL_WIDGETS, and onDisabled cancels it with an equal PendingIntent. onReceive handles
 * these actions: connectivity changes, the alarm, the next/prev type buttons and list item clicks.
 * Loading runs in TaskLoadData, which tells every widget's list to reload, so each
 * WidgetListFactory calls onDataSetChanged. The display type is stored per widget in
 * PreferencesManager under "widget_type" plus the widget id and shared with WidgetListFactory. A
 * clicked item's link opens ActivitySplash.
 */
package ru.syvovio.client.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.common.PreferencesManager;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtWidgetData;
import ru.syvovio.client.common.statistics.Action;
import ru.syvovio.client.common.statistics.Category;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.ui.activities.ActivitySplash;
import ru.syvovio.client.utils.Utils;

public class WidgetMain extends AppWidgetProvider {
  
  /**
   * These actions come back to this provider through its own PendingIntents; UPDATE_ALL_WIDGETS is
   * also sent by the alarm.
   */
  public static final String ACTION_TYPE_NEXT = "ru.syvovio.client" + ".typenext";
  public static final String ACTION_TYPE_PREV = "ru.syvovio.client" + ".typeprev";
  public static final String ACTION_ON_CLICK = "ru.syvovio.client" + ".itemonclick";
  public static final String UPDATE_ALL_WIDGETS = "ru.syvovio.client" + ".update_all_widgets";
  
  /**
   * The next/prev wrap-around depends on these being contiguous, with SCHEDULES (0) lowest and
   * TOPNEWS (2) highest; the forward order is SCHEDULES, THEMES, TOPNEWS.
   */
  public static final int TYPE_THEMES = 1;
  public static final int TYPE_TOPNEWS = 2;
  public static final int TYPE_SCHEDULES = 0;
  
  /**
   * 5 * 60 * 1000 = 300000 ms, which is five minutes.
   */
  public static final long UPDATE_INTERVAL = 5 * 60 * 1000;
  
  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    App.getInst().getStatistics().sendEvent(Category.USER_ACTIONS, Action.WIDGET_ADD);
    
    Intent intent = new Intent(context, WidgetMain.class);
    intent.setAction(WidgetMain.UPDATE_ALL_WIDGETS);
    // onDisabled builds an intent with the same component and action and uses request code 0, so
    // it gets a matching PendingIntent to cancel.
    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // An RTC alarm does not wake the device; the first trigger is now, and later ones follow every
    // UPDATE_INTERVAL.
    alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
        UPDATE_INTERVAL, pIntent);
  }
  
  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
    App.getInst().getStatistics().sendEvent(Category.USER_ACTIONS, Action.WIDGET_REMOVE);
    
    Intent intent = new Intent(context, WidgetMain.class);
    intent.setAction(WidgetMain.UPDATE_ALL_WIDGETS);
    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(pIntent);
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // The superclass turns the standard widget broadcasts into onUpdate, onEnabled, onDisabled and
    // onDeleted; the app's own actions are handled below.
    super.onReceive(context, intent);
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    
    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
      // A connectivity broadcast starts a reload only when Utils reports the network as available.
      if (Utils.isNetworkAvailable()) {
        L.e("network active, update");
        TaskLoadData taskLoadData = new TaskLoadData(context);
        taskLoadData.execute();
      }
    } else if (intent.getAction().equalsIgnoreCase(ACTION_ON_CLICK)) {
      // The "link" extra comes from the row's fill-in intent, merged into the template set in
      // setListClick.
      String link = intent.getStringExtra("link");
      Intent viewContentIntent = new Intent(context, ActivitySplash.class);
      // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
      viewContentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      viewContentIntent.setData(Uri.parse(link));
      context.startActivity(viewContentIntent);
    } else if (intent.getAction().equalsIgnoreCase(UPDATE_ALL_WIDGETS)) {
      TaskLoadData taskLoadData = new TaskLoadData(context);
      taskLoadData.execute();
    } else if (intent.getAction().equalsIgnoreCase(ACTION_TYPE_NEXT)) {
      // The id is the single element of the array that setUpdateHeader puts into the button
      // intent.
      int appWidgetId = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0];
      int type = PreferencesManager.getInst().get("widget_type" + appWidgetId, WidgetMain.TYPE_TOPNEWS);
      // Cycles forward: THEMES 1 becomes 2 (TOPNEWS), and TOPNEWS 2 becomes 3, which is above 2,
      // so it wraps to SCHEDULES 0.
      type++;
      if (type > WidgetMain.TYPE_TOPNEWS) {
        type = WidgetMain.TYPE_SCHEDULES;
      }
      PreferencesManager.getInst().put("widget_type" + appWidgetId, type);
      // Rebuilds the header text and notifies the list, so the factory reads the new type.
      updateWidget(context, appWidgetManager, appWidgetId);
    } else if (intent.getAction().equalsIgnoreCase(ACTION_TYPE_PREV)) {
      int appWidgetId = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0];
      int type = PreferencesManager.getInst().get("widget_type" + appWidgetId, WidgetMain.TYPE_TOPNEWS);
      // Cycles backward: SCHEDULES 0 becomes -1, which wraps to TOPNEWS 2.
      type--;
      if (type < WidgetMain.TYPE_SCHEDULES) {
        type = WidgetMain.TYPE_TOPNEWS;
      }
      PreferencesManager.getInst().put("widget_type" + appWidgetId, type);
      updateWidget(context, appWidgetManager, appWidgetId);
    }
  }
  
  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
  }
  
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    L.e("onUpdate");
    // Each widget gets its views, buttons and adapter first; then a single task reloads the data
    // for all widgets.
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
    
    TaskLoadData taskLoadData = new TaskLoadData(context);
    taskLoadData.execute();
  }
  
  /**
   * Builds the whole RemoteViews, pushes it with updateAppWidget, and only then notifies the list,
   * so the factory reloads its type and data against the new adapter.
   */
  void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_main);
    setUpdateHeader(rv, context, appWidgetId);
    setList(rv, context, appWidgetId);
    setListClick(rv, context, appWidgetId);
    appWidgetManager.updateAppWidget(appWidgetId, rv);
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list);
  }
  
  void setUpdateHeader(RemoteViews rv, Context context, int appWidgetId) {
    // Uses the same key and default as WidgetListFactory, so the header matches the list shown;
    // any type other than news or themes is labelled as programs.
    int itemType = PreferencesManager.getInst().get("widget_type" + appWidgetId, WidgetMain.TYPE_TOPNEWS);
    String txtType = "";
    if (itemType == WidgetMain.TYPE_TOPNEWS) {
      txtType = context.getString(R.string.widget_type_news);
    } else if (itemType == WidgetMain.TYPE_THEMES) {
      txtType = context.getString(R.string.widget_type_theme);
    } else {
      txtType = context.getString(R.string.widget_type_prog);
    }
    rv.setTextViewText(R.id.text_type, txtType);
    
    /** обработчик кнопки **/
    Intent updIntent = new Intent(context, WidgetMain.class);
    updIntent.setAction(WidgetMain.ACTION_TYPE_NEXT);
    updIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
    // Using the widget id as the request code keeps each widget's button PendingIntent separate,
    // because intents that differ only in extras count as equal; next and prev share a code but
    // differ by action.
    PendingIntent updPIntent = PendingIntent.getBroadcast(context, appWidgetId, updIntent, 0);
    rv.setOnClickPendingIntent(R.id.button_type_next, updPIntent);
    
    updIntent = new Intent(context, WidgetMain.class);
    updIntent.setAction(WidgetMain.ACTION_TYPE_PREV);
    updIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
    updPIntent = PendingIntent.getBroadcast(context, appWidgetId, updIntent, 0);
    rv.setOnClickPendingIntent(R.id.button_type_prev, updPIntent);
  }
  
  void setList(RemoteViews rv, Context context, int appWidgetId) {
    Intent adapter = new Intent(context, RemoteViewService.class);
    adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    // Setting the intent's own URI as its data makes the adapter intent differ per widget id,
    // because extras alone do not make intents distinct; each widget then gets its own factory.
    Uri data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME));
    adapter.setData(data);
    rv.setRemoteAdapter(R.id.list, adapter);
    
    // android.R.id.empty is shown in place of the list when getCount returns 0.
    rv.setEmptyView(R.id.list, android.R.id.empty);
  }
  
  void setListClick(RemoteViews rv, Context context, int appWidgetId) {
    Intent listClickIntent = new Intent(context, WidgetMain.class);
    listClickIntent.setAction(ACTION_ON_CLICK);
    // All widgets share one template with request code 0; each row supplies its own link through
    // its fill-in intent.
    PendingIntent listClickPIntent = PendingIntent.getBroadcast(context, 0, listClickIntent, 0);
    rv.setPendingIntentTemplate(R.id.list, listClickPIntent);
  }
  
  /**
   * A non-static inner AsyncTask; doInBackground runs on a background thread and keeps the context
   * passed in.
   */
  private class TaskLoadData extends AsyncTask<Void, Void, Void> {
    
    private Context mContext;
    
    public TaskLoadData(Context ctx) {
      mContext = ctx;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
      // The result is only checked for null and not passed on; each factory fetches its own data
      // in onDataSetChanged.
      NtWidgetData data = NtFacade.getWidgetData(false);
      
      if (data != null) {
        ComponentName thisWidget = new ComponentName(mContext, WidgetMain.class);
        // Gets every widget id of this provider, not only the ids given to onUpdate, so every list
        // reloads.
        int[] appWidgetIds =
            AppWidgetManager.getInstance(mContext).getAppWidgetIds(thisWidget);
        AppWidgetManager.getInstance(mContext).notifyAppWidgetViewDataChanged(
            appWidgetIds, R.id.list);
      }
      
      return null;
    }
  }
}
