package ru.syvovio.client.features.root.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.syvovio.client.utils.L

/**
 * Базовый класс ViewModel с поддержкой безопасных корутин.
 * Ошибки корутин передаются в [handleException] на главном потоке.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Инициализация и старт корутины.
     * Если что-то произошло, вызываем [handleException]
     */
    protected fun launchSafe(
            context: CoroutineContext = Dispatchers.Default,
            block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(context + exceptionHandler) {
        block.invoke(this)
    }

    /**
     * Внутренняя обработка ошибки корутины.
     * По умолчанию пишет ошибку в лог.
     */
    protected open fun handleException(throwable: Throwable) = L.e(throwable)

    /**
     * Added to every launchSafe context so uncaught failures reach handleException instead of
     * crashing; cancellation exceptions never reach a handler.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A fresh Main scope, not viewModelScope, so handleException still runs on the main
            // thread after the failing job's scope is cancelled.
            CoroutineScope(Dispatchers.Main).launch {
                // Resolves to the outer one-argument handleException, so subclasses' overrides
                // receive the error.
                handleException(exception)
            }
        }
    }
}
