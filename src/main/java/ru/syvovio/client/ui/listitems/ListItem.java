/*
 * Base for list rows that build their own views, report a numeric view type and expose their model
 * object. The helper and originating fragment are stored here, and their getters throw if either
 * was left null. Selection is tracked across all instances in a static set of weak references.
 * Selecting an item clears the items registered for the same fragment and then registers itself,
 * so a later selection in that fragment can clear it.
 */
package ru.syvovio.client.ui.listitems;

import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;

public abstract class ListItem implements Comparable<ListItem> {

    /**
     * Weak references keep registration from holding items reachable. A reference whose item is
     * gone is skipped by unselectedAllInFragment and stays in the set.
     */
    private static final Set<WeakReference<ListItem>> mOpenedContextualItems = new HashSet<>();

    protected FragmentHelper fragmentHelper;
    protected BaseFragment initialFragment;
    private boolean mIsSelected;

	/* Build parameters for override listview */

    public static final int TYPE_FAVORITE_VIDEO = 0;
    public static final int TYPE_HEADER = 18;
    /**
     * Must stay larger than every other TYPE_ value; the highest listed is TYPE_VK at 65.
     */
    public static final int TYPE_COUNT = 100;                     // the largest number !!!

    /**
     * The values are neither contiguous nor in order, so a new type needs a value not used here
     * and below TYPE_COUNT.
     */
    public static final int TYPE_THEME = 2;
    public static final int TYPE_THEME_BLACK = 3;
    public static final int TYPE_LOADING = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_NEWS_BIG = 7;
    public static final int TYPE_NEWS_SMALL = 8;
    public static final int TYPE_NEWS_VIDEO = 20;
    public static final int TYPE_NEWS_TEXT = 19;
    public static final int TYPE_NEWS_IMAGE = 44;
    public static final int TYPE_TELEPROGRAM = 11;
    public static final int TYPE_TELEPROGRAM_AIR = 12;
    public static final int TYPE_TELEPROGRAM_PROMOTED = 13;
    public static final int TYPE_TELEPROGRAM_PROMOTED_AIR = 14;
    public static final int TYPE_NEWS_PG = 21;
    public static final int TYPE_TR_POST = 16;
    public static final int TYPE_TAGS_MAP = 17;
    public static final int TYPE_EMPTY = 40;
    public static final int TYPE_DIVIDER = 24;
    public static final int TYPE_DIVIDER_LARGE = 34;
    public static final int TYPE_FACE = 26;
    public static final int TYPE_FOOTER_LINKED = 42;
    public static final int TYPE_BROADCAST_FACES_DIVIDER = 27;
    public static final int TYPE_BROADCAST_PG = 29;
    public static final int TYPE_BROADCAST_VG = 30;
    public static final int TYPE_BROADCAST_ANNOUNCE = 35;
    public static final int TYPE_NEWS_SEE_ALSO = 36;
    public static final int TYPE_BROADCAST_ITEM = 38;
    public static final int TYPE_VIDEO_BIG = 53;
    public static final int TYPE_BROADCAST_ARCHIVE = 51;
    public static final int TYPE_BROADCAST_IN_GENRE_ARCHIVED = 55;
    public static final int TYPE_BROADCAST_MENU = 56;
    public static final int TYPE_ISSUE = 46;
    public static final int TYPE_BROADCAST_ISSUE_TITLE = 57;
    public static final int TYPE_BROADCAST_ISSUE_ALL = 58;
    public static final int TYPE_BROADCAST_FOOTER = 59;
    public static final int TYPE_PHOTO_GRID_LINE = 61;
    public static final int TYPE_CARD = 62;
    public static final int TYPE_VK = 65;

    public ListItem(FragmentHelper fragmentHelper, BaseFragment initialFragment) {
        this.fragmentHelper = fragmentHelper;
        this.initialFragment = initialFragment;
    }

    /**
     * Items built with a null helper or fragment, such as dividers and the loading row, fail here
     * with a NullPointerException. Only call these getters from items given both.
     */
    protected FragmentHelper getFragmentHelper() {
        if (fragmentHelper == null) throw new NullPointerException("set fragmentHelper FIRST!!!");
        return fragmentHelper;
    }

    protected BaseFragment getInitialFragment() {
        if (initialFragment == null) throw new NullPointerException("set initialFragment FIRST!!!");
        return initialFragment;
    }

    public abstract int getType();

    public abstract View getView(LayoutInflater layoutInflater, View view);

    public abstract NtObject getObjectModel();

    /**
     * Any subclass that may be sorted must override this, because the default throws
     * IllegalAccessError on every comparison.
     */
    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
    }

    /**
     * The flag is set before other items of the same fragment are cleared, and then this item is
     * registered so that a later call for that fragment can clear it. This requires an initial
     * fragment, since getInitialFragment throws otherwise.
     */
    protected void setSelected() {
        mIsSelected = true;
        unselectedAllInFragment(getInitialFragment());
        mOpenedContextualItems.add(new WeakReference<>(this));
    }

    protected boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Hook that unselectedAllInFragment calls after clearing the flag; the default does nothing.
     */
    public void setUnselected() {}

    public static void unselectedAllInFragment(BaseFragment baseFragment) {
        // Matches are collected first and removed after the loop, because removing from the
        // HashSet while iterating it would throw ConcurrentModificationException.
        ArrayList<WeakReference<?>> elementsForRemove = new ArrayList<>();
        for (WeakReference<ListItem> opened : mOpenedContextualItems) {
            // Only entries whose item is still alive and whose initial fragment equals the given
            // one are cleared; entries of other fragments are left in place.
            if (opened != null && !opened.isEnqueued() && opened.get() != null && opened.get().getInitialFragment().equals(baseFragment)) {
                opened.get().mIsSelected = false;
                opened.get().setUnselected();
                elementsForRemove.add(opened);
            }
        }
        for (WeakReference weakRef : elementsForRemove) {
            mOpenedContextualItems.remove(weakRef);
        }
    }
}
