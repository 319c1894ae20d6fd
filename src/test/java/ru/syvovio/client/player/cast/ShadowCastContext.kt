/*
 * Robolectric routes calls on CastContext to this shadow. State queries and listener registration
 * are answered from its own fields, and moveTo changes the state and notifies the listeners.
 * install builds a CastContext without running any constructor, attaches a fresh shadow to it and
 * makes it what getSharedInstance returns. It must therefore run before the code under test asks
 * for the shared context.
 */
package ru.syvovio.client.player.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test double of the cast framework's CastContext: the real one loads its engine from Google Play
 * services, which the JVM doesn't have. It holds a cast state that a test moves and tells the
 * registered listeners; there is no session, so nothing reaches a receiver.
 */
@Implements(CastContext::class)
class ShadowCastContext {

    private val listeners = mutableListOf<CastStateListener>()
    /**
     * The state stays at no devices available until a test calls moveTo.
     */
    private var state = CastState.NO_DEVICES_AVAILABLE

    @Implementation
    fun getCastState(): Int = state

    @Implementation
    fun addCastStateListener(listener: CastStateListener) {
        listeners += listener
    }

    @Implementation
    fun removeCastStateListener(listener: CastStateListener) {
        listeners -= listener
    }

    @Implementation
    fun getSessionManager(): SessionManager? = null

    fun moveTo(newState: Int) {
        state = newState
        // Iterates over a copy, so a listener that removes itself or adds another during the
        // callback does not disturb the loop.
        listeners.toList().forEach { it.onCastStateChanged(newState) }
    }

    companion object {
        /**
         * Null until install runs, so getSharedInstance returns null before then.
         */
        private var shared: CastContext? = null

        @JvmStatic
        @Implementation
        fun getSharedInstance(): CastContext? = shared

        /** Makes a CastContext whose calls this shadow answers, and shares it as the app's. */
        fun install(): ShadowCastContext {
            // Unsafe.allocateInstance creates the object without calling a constructor, so none of
            // CastContext's own initialisation runs.
            val unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null) as sun.misc.Unsafe
            val context = unsafe.allocateInstance(CastContext::class.java) as CastContext
            val shadow = ShadowCastContext()
            // Robolectric keeps an instrumented object's shadow in its __robo_data__ field.
            // Setting it ties this shadow to the new context, so its @Implementation methods
            // answer that context's calls.
            CastContext::class.java.getDeclaredField("__robo_data__").apply { isAccessible = true }
                .set(context, shadow)
            shared = context
            return shadow
        }
    }
}
