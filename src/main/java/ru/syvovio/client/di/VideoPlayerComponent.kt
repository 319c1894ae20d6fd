/*
 * Declares a separate subgraph for the VOD player fragment, built from VideoPlayerViewModelModule,
 * with its own ViewModelFactory. Its builder takes no module, so Injector builds it with no
 * arguments.
 */
package ru.syvovio.client.di

import dagger.Subcomponent
import ru.syvovio.client.di.modules.mvvm.VideoPlayerViewModelModule
import ru.syvovio.client.di.modules.mvvm.ViewModelFactory
import ru.syvovio.client.di.scopes.RootScope
import ru.syvovio.client.features.videoplayer.vod.VodPlayerFragment

@RootScope
@Subcomponent(
    modules = [VideoPlayerViewModelModule::class]
)
interface VideoPlayerComponent {

    fun inject(activity: VodPlayerFragment)

    val viewModelFactory: ViewModelFactory

    @Subcomponent.Builder
    interface Builder {

        fun build(): VideoPlayerComponent
    }
}
