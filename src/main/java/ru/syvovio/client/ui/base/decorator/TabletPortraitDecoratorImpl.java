package ru.syvovio.client.ui.base.decorator;

import android.app.Activity;

/**
 * Portrait tablets reuse the landscape decorator unchanged; only the constructor is declared.
 */
public class TabletPortraitDecoratorImpl extends LandscapeDecoratorImpl {
    public TabletPortraitDecoratorImpl(Activity activity) {
        super(activity);
    }
}
