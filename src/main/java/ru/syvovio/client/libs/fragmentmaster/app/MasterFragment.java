/*
 * Base class for stacked pages. It turns FragmentMaster's activate and deactivate calls into
 * onActivate and onDeactivate at a time when the view exists. Two flags carry state between the
 * dispatch calls and onResume: active mirrors the stack, and activatePending marks an onActivate
 * that is owed but not yet delivered.
 */
package ru.syvovio.client.libs.fragmentmaster.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * A page of the FragmentMaster stack. onActivate runs once the fragment is on top and its view
 * exists; onDeactivate runs when another fragment covers it or it leaves the stack.
 */
public class MasterFragment extends Fragment implements IMasterFragment {

    private boolean active;
    private boolean activatePending;

    public MasterFragment() {
    }

    public FragmentMaster getFragmentMaster() {
        Activity activity = getActivity();
        // This is null outside a MasterActivity or while detached, and finish then does nothing.
        if (activity instanceof MasterActivity) {
            return ((MasterActivity) activity).getFragmentMaster();
        }
        return null;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    /**
     * By default back closes this fragment.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        FragmentMaster fragmentMaster = getFragmentMaster();
        if (fragmentMaster != null) {
            fragmentMaster.finishFragment(this);
        }
    }

    void dispatchActivate() {
        active = true;
        if (getView() != null && isResumed()) {
            activatePending = false;
            onActivate();
        } else {
            // The view is not there yet: activation waits for onResume.
            activatePending = true;
        }
    }

    void dispatchDeactivate() {
        // Deactivating twice, or a page that was never activated, has no effect.
        if (!active) {
            return;
        }
        active = false;
        // An activation that never reached onActivate is cancelled, so onDeactivate is never
        // called without a prior onActivate.
        if (activatePending) {
            activatePending = false;
            return;
        }
        onDeactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activatePending && active) {
            activatePending = false;
            onActivate();
        }
    }
}
