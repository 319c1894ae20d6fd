/*
 * Registers a single provider, for ViewModelFactory. Its lambda takes four dependencies from
 * UseCasesModuleImpl and two from AppModuleImpl out of the sibling list and passes them to
 * provideViewModelFactory. Nothing is resolved at construction; the work happens only when the
 * provider is invoked, and initModules must have run before that. Each invocation builds every
 * dependency anew through the sibling providers.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import android.util.Log
import kotlin.reflect.KClass
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

class ViewModelModuleImpl : ViewModelModule, DiModule {
    /**
     * Read only inside provider lambdas; reading it before initModules throws
     * UninitializedPropertyAccessException.
     */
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

    init {
        // Dependencies are fetched in the order ConfigParser, ApiMustacheResolver,
        // PreferencesHelper, StatisticTrackerManager, Context, VideoPlayer. If a sibling module is
        // missing, first throws NoSuchElementException, and the values built before it are
        // dropped.
        providers[ViewModelFactory::class] = {
            this.modules.first { it is UseCasesModuleImpl }.let { useCasesModule ->
                val configParser = (useCasesModule as UseCasesModuleImpl).getProvider(ConfigParser::class)()

                // Each nested first repeats the same search, so it returns the same module
                // instance as the outer call.
                this.modules.first { module -> module is UseCasesModuleImpl }.let {
                    val apiMustacheResolver = (it as UseCasesModuleImpl).getProvider(ApiMustacheResolver::class)()

                    this.modules.first { module -> module is UseCasesModuleImpl }.let { module ->
                        val preferencesHelper =
                            (module as UseCasesModuleImpl).getProvider(PreferencesHelper::class)()

                        // This call also builds a new TimeCountsResolver inside UseCasesModuleImpl
                        // for the returned tracker manager.
                        this.modules.first { moduleImpl -> moduleImpl is UseCasesModuleImpl }.let { moduleUseCase ->
                            val statisticsTrackerManager =
                                (moduleUseCase as UseCasesModuleImpl).getProvider(StatisticTrackerManager::class)()

                            // Context and VideoPlayer come from AppModuleImpl, which must also be
                            // in the list.
                            this.modules.first { module -> module is AppModuleImpl }.let { appModule ->
                                val context = (appModule as AppModuleImpl).getProvider(Context::class)()

                                this.modules.first { module -> module is AppModuleImpl }.let {
                                    val videoPlayer = (it as AppModuleImpl).getProvider(VideoPlayer::class)()

                                    // This factory is the lambda's value, which getProvider then
                                    // returns cast to the caller's T.
                                    provideViewModelFactory(
                                        configParser = configParser,
                                        apiMustacheResolver = apiMustacheResolver,
                                        preferencesHelper = preferencesHelper,
                                        statisticTrackerManager = statisticsTrackerManager,
                                        context = context,
                                        videoPlayer = videoPlayer
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
