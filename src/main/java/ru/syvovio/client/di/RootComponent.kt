/*
 * Declares the activity-level subgraph built from RootModule under the app component. It injects
 * the root activity and the player, auth and related fragments, and it exposes a ViewModelFactory
 * and a VodStarter. Objects scoped with @RootScope live as long as one instance of this component,
 * until Injector replaces or clears it.
 */
package ru.syvovio.client.di

import dagger.Subcomponent
import ru.syvovio.client.di.modules.RootModule
import ru.syvovio.client.di.modules.mvvm.ViewModelFactory
import ru.syvovio.client.di.scopes.RootScope
import ru.syvovio.client.features.auth.BaseAuthFragment
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment
import ru.syvovio.client.features.videoplayer.vod.VodPlayerFragment
import ru.syvovio.client.features.videoplayer.vod.VodStarter
import ru.syvovio.client.features.valvoro.ValvoroFragment

@RootScope
@Subcomponent(
    modules = [RootModule::class]
)
interface RootComponent {

    fun inject(activity: RootActivity)
    fun inject(vodPlayerFragment: VodPlayerFragment)
    fun inject(streamPlayerFragment: StreamPlayerFragment)
    fun inject(valvoroFragment: ValvoroFragment)
    fun inject(fragmentAuth: BaseAuthFragment)

    val viewModelFactory: ViewModelFactory

    val vodStarter: VodStarter

    /**
     * RootModule takes an activity, so Dagger cannot create it itself, and build() fails unless
     * rootModule() was called first.
     */
    @Subcomponent.Builder
    interface Builder {

        fun rootModule(rootModule: RootModule): Builder
        fun build(): RootComponent
    }
}
