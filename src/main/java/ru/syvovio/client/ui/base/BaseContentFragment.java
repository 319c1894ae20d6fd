/*
 * Keeps a process-wide set of weak references to content fragments as they start, so
 * clearAllFragments can remove the ones still alive from a given FragmentManager. References whose
 * fragment has been collected are skipped.
 */
package ru.syvovio.client.ui.base;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import ru.syvovio.client.utils.L;

public class BaseContentFragment extends BaseFragment {
    private static Set<WeakReference<BaseFragment>> mWeakFragments = new HashSet<>();

    @Override
    public void onStart() {
        super.onStart();
        mWeakFragments.add(new WeakReference<>(this));
        L.e("add weak fragment");
    }

    public static void clearAllFragments(FragmentManager fm) {
        for (WeakReference<BaseFragment> fragment : mWeakFragments) {
            if (fragment.get() != null) {
                L.e("remove fragment");
                fm.beginTransaction().remove(fragment.get()).commit();
                // Runs each removal at once rather than leaving them queued until after the loop.
                fm.executePendingTransactions();
            }
        }
    }
}
