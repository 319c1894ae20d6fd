/*
 * Hands out provider functions stored by requested class, logging each request with the classes
 * held; initModules keeps the list of sibling modules for later lookups.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.util.Log
import kotlin.reflect.KClass

class RepositoryModuleImpl : RepositoryModule, DiModule {
    private lateinit var modules: List<DiModule>

    private val providers = mutableMapOf<KClass<*>, () -> Any>() // Для каждого интерфейса - своя функция-провайдер.

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }

    /**
     * Returns the function itself, not a built value, so the caller decides when to invoke it; a
     * class with no entry throws IllegalArgumentException.
     */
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
}
