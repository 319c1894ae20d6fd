/*
 * Ties back handling to the FragmentMaster stack size through a callback that stays disabled until
 * two fragments are stacked.
 */
package ru.syvovio.client.libs.fragmentmaster.app;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that hosts a FragmentMaster. While more than one fragment is stacked, back goes to the
 * top fragment; with one left, back is handled as usual (the activity closes).
 */
public class MasterActivity extends AppCompatActivity {

    private FragmentMaster fragmentMaster;

    /**
     * It starts disabled, so back closes the activity until a stack change enables it.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getFragmentMaster().dispatchBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this activity as owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    public FragmentMaster getFragmentMaster() {
        // Created lazily, one per activity instance, so a recreated activity starts with a new,
        // empty stack.
        if (fragmentMaster == null) {
            fragmentMaster = new FragmentMaster(this);
        }
        return fragmentMaster;
    }

    void onFragmentStackChanged(int size) {
        backCallback.setEnabled(size > 1);
    }
}
