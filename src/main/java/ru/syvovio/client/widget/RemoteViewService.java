/*
 * Gives each widget list adapter request a WidgetListFactory built from the application context
 * and that request's intent.
 */
package ru.syvovio.client.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RemoteViewService extends RemoteViewsService {

  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    return new WidgetListFactory(getApplicationContext(), intent);
  }
}
