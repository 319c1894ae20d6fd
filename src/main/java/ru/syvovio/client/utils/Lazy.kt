package ru.syvovio.client.utils

/**
 * A lazy value without synchronisation, for values read from one thread only.
 */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
