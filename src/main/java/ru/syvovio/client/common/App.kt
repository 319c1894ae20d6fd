/*
 * Boots the app process. Every process stores the singleton and initializes preferences. Only the
 * main process then sets up logging, builds the dependency component, and starts the event-bus
 * subscriber, the notification channel and the Valvoro SDK. The class also supplies Coil's
 * singleton image loader, and exposes a shared toast and a cached Play Services check through
 * inst.
 */
package ru.syvovio.client.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.widget.Toast
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.greenrobot.eventbus.EventBus
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.syvovio.client.di.Injector
import ru.syvovio.client.model.LayerModel
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.logging.ReleaseTimberTree
import ru.syvovio.client.utils.logging.TimberLogReceiver
import ru.syvovio.client.utils.unsafeLazy
import timber.log.Timber

class App : Application(), SingletonImageLoader.Factory {

    /**
     * Created on first use and then reused, so repeated showToast calls change the text of one
     * Toast rather than building new ones.
     */
    private val toast: Toast by unsafeLazy { Toast.makeText(this, null, Toast.LENGTH_SHORT) }
    /**
     * Checked once and cached for the life of the process, so an install or update of Play
     * Services made later is not seen until a restart.
     */
    private val playServicesAvailable by unsafeLazy { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS }

    /** Признак, что приложение было открыто с помощью пуша. */
    @JvmField
    var fromPushFlag = false

    override fun onCreate() {
        super.onCreate()
        // Set before the process check so that inst is usable in every process, including
        // secondary ones that return early below.
        inst = this
        PreferencesManager.init(this)

        // A process whose name differs from the package name stops here, so the logging, component
        // and services below exist only in the main process.
        if (!isMainProcess()) {
            return
        }

        initLogging()

        // The component is built before initServices runs, and its feature-flag and
        // database-optimization services are initialized as soon as it exists.
        Injector.initAppComponent(this).apply {
            featureFlagsService().init()
            databaseOptimizationService().init()
        }

        initServices()
    }

    /**
     * Coil asks this factory for its singleton loader. The result adds SVG decoding to the default
     * components and turns on crossfade.
     */
    override fun newImageLoader(context: Context): coil3.ImageLoader {
        return ImageLoader.Builder(context)
            .components { add(SvgDecoder.Factory()) }
            .crossfade(true)
            .build()
    }

    fun isPlayServicesAvailable() = playServicesAvailable

    fun showToast(res: Int) = showToast(getString(res))

    /**
     * Null, empty and whitespace-only strings are ignored, so no blank toast is shown.
     */
    fun showToast(s: String?) {
        if (!s.isNullOrBlank()) {
            toast.setText(s)
            toast.show()
        }
    }

    private fun initServices() {
        EventBus.getDefault().register(LayerModel())
        NotificationHelper.createNotificationChannel()
        ValvoroSDK.init(this)
    }

    private fun initLogging() {
        L.configure(L.LogMode.ERROR_ONLY, TimberLogReceiver())

        Timber.plant(ReleaseTimberTree())
    }

    /**
     * Relies on the main process being named after the package. A process started under a custom
     * name does not match.
     */
    @Suppress("DEPRECATION")
    private fun isMainProcess(): Boolean = packageName == getCurrentProcessName()

    @Suppress("DEPRECATION")
    private fun getCurrentProcessName(): String? {
        // Finds this process's entry by pid. It returns null when there is no match, which
        // isMainProcess treats as not main.
        val pid = Process.myPid()
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses.find { it.pid == pid }?.processName
    }

    companion object {
        /**
         * Assigned only in onCreate. Because the property is lateinit, reading it earlier throws.
         */
        @JvmStatic
        lateinit var inst: App
            private set
    }
}
