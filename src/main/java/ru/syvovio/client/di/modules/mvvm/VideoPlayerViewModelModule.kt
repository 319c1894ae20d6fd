/*
 * Dagger module that exposes ViewModelFactory as the ViewModelProvider.Factory and adds the two
 * VOD view models to the class-keyed provider map that the factory reads.
 */
package ru.syvovio.client.di.modules.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import ru.syvovio.client.features.videoplayer.vod.VodContainerViewModel
import ru.syvovio.client.features.videoplayer.vod.VodPlayerViewModel

@Module
internal interface VideoPlayerViewModelModule {
    @Binds
    fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Each key must name the class of the bound parameter, because the factory casts whatever the
     * provider returns to the requested type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(VodContainerViewModel::class)
    fun bindVodContainerViewModel(vodContainerViewModel: VodContainerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VodPlayerViewModel::class)
    fun bindVodPlayerViewModel(vodPlayerViewModel: VodPlayerViewModel): ViewModel
}
