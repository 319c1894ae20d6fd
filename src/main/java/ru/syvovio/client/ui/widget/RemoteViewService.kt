/*
 * Each binding from a widget's collection view gets a new WidgetListFactory, built from the
 * application context and that binding's intent.
 */
package ru.syvovio.client.ui.widget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Hands each widget's list the factory that builds its rows.
 */
class RemoteViewService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        WidgetListFactory(applicationContext, intent)
}
