/*
 * Collects an ordered list of fragment classes with their argument bundles, a start page index and
 * a reset flag. BaseFragmentsContainer.setBuilder later reads these public fields and instantiates
 * each item in order. addItem and setReset return the builder for chaining;
 * setStartFragmentPosition returns void, so it ends a chain.
 */
package ru.syvovio.client.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentsBuilder {

    public class BuilderItem {

        public Class<? extends BaseFragment> clazz;

        public Bundle arg;

        public BaseFragment build(Context context) {
            // Fragment.instantiate creates the class through its public no-argument constructor
            // and sets arg as its arguments; a null arg leaves the page without arguments, so its
            // argument getters return their defaults.
            return (BaseFragment) Fragment.instantiate(context, clazz.getName(), arg);
        }
    }

    public int                                startFragmentPosition;

    public boolean                            reset;

    public List<BuilderItem>        items;

    {
        // -1 means no start page is chosen, and the container then leaves the pager on its first
        // page.
        startFragmentPosition = -1;
        items = new ArrayList<BuilderItem>();
    }

    public BaseFragmentsBuilder addItem(Class<? extends BaseFragment> clazz, Bundle arg) {
        BuilderItem item = new BuilderItem();
        item.clazz = clazz;
        item.arg = arg;

        items.add(item);
        return this;
    }

    public void setStartFragmentPosition(int startFragmentPosition) {
        this.startFragmentPosition = startFragmentPosition;
    }

    public BaseFragmentsBuilder setReset(boolean reset) {
        this.reset = reset;
        return this;
    }
}
