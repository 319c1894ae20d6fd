/*
 * Contract for modules: receive the whole module list, and return a factory for a requested class.
 */
package ru.welsavia.channelone.tv1player.di.module

import kotlin.reflect.KClass

interface DiModule {

    fun initModules(modules: List<DiModule>)

    fun <T : Any> getProvider(clazz: KClass<T>): () -> T
}
