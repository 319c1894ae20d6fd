/*
 * Stand-in for the ViewBindingPropertyDelegate library (dev.androidbroadcast.vbpd), which no registry here serves:
 * the members the app calls. Bindings are made on first read and dropped when a fragment's view is destroyed.
 */
package dev.androidbroadcast.vbpd

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

interface ViewBindingProperty<in R : Any, out T : ViewBinding> : ReadOnlyProperty<R, T> {
    fun clear()
}

open class LazyViewBindingProperty<in R : Any, T : ViewBinding>(
    private val viewBinder: (R) -> T
) : ViewBindingProperty<R, T> {

    private var viewBinding: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T =
        viewBinding ?: viewBinder(thisRef).also { viewBinding = it }

    override fun clear() {
        viewBinding = null
    }
}

class EagerViewBindingProperty<in R : Any, out T : ViewBinding>(
    private val viewBinding: T
) : ViewBindingProperty<R, T> {

    override fun getValue(thisRef: R, property: KProperty<*>): T = viewBinding

    override fun clear() = Unit
}

/** Bound to the fragment's view; cleared after the view lifecycle ends, so onDestroyView can still use it. */
private class FragmentViewBindingProperty<in F : Fragment, T : ViewBinding>(
    viewBinder: (F) -> T
) : LazyViewBindingProperty<F, T>(viewBinder) {

    private var observedOwner: LifecycleOwner? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        val owner = thisRef.viewLifecycleOwner
        if (observedOwner !== owner) {
            clear()
            observedOwner = owner
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    Handler(Looper.getMainLooper()).post {
                        if (observedOwner === owner) {
                            observedOwner = null
                            clear()
                        }
                    }
                }
            })
        }
        return super.getValue(thisRef, property)
    }
}

fun <F : Fragment, T : ViewBinding> F.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<F, T> =
    FragmentViewBindingProperty { fragment -> vbFactory(fragment.requireView()) }

/** The fragment's own view, also for a DialogFragment that shows it in a dialog. */
fun <F : Fragment, T : ViewBinding> F.viewBindingFragment(vbFactory: (View) -> T): ViewBindingProperty<F, T> =
    FragmentViewBindingProperty { fragment -> vbFactory(fragment.requireView()) }

fun <F : Fragment, T : ViewBinding> F.fragmentViewBinding(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    FragmentViewBindingProperty(viewBinder)

/** Bound to the root of the activity's content view. */
fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<A, T> =
    LazyViewBindingProperty { activity ->
        vbFactory(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
