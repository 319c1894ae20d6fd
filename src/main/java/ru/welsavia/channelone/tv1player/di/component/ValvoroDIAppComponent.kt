/*
 * Builds the app graph from five module instances and, during construction, hands each one the
 * full module list in a fixed order. The ViewModelFactory comes from the ViewModel module's
 * provider and is exposed as a property. inject copies that factory into the fragment's
 * viewModelFactory property.
 */
package ru.welsavia.channelone.tv1player.di.component

import ru.welsavia.channelone.tv1player.di.module.AppModuleImpl
import ru.welsavia.channelone.tv1player.di.module.DiHttpModuleImpl
import ru.welsavia.channelone.tv1player.di.module.DiModule
import ru.welsavia.channelone.tv1player.di.module.RepositoryModuleImpl
import ru.welsavia.channelone.tv1player.di.module.UseCasesModuleImpl
import ru.welsavia.channelone.tv1player.di.module.ViewModelModuleImpl
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory

internal class ValvoroDIAppComponent : AppComponent {

    private val modules: List<DiModule> = listOf(
        AppModuleImpl(),
        DiHttpModuleImpl(),
        RepositoryModuleImpl(),
        ViewModelModuleImpl(),
        UseCasesModuleImpl()
    )

    init {
        // Each first() searches a list built just above that holds exactly one instance of each
        // module type, so it cannot come up empty.
        modules.filterIsInstance<AppModuleImpl>().first().initModules(modules)
        modules.filterIsInstance<DiHttpModuleImpl>().first().initModules(modules)
        modules.filterIsInstance<RepositoryModuleImpl>().first().initModules(modules)
        modules.filterIsInstance<ViewModelModuleImpl>().first().initModules(modules)
        modules.filterIsInstance<UseCasesModuleImpl>().first().initModules(modules)
    }

    /**
     * lazy calls the provider only on first read, after init has run, and caches the result, so
     * every inject call receives the same factory instance.
     */
    override val viewModelFactory: ViewModelFactory by lazy {
        modules.filterIsInstance<ViewModelModuleImpl>()
            .first()
            .getProvider(ViewModelFactory::class).invoke()
    }

    override fun inject(target: ValvoroTVPlayerFragment) {
        target.viewModelFactory = viewModelFactory
    }
}
