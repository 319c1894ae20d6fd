/*
 * Lets Java callers run a blocking Supplier off the main thread and get its result, or any
 * Exception it throws, back on the main thread without touching coroutines directly. The public
 * @JvmStatic overloads only choose a scope, either the application-wide one from Injector or the
 * caller's lifecycleScope, and fill omitted callbacks with null. All of them end in the private
 * doAsync that takes a CoroutineScope, which does the launch and the thread switches. The supplier
 * always runs first, and a callback runs only after it finishes.
 */
package ru.syvovio.client.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.function.Consumer
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.syvovio.client.di.Injector

object JavaCoroutineCrutch {
    /**
     * Выполняет `doOnBackgroundThread` в application CoroutineScope, потом выполняет `doOnMainThread`.
     * Если возникает ошибка, то выполняет `onError` в UI-потоке.
     * "Протекает" на время выполнения `doOnBackgroundThread`.
     */
    @JvmStatic
    fun <T> doAsync(
        doOnBackgroundThread: Supplier<T>,
        doOnMainThread: Consumer<T>? = null,
        onError: Consumer<Exception>? = null,
    ) {
        doAsync(
            coroutineScope = Injector.appComponent().applicationCoroutineScope(),
            doOnBackgroundThread = doOnBackgroundThread,
            doOnMainThread = doOnMainThread,
            onError = onError
        )
    }

    /**
     * Выполняет `doOnBackgroundThread` в LifecycleScope, потом выполняет `doOnMainThread`.
     * Если возникает ошибка, то выполняет `onError` в UI-потоке.
     * Если за это время вьюшка пропадает, то оба действия не выполняются, а сопрограмма завершается.
     * (зависит от потока, в котором висит сопрограмма)
     */
    @JvmStatic
    fun <T> doAsync(
        lifecycleOwner: LifecycleOwner,
        doOnBackgroundThread: Supplier<T>,
        doOnMainThread: Consumer<T>? = null,
        onError: Consumer<Exception>? = null,
    ) {
        doAsync(
            coroutineScope = lifecycleOwner.lifecycleScope,
            doOnBackgroundThread = doOnBackgroundThread,
            doOnMainThread = doOnMainThread,
            onError = onError
        )
    }

    @JvmStatic
    fun <T> doAsync(lifecycleOwner: LifecycleOwner, doOnBackgroundThread: Supplier<T>) {
        doAsync(lifecycleOwner, doOnBackgroundThread, null, null)
    }

    @JvmStatic
    fun <T> doAsync(
        lifecycleOwner: LifecycleOwner,
        doOnBackgroundThread: Supplier<T>,
        consumer: Consumer<T>?,
    ) {
        doAsync(lifecycleOwner, doOnBackgroundThread, consumer, null)
    }

    @JvmStatic
    fun <T> doAsync(doOnBackgroundThread: Supplier<T>) {
        doAsync(doOnBackgroundThread, null, null)
    }

    @JvmStatic
    fun <T> doAsync(doOnBackgroundThread: Supplier<T>, consumer: Consumer<T>?) {
        doAsync(doOnBackgroundThread, consumer, null)
    }

    private fun <T> doAsync(
        coroutineScope: CoroutineScope,
        doOnBackgroundThread: Supplier<T>,
        doOnMainThread: Consumer<T>? = null,
        onError: Consumer<Exception>? = null,
    ) {
        // If the scope is cancelled while get() is running, withContext throws
        // CancellationException on entry. That exception is an Exception, so it is caught, and the
        // withContext inside the catch throws it again, so neither callback runs.
        coroutineScope.launch(Dispatchers.Default) {
            try {
                // get() blocks a Default pool thread. Any Exception it throws skips doOnMainThread
                // and goes straight to onError.
                val result = doOnBackgroundThread.get()
                withContext(Dispatchers.Main) {
                    // A null doOnMainThread throws the result away. An exception thrown by the
                    // consumer itself also falls into the catch below, so onError can run after
                    // doOnMainThread has started.
                    doOnMainThread?.accept(result)
                }
            } catch (e: Exception) {
                // When onError is null, exceptions are dropped silently. A Throwable that is not
                // an Exception, such as an Error, is not caught here.
                withContext(Dispatchers.Main) {
                    onError?.accept(e)
                }
            }
        }
    }
}
