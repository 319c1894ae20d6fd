/*
 * Tablet portrait reuses the landscape decorator unchanged, passing the activity straight to its
 * constructor.
 */
package ru.syvovio.client.ui.base.decorator;

import androidx.fragment.app.FragmentActivity;

public class TabletPortraitDecoratorImpl extends LandscapeDecoratorImpl {
    public TabletPortraitDecoratorImpl(FragmentActivity activity) {
        super(activity);
    }
}
