/*
 * Declares what an activity offers for a sliding menu: setting the view behind the content,
 * showing content, menu or secondary menu, toggling, and reaching the menu.
 */
package ru.syvovio.client.libs.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	public void setBehindContentView(View view);
	public void setBehindContentView(int layoutResID);
	public void showContent();
	public void showMenu();
	public void showSecondaryMenu();
	public void toggle();
	public SlidingMenu getSlidingMenu();
	public void setSlidingActionBarEnabled(boolean b);
}
