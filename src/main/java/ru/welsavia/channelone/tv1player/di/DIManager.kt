/*
 * Holds a process-wide registry of components keyed by their Java class, and a later registration
 * for the same class replaces the earlier entry.
 */
package ru.welsavia.channelone.tv1player.di

object DIManager {
    val components: MutableMap<Class<*>, Any> = mutableMapOf()

    inline fun <reified T> getComponent(): T {
        // The reified safe cast checks the stored value against T, so a missing or mismatched
        // entry ends in IllegalStateException.
        val component = components[T::class.java] as? T
            ?: error("Component ${T::class.java.name} not initialized")
        return component
    }

    fun <T : Any> registerComponent(clazz: Class<T>, component: T) {
        components[clazz] = component
    }

    inline fun <reified T : Any> registerComponent(component: T) {
        components[T::class.java] = component
    }
}
