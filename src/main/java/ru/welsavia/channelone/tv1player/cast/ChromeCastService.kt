/*
 * Wraps the AndroidX MediaRouter to find routes that support the given cast receiver.
 * startDiscovery registers an actively discovering callback that fires on every route added,
 * removed or changed. getDevices reads the matching routes, selectDevice picks one by id, and
 * release stops the callbacks.
 */
package ru.welsavia.channelone.tv1player.cast

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent

/**
 * Looks for cast devices that run the receiver application of the config's caf_sender. Must be
 * used on the main thread.
 */
class ChromeCastService(context: Context, receiverApplicationId: String) {

    /**
     * Uses the application context, so the router held here does not keep an Activity alive.
     */
    private val mediaRouter = MediaRouter.getInstance(context.applicationContext)
    private val selector = MediaRouteSelector.Builder()
        .addControlCategory(CastMediaControlIntent.categoryForCast(receiverApplicationId))
        .build()
    private var onDevicesChanged: (() -> Unit)? = null

    /**
     * All three route events lead to the same refresh; the caller re-reads getDevices to see what
     * changed.
     */
    private val callback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = notifyChanged()
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) = notifyChanged()
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = notifyChanged()
    }

    fun startDiscovery(onDevicesChanged: () -> Unit) {
        this.onDevicesChanged = onDevicesChanged
        // The request-discovery flag makes the router scan actively for as long as the callback
        // stays registered.
        mediaRouter.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        // Reports once right away, so the caller can read routes that are already known.
        notifyChanged()
    }

    /**
     * The default route, the device itself, is left out; only routes matching the cast selector
     * count.
     */
    fun getDevices(): ArrayList<ChromeCastDeviceViewModel> = ArrayList(
        mediaRouter.routes
            .filter { !it.isDefault && it.matchesSelector(selector) }
            .map { ChromeCastDeviceViewModel(it.id, it.name) }
    )

    fun isAvailableDevices(): Boolean = getDevices().isNotEmpty()

    fun selectDevice(device: ChromeCastDeviceViewModel) {
        // A device whose id is no longer among the routes is silently ignored.
        mediaRouter.routes.firstOrNull { it.id == device.id }?.let { mediaRouter.selectRoute(it) }
    }

    fun release() {
        // After this, no route events reach the caller until startDiscovery runs again.
        mediaRouter.removeCallback(callback)
        onDevicesChanged = null
    }

    private fun notifyChanged() {
        onDevicesChanged?.invoke()
    }
}
