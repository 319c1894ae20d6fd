/*
 * Supplies the rows of a home-screen widget's collection list. The mode comes from preferences and
 * the content from NtFacade's cache accessor. Each refresh, onDataSetChanged re-reads both the
 * per-widget mode stored under "widget_type<id>" and the widget data. getCount, getViewAt and
 * getIntentForItem then all index the one list chosen by currentWidgetType, so the three must stay
 * in step. Each row carries a fill-in intent with a link, which merges with the template click
 * intent set by WidgetMain.
 */
package ru.syvovio.client.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import ru.syvovio.client.R
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtProgram
import ru.syvovio.client.model.network_old.value.nt.NtWidgetData
import ru.syvovio.client.utils.TimeUtils

class WidgetListFactory(
    private val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Taken from the service intent built in WidgetMain.setList, so each widget instance gets its
     * own factory and its own preference key.
     */
    private val widgetId: Int = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    )

    /**
     * Read under "widget_type" plus the id, so widget 17 reads "widget_type17"; falls back to
     * TYPE_TOP_NEWS when unset.
     */
    private var currentWidgetType: Int

    /**
     * Null until the first onDataSetChanged; while null, getCount reports 0 rows.
     */
    private var widgetData: NtWidgetData? = null

    private val hostNews: String
    private val hostProgram: String
    private val hostSobytie: String

    init {
        val scheme = context.getString(R.string.ntv_scheme)
        hostSobytie = "$scheme://${context.getString(R.string.ntv_host_sobytie)}/"
        hostNews = "$scheme://${context.getString(R.string.ntv_host_news)}/"
        hostProgram = "$scheme://${context.getString(R.string.ntv_host_prog)}/"

        currentWidgetType = PreferencesManager.getInst()
            .get(
                "widget_type$widgetId",
                TYPE_TOP_NEWS
            )
    }

    override fun onCreate() = Unit

    override fun onDataSetChanged() {

        // Re-read on every refresh because WidgetMain's next and previous buttons store a new mode
        // and then notify the list, which lands here.
        currentWidgetType = PreferencesManager.getInst()
            .get("widget_type$widgetId", TYPE_TOP_NEWS)
        widgetData = NtFacade.getWidgetDataFromCache()
    }

    override fun onDestroy() = Unit

    // return just cache data
    override fun getCount(): Int = widgetData?.let {
        // An unknown mode yields an empty list rather than a failure.
        when (currentWidgetType) {
            TYPE_SCHEDULES -> it.schedules.size
            TYPE_THEMES -> it.themes.size
            TYPE_TOP_NEWS -> it.news.size
            else -> 0
        }
    } ?: 0

    override fun getViewAt(position: Int): RemoteViews {
        val item = RemoteViews(context.packageName, R.layout.widget_list_item)
        // Without data the row stays blank and gets no click intent.
        if (widgetData == null) return item
        widgetData?.let {
            when (currentWidgetType) {
                TYPE_SCHEDULES -> {
                    val program: NtProgram = it.schedules[position] as NtProgram
                    // Schedule rows show the time, the program type as heading and the title as
                    // lead.
                    val lat = TimeUtils.unixToHoursMinute(program.ts)
                    item.setViewVisibility(R.id.image_air, View.GONE)
                    item.setViewVisibility(R.id.text_ts, View.VISIBLE)
                    item.setTextViewText(R.id.text_ts, lat)
                    item.setTextViewText(R.id.text_title, program.type)
                    item.setTextViewText(R.id.text_lead, program.title)
                }
                TYPE_THEMES -> {
                    // The count serves as both the plural selector and the format argument, so 5
                    // picks the plural form for 5 and inserts "5".
                    val count = context.resources.getQuantityString(
                        R.plurals.widget_themes_count,
                        it.themes[position].count,
                        it.themes[position].count
                    )
                    val name = it.themes[position].title
                    item.setViewVisibility(R.id.image_air, View.VISIBLE)
                    // INVISIBLE keeps the time slot's space in the layout, while GONE in the other
                    // modes removes the air image's space.
                    item.setViewVisibility(R.id.text_ts, View.INVISIBLE)
                    item.setTextViewText(R.id.text_title, count)
                    item.setTextViewText(R.id.text_lead, name)
                }
                TYPE_TOP_NEWS -> {
                    val lat: String =
                        TimeUtils.unixToHoursMinute(it.news[position].ts)
                    item.setViewVisibility(R.id.image_air, View.GONE)
                    item.setViewVisibility(R.id.text_ts, View.VISIBLE)
                    item.setTextViewText(R.id.text_ts, lat)
                    item.setTextViewText(R.id.text_title, it.news[position].getTagsString())
                    item.setTextViewText(R.id.text_lead, it.news[position].title)
                }
            }
        }

        // The fill-in intent merges into the list's template PendingIntent, so a tap arrives at
        // WidgetMain as ACTION_ITEM_CLICK carrying this row's link.
        val fillInIntent = getIntentForItem(position)
        item.setOnClickFillInIntent(R.id.container, fillInIntent)
        return item
    }

    private fun getIntentForItem(position: Int): Intent {
        val uriString = when (currentWidgetType) {
            TYPE_SCHEDULES -> {
                // Only the last path segment of the schedule link is kept, so a link ending in
                // /b/123 becomes hostProgram + "123".
                hostProgram + Uri.parse(
                    widgetData!!.schedules[position].link
                ).lastPathSegment
            }
            TYPE_THEMES -> hostSobytie + widgetData!!.themes[position].id
            TYPE_TOP_NEWS -> hostNews + widgetData!!.news[position].id
            else -> ""
        }
        // The link goes both into the "link" extra, which WidgetMain reads, and into the data URI.
        return Intent().apply {
            putExtra("link", uriString)
            data = Uri.parse(uriString)
        }
    }

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * Every mode uses the single widget_list_item layout, so one view type is enough.
     */
    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true
}
