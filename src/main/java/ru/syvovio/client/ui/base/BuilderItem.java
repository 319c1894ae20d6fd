/*
 * Holds a fragment class and an optional argument Bundle, and creates a new fragment from them on
 * each build call.
 */
package ru.syvovio.client.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BuilderItem {

    private Class<? extends BaseFragment> clazz;
    private Bundle arg;

    public BuilderItem(Class<? extends BaseFragment> clazz) {
        this(clazz, null);
    }

    public BuilderItem(Class<? extends BaseFragment> clazz, Bundle arg) {
        this.clazz = clazz;
        this.arg = arg;
    }

    public BaseFragment build(Context context) {
        // Fragment.instantiate creates the instance reflectively by class name and attaches arg as
        // its arguments when arg is non-null.
        return (BaseFragment) Fragment.instantiate(context, clazz.getName(), arg);
    }
}
