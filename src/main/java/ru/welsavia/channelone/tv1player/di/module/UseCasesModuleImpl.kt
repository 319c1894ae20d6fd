/*
 * Fills a class-to-provider map in its init block and serves those providers through getProvider.
 * Registration only stores lambdas. The ConfigParser and PreferencesHelper lambdas read the
 * sibling module list: they get an OkHttpClient from DiHttpModuleImpl and a Context from
 * AppModuleImpl. So initModules must run before either provider is invoked, or the lateinit list
 * throws.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import android.util.Log
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

class UseCasesModuleImpl : UseCasesModule, DiModule {
    private lateinit var modules: List<DiModule>

    private val providers = mutableMapOf<KClass<*>, () -> Any>() // Для каждого интерфейса - своя функция-провайдер.

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }

    override fun <T : Any> getProvider(clazz: KClass<T>): () -> T {
        Log.d(
            "DI",
            "getProvider запрашивает: ${clazz.simpleName}. Доступные провайдеры: " +
                providers.keys.joinToString { it.simpleName ?: "null" }
        )
        // Если в providers нет реализации запрашиваемого интерфейса - выбрасываем исключение.
        val provider: () -> T = providers[clazz] as? () -> T
            ?: throw IllegalArgumentException("No provider for ${clazz.simpleName}")
        return provider
    }

    /**
     * This block must stay below the providers declaration, because Kotlin runs initializers in
     * textual order; placed above it, the map would still be null here.
     */
    init {
        providers[ApiMustacheResolver::class] = { provideApiMustacheResolver() }

        // first throws NoSuchElementException if the list has no DiHttpModuleImpl.
        providers[ConfigParser::class] = {
            this.modules.first { it is DiHttpModuleImpl }.let { module ->
                provideConfigParser((module as DiHttpModuleImpl).getProvider(OkHttpClient::class)())
            }
        }

        providers[PreferencesHelper::class] = {
            this.modules.first { it is AppModuleImpl }.let { module ->
                provideSharedPreferences((module as AppModuleImpl).getProvider(Context::class)())
            }
        }

        providers[TimeCountsResolver::class] = { provideTimeCountsResolver() }

        // Resolved through this module's own map, so each tracker manager gets a freshly built
        // TimeCountsResolver.
        providers[StatisticTrackerManager::class] = {
            provideStatisticTrackerManager(getProvider(TimeCountsResolver::class)())
        }
    }
}
