/*
 * Opens a URL with an ACTION_VIEW intent and records an OpenLink analytics event first. The
 * injected context may or may not be an activity, so the new-task flag is added only when it is
 * not one.
 */
package ru.syvovio.client.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.OpenLink

/**
 * Opens links in other apps and reports each opened link to analytics.
 */
class IntentHelper @Inject constructor(
    private val context: Context,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter
) {

    /**
     * Opens the link in the browser; with no app to open it, the failure is only logged.
     */
    fun openWebLink(url: String) {
        // The event is sent before the start attempt, so it is recorded even when no app can open
        // the link.
        analyticsTrackerRouter.routeEvent(OpenLink(link = url))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A context that is not an activity can only start an activity in a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(e)
        }
    }
}
