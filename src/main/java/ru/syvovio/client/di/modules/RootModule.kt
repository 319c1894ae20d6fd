/*
 * Binds the RootActivity passed to the constructor under several roles, so root-scoped code
 * reaches the activity through these interfaces. Each provider returns that same object, so
 * RootActivity must implement every returned type. One module instance belongs to one activity.
 * The included modules add their bindings to the same component.
 */
package ru.syvovio.client.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.syvovio.client.di.modules.mvvm.ViewModelModule
import ru.syvovio.client.di.qualifiers.Activity
import ru.syvovio.client.di.scopes.RootScope
import ru.syvovio.client.features.age_pin.AgePinService
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.videoplayer.FullscreenService
import ru.syvovio.client.features.videoplayer.OrientationService
import ru.syvovio.client.ui.base.FragmentHelper

@Module(
    includes = [
        ViewModelModule::class,
        AuthContractModule::class,
    ],
)
class RootModule(private val activity: RootActivity) {

    @Provides
    @RootScope
    @Activity
    fun provideContext(): Context = activity

    @Provides
    @RootScope
    fun provideRootHelper(): RootHelper = activity

    @Provides
    @RootScope
    fun provideFragmentHelper(): FragmentHelper = activity

    @Provides
    @RootScope
    fun provideFullscreenService(): FullscreenService = activity

    @Provides
    @RootScope
    fun provideOrientationService(): OrientationService = activity

    @Provides
    @RootScope
    fun provideAgePinService(): AgePinService = activity
}
