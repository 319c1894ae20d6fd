/*
 * Runs the home-screen widget. It schedules periodic refreshes, builds each widget's header and
 * list, and handles button and item broadcasts. Enabling the first widget starts a repeating alarm
 * that broadcasts ACTION_UPDATE_ALL_WIDGETS. That broadcast, connectivity changes and onUpdate
 * each launch an IO coroutine that fetches through NtFacade and then tells every widget's list to
 * reload via WidgetListFactory. The next and previous buttons rotate the per-widget mode stored
 * under "widget_type<id>" in PreferencesManager, the same key the factory reads, and redraw that
 * widget. Item taps open RootActivity with the row's link.
 */
package ru.syvovio.client.ui.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.Uri
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.syvovio.client.R
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.model.network_old.NtFacade

class WidgetMain : AppWidgetProvider() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later launches.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    private val Context.alarmManager: AlarmManager
        get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // onDisabled builds an equal intent with the same request code and flags, which is how
        // AlarmManager.cancel finds this alarm.
        val intent = Intent(context, WidgetMain::class.java)
        intent.action = ACTION_UPDATE_ALL_WIDGETS
        val pending = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // RTC does not wake the device. The first broadcast fires right away, then every
        // UPDATE_INTERVAL.
        context.alarmManager.setRepeating(
            AlarmManager.RTC,
            System.currentTimeMillis(),
            UPDATE_INTERVAL,
            pending
        )
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // Cancels any fetch still running in this provider's scope before the alarm is removed.
        job.cancel()
        val intent = Intent(context, WidgetMain::class.java)
        intent.action = ACTION_UPDATE_ALL_WIDGETS
        val pending = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        context.alarmManager.cancel(pending)
    }



    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Redraws every widget first, then starts a single shared data fetch for all of them.
        appWidgetIds.forEach {
            updateWidget(context, appWidgetManager, it)
        }
        updateContentData(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val mgr = AppWidgetManager.getInstance(context)
        // The ids extra is set by updateHeader with a single id; broadcasts without it fall back
        // to 0.
        val widgetId = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)?.get(0) ?: 0
        when (intent.action) {
            ACTION_UPDATE_ALL_WIDGETS,
            CONNECTIVITY_ACTION -> updateContentData(context)
            ACTION_NEXT_CLICK -> {
                selectNextType(widgetId)
                updateWidget(context, mgr, widgetId)
            }
            ACTION_PREVIOUS_CLICK -> {
                selectPreviousType(widgetId)
                updateWidget(context, mgr, widgetId)
            }
            // The link arrives through the row's fill-in intent; a missing extra becomes an empty
            // string.
            ACTION_ITEM_CLICK -> {
                val link = intent.getStringExtra("link") ?: ""
                openAppContentByLink(context, link)
            }
        }
    }

    /**
     * Cycles forward through 0, 1, 2 and wraps: TYPE_TOP_NEWS (2) + 1 = 3 exceeds 2, so it becomes
     * TYPE_SCHEDULES.
     */
    private fun selectNextType(widgetId: Int) {
        var curType =
            PreferencesManager.getInst().get("widget_type$widgetId", TYPE_TOP_NEWS)
        ++curType
        if (curType > TYPE_TOP_NEWS) curType = TYPE_SCHEDULES
        PreferencesManager.getInst().put("widget_type$widgetId", curType)
    }

    /**
     * Cycles backward: TYPE_SCHEDULES (0) - 1 = -1 falls below 0, so it wraps to TYPE_TOP_NEWS.
     */
    private fun selectPreviousType(widgetId: Int) {
        var curType =
            PreferencesManager.getInst().get("widget_type$widgetId", TYPE_TOP_NEWS)
        --curType
        if (curType < TYPE_SCHEDULES) curType = TYPE_TOP_NEWS
        PreferencesManager.getInst().put("widget_type$widgetId", curType)
    }

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Builds a fresh RemoteViews each time, because updateAppWidget replaces the whole widget
        // view.
        val widgetView = RemoteViews(context.packageName, R.layout.widget_main)
        updateHeader(widgetView, context, appWidgetId)
        setList(widgetView, context, appWidgetId)

        appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        // The notify makes this widget's factory run onDataSetChanged, so the list follows the
        // newly stored mode.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list)
    }

    private fun updateHeader(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int
    ) {
        val type: Int =
            PreferencesManager.getInst().get("widget_type$appWidgetId", TYPE_TOP_NEWS)
        remoteViews.setTextViewText(
            R.id.text_type, getWidgetTypeString(context, type)
        )

        // Using appWidgetId as the request code keeps each widget's PendingIntent distinct. Intent
        // equality ignores extras, so with a shared code FLAG_UPDATE_CURRENT would overwrite the
        // stored widget id.
        val nextIntent = Intent(context, WidgetMain::class.java)
        nextIntent.action = ACTION_NEXT_CLICK
        nextIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS,
            intArrayOf(appWidgetId)
        )
        val nextPendingIntent = PendingIntent.getBroadcast(
            context,
            appWidgetId,
            nextIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.button_type_next, nextPendingIntent)

        val prevIntent = Intent(context, WidgetMain::class.java)
        prevIntent.action = ACTION_PREVIOUS_CLICK
        prevIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS,
            intArrayOf(appWidgetId)
        )
        val prevPendingIntent = PendingIntent.getBroadcast(
            context,
            appWidgetId,
            prevIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.button_type_prev, prevPendingIntent)
    }

    /**
     * Unknown mode values fall back to the program label.
     */
    private fun getWidgetTypeString(context: Context, type: Int): String = context.getString(
        when (type) {
            TYPE_THEMES -> R.string.widget_type_theme
            TYPE_TOP_NEWS -> R.string.widget_type_news
            TYPE_SCHEDULES -> R.string.widget_type_prog
            else -> R.string.widget_type_prog
        }
    )

    private fun setList(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int
    ) {
        // Here we setup the intent which points to the list's RemoteViewsService
        val svcIntent = Intent(context, RemoteViewService::class.java)
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Putting the intent's own URI, which includes the widget id extra, into data makes
        // intents for different widgets unequal, so each widget binds its own factory.
        svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
        remoteViews.setRemoteAdapter(R.id.list, svcIntent)
        remoteViews.setEmptyView(R.id.list, android.R.id.empty)

        // And this is how we setup the pending intent
        val itemClickIntent = Intent(context, WidgetMain::class.java)
        itemClickIntent.action = ACTION_ITEM_CLICK
        // FLAG_MUTABLE is needed so each row's fill-in intent can add its link extra and data to
        // this template.
        val itemClickPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            itemClickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        remoteViews.setPendingIntentTemplate(R.id.list, itemClickPendingIntent)
    }

    private fun openAppContentByLink(context: Context, link: String) {
        val intent = Intent(context, RootActivity::class.java)
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // also clears any existing task, so RootActivity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.data = Uri.parse(link)
        context.startActivity(intent)
    }

    private fun updateContentData(context: Context) {
        // Fetches on the IO dispatcher and stops if the result is null; otherwise it switches to
        // Main to notify the lists.
        coroutineScope.launch {
            val widgetData = NtFacade.getWidgetDataPreferInet() ?: return@launch
            withContext(Dispatchers.Main) {
                updateAllWidgetsLists(context)
            }
        }
    }

    /**
     * Notifies every placed instance of this provider, so each factory re-reads the cache.
     */
    internal fun updateAllWidgetsLists(context: Context) {
        val widget = ComponentName(context, WidgetMain::class.java)
        val mgr = AppWidgetManager.getInstance(context).getAppWidgetIds(widget)
        AppWidgetManager.getInstance(context)
            .notifyAppWidgetViewDataChanged(mgr, R.id.list)
    }

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms, five minutes between alarm broadcasts.
         */
        private const val UPDATE_INTERVAL = 5 * 60 * 1000L

        /**
         * These actions are matched in onReceive; every intent that carries them targets this
         * class explicitly.
         */
        private const val ACTION_UPDATE_ALL_WIDGETS = "ru.syvovio.client.update_all_widgets"
        private const val ACTION_NEXT_CLICK = "ru.syvovio.client.next.click"
        private const val ACTION_PREVIOUS_CLICK = "ru.syvovio.client.previous.click"
        private const val ACTION_ITEM_CLICK = "ru.syvovio.client.item.click"
    }
}
