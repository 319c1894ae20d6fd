/*
 * Adapts FragmentManager.FragmentLifecycleCallbacks to a single lambda fired from
 * onFragmentViewCreated. It passes the callbacks object itself, so the lambda can call
 * unregisterFragmentLifecycleCallbacks with it. No other lifecycle event is forwarded.
 */
package ru.syvovio.client.features.valvoro

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Calls the block with itself and the fragment each time a fragment's view is created, so the
 * block can unregister it once it found the fragment it waits for.
 */
class FragmentViewCreatedListener(
    private val onViewCreated: (callbacks: FragmentManager.FragmentLifecycleCallbacks, fragment: Fragment) -> Unit
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        onViewCreated(this, f)
    }
}
