/*
 * Implements AppModule as a map of factories keyed by KClass. Each factory resolves its
 * dependencies through this module's own getProvider at call time. For example, invoking the
 * VideoPlayer factory pulls Context, which pulls ValvoroSDK, and builds a new player on every
 * invocation.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import android.util.Log
import kotlin.reflect.KClass
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

internal class AppModuleImpl : AppModule, DiModule {

    private val providers = mutableMapOf<KClass<*>, () -> Any>()
    private var modules: List<DiModule>? = null

    init {
        providers[ValvoroSDK::class] = { provideApplication() }
        providers[Context::class] = { provideContext(getProvider(ValvoroSDK::class)()) }
        providers[VideoPlayer::class] = { provideVideoPlayer(getProvider(Context::class)()) }
    }

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }

    override fun <T : Any> getProvider(clazz: KClass<T>): () -> T {
        Log.d("DI", "getProvider запрашивает: ${clazz.simpleName}. Доступные провайдеры: ${
            providers.keys.joinToString { it.simpleName ?: "null" }
        }")
        // Lookup needs the exact KClass key, so asking for a subtype or supertype of a registered
        // class throws IllegalArgumentException. Every call also logs the requested name and all
        // registered keys.
        val provider = providers[clazz] as? () -> T
            ?: throw IllegalArgumentException("No provider for ${clazz.simpleName}")
        return provider
    }

}
