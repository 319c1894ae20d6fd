/*
 * Keeps a stack of MasterFragments in one container of a MasterActivity, using hand-made
 * transactions instead of the FragmentManager back stack. install must run before the other stack
 * calls. Push, reset and finish each commit one transaction that allows state loss, then update
 * the list and send activate or deactivate to the affected pages. Each then reports the new size
 * to the activity, which turns its back callback on or off, and to the optional listener. The list
 * and the FragmentManager stay in step only through these methods.
 */
package ru.syvovio.client.libs.fragmentmaster.app;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stack of MasterFragments shown one at a time in a container of the activity. The top one is
 * shown and active, those below are hidden and keep their state.
 */
public class FragmentMaster {

    private final MasterActivity activity;
    /**
     * Stack order is bottom first; the last entry is the shown and active one.
     */
    private final List<IMasterFragment> fragments = new ArrayList<>();
    private int containerResId;
    private boolean installed;
    private IBackStackListener backStackListener;

    FragmentMaster(MasterActivity activity) {
        this.activity = activity;
    }

    public MasterActivity getActivity() {
        return activity;
    }

    /**
     * Puts the stack into the container with the given id and shows homeFragment in it.
     * Fragments a recreated activity restored into that container are dropped first.
     */
    public void install(int containerResId, MasterFragment homeFragment) {
        this.containerResId = containerResId;
        installed = true;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Matching is by container id, so fragments in other containers are kept.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == containerResId) {
                transaction.remove(fragment);
            }
        }
        transaction.add(containerResId, homeFragment);
        transaction.commitAllowingStateLoss();
        fragments.add(homeFragment);
        // The commit runs asynchronously, so the fragment usually has no view yet and
        // MasterFragment holds onActivate until onResume.
        homeFragment.dispatchActivate();
        notifyStackChanged();
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * Pushes the fragment on top of the stack.
     */
    public void startFragment(MasterFragment fragment) {
        checkInstalled();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The old top is hidden, not removed, so its view and state are still there when it is
        // shown again.
        MasterFragment top = getPrimaryFragment();
        if (top != null) {
            top.dispatchDeactivate();
            transaction.hide(top);
        }
        transaction.add(containerResId, fragment);
        transaction.commitAllowingStateLoss();
        fragments.add(fragment);
        fragment.dispatchActivate();
        notifyStackChanged();
    }

    /**
     * Removes every fragment of the stack, then shows this one as its only entry.
     */
    public void resetAndStartFragment(MasterFragment fragment) {
        checkInstalled();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        MasterFragment top = getPrimaryFragment();
        if (top != null) {
            // Only the top was active, so only it gets onDeactivate; the pages below are removed
            // without one.
            top.dispatchDeactivate();
        }
        for (IMasterFragment old : fragments) {
            remove(transaction, (Fragment) old);
        }
        fragments.clear();
        transaction.add(containerResId, fragment);
        transaction.commitAllowingStateLoss();
        fragments.add(fragment);
        fragment.dispatchActivate();
        notifyStackChanged();
    }

    /**
     * Removes the fragment from the stack; the one below it is shown again if it was the top.
     * Finishing the last fragment finishes the activity.
     */
    public void finishFragment(IMasterFragment fragment) {
        // An unknown or already finished fragment is ignored, so a second finish has no effect.
        int index = fragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        // The bottom fragment is not removed; the activity finishes with it still in the list.
        if (fragments.size() == 1) {
            activity.finish();
            return;
        }
        // This is taken before removal, so finishing a fragment from the middle leaves the visible
        // top untouched.
        boolean wasTop = index == fragments.size() - 1;
        ((MasterFragment) fragment).dispatchDeactivate();
        fragments.remove(index);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        remove(transaction, (Fragment) fragment);
        // After the removal this is the fragment that was below, which is still hidden and must be
        // shown.
        MasterFragment top = getPrimaryFragment();
        if (wasTop && top != null) {
            transaction.show(top);
        }
        transaction.commitAllowingStateLoss();
        if (wasTop && top != null) {
            top.dispatchActivate();
        }
        notifyStackChanged();
    }

    /**
     * Gives back to the top fragment when there is one to go back to; returns false otherwise.
     */
    public boolean dispatchBackPressed() {
        if (fragments.size() > 1) {
            fragments.get(fragments.size() - 1).onBackPressed();
            return true;
        }
        return false;
    }

    public List<IMasterFragment> getFragments() {
        // Returns an unmodifiable snapshot, so later stack changes do not appear in it.
        return Collections.unmodifiableList(new ArrayList<>(fragments));
    }

    public MasterFragment getPrimaryFragment() {
        return fragments.isEmpty() ? null : (MasterFragment) fragments.get(fragments.size() - 1);
    }

    public void setBackStackListener(IBackStackListener backStackListener) {
        this.backStackListener = backStackListener;
    }

    /**
     * Removes the fragment together with the fragments that it put into containers of its own view
     * (pages in the same FragmentManager).
     */
    private void remove(FragmentTransaction transaction, Fragment fragment) {
        View root = fragment.getView();
        if (root != null) {
            for (Fragment other : getFragmentManager().getFragments()) {
                // Id 0 marks fragments added without a container; findViewById finds containers
                // that lie inside this fragment's view.
                if (other != fragment && other.getId() != 0 && root.findViewById(other.getId()) != null) {
                    transaction.remove(other);
                }
            }
        }
        transaction.remove(fragment);
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    private void checkInstalled() {
        if (!installed) {
            throw new IllegalStateException("FragmentMaster is not installed");
        }
    }

    private void notifyStackChanged() {
        // The listener gets the size minus one, e.g. 0 when only the home fragment is stacked.
        activity.onFragmentStackChanged(fragments.size());
        if (backStackListener != null) {
            backStackListener.onBackStackChanged(fragments.size() - 1);
        }
    }
}
