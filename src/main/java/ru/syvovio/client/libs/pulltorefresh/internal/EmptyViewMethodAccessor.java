/*
 * Declares two methods for setting a view's empty view.
 */
package ru.syvovio.client.libs.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
	
}
