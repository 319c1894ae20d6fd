/*
 * Declares what the app graph exposes: a ViewModelFactory, and injection of that factory into the
 * player fragment.
 */
package ru.welsavia.channelone.tv1player.di.component

import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory

interface AppComponent {

    val viewModelFactory: ViewModelFactory

    fun inject(fragment: ValvoroTVPlayerFragment)
}
