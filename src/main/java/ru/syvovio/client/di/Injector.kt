/*
 * Keeps the live Dagger components in process-wide mutable fields so that Android classes can
 * reach them. initAppComponent must run first, because the root and video player components are
 * built as children of the app component. Each accessor throws until its component has been
 * initialised. The clear methods drop a child component, so the next init builds a fresh one with
 * new scoped instances.
 */
package ru.syvovio.client.di

import ru.syvovio.client.common.App
import ru.syvovio.client.di.modules.AppModule
import ru.syvovio.client.di.modules.RootModule
import ru.syvovio.client.features.root.RootActivity

@Suppress("StaticFieldLeak")
object Injector {

    private var appComponent: AppComponent? = null
    private var rootComponent: RootComponent? = null

    private var videoPlayerComponent: VideoPlayerComponent? = null

    @JvmStatic
    fun initAppComponent(app: App): AppComponent {
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(app))
            .build()
        return appComponent!!
    }

    /**
     * Each call builds a new component around the given activity and replaces the previous one,
     * discarding its scoped objects.
     */
    fun initRootComponent(activity: RootActivity): RootComponent {
        rootComponent = appComponent().rootModuleBuilder()
            .rootModule(RootModule(activity))
            .build()
        return rootComponent!!
    }

    fun initVideoPlayerComponent() {
        videoPlayerComponent = appComponent().videoPlayerBuilder().build()
    }

    /**
     * After clearing, rootComponent() throws until initRootComponent runs again.
     */
    fun clearRootComponent() {
        rootComponent = null
    }

    fun clearVideoPlayerComponent() {
        videoPlayerComponent = null
    }

    fun appComponent() = appComponent
        ?: throw RuntimeException("AppComponent must be initialized before!")

    fun rootComponent() = rootComponent
        ?: throw RuntimeException("RootComponent must be initialized before!")

    fun videoPlayerComponent() = videoPlayerComponent
        ?: throw RuntimeException("VideoPlayerComponent must be initialized before!")
}
