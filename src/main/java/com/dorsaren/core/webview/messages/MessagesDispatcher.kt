/*
 * Routes each parsed JS message to the handler for its method and funnels every answer into one
 * unbounded channel, exposed as a flow. Sync and error results are sent before dispatchMessages
 * returns. Async results are collected in a private IO scope. release cancels that scope and
 * closes the channel, so any dispatch after it fails on the closed channel.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.NativeResolveMessage
import com.dorsaren.core.webview.handlers.HandlerResult
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.errorMessage
import com.dorsaren.core.webview.handlers.invalidMessageType
import com.dorsaren.core.webview.handlers.toJsRepresentedError
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Runs each JS message through the handler of its method, in the order they come, and puts the
 * answers on [results]. Answers that come later (downloads) are collected apart, so they don't
 * hold up the next messages.
 */
internal class MessagesDispatcher(
    private val handlers: Handlers,
    schedulersProvider: SchedulersProvider,
) {
    /**
     * SupervisorJob keeps one failing async collection from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + schedulersProvider.io() + CoroutineName("MessagesDispatcher"))
    /**
     * UNLIMITED capacity means send never waits for the collector while the channel is open.
     */
    private val resultsChannel = Channel<NativeMessage>(Channel.UNLIMITED)

    /**
     * receiveAsFlow gives each message to one collector only, so a second collector would split
     * the answers between them.
     */
    val results: Flow<NativeMessage> = resultsChannel.receiveAsFlow()

    suspend fun dispatchMessages(message: JsMessage) {
        val handler = handlers.getHandler(message.method)
        if (handler == null) {
            // An unknown method still gets an answer: INVALID_MESSAGE_TYPE for the same request
            // id.
            resultsChannel.send(message.requestId.errorMessage(invalidMessageType(message.method)))
            return
        }
        when (val result = handler.invoke(message)) {
            is HandlerResult.Sync -> resultsChannel.send(result.resolveMessage)
            is HandlerResult.Error -> resultsChannel.send(result.errorMessage)
            is HandlerResult.Void -> Unit
            is HandlerResult.Async -> scope.launch {
                // catch sees only upstream failures. It turns one into a single UNKNOWN error for
                // this request, which ends the stream.
                result.result
                    .catch { error -> emit(NativeResolveMessage(result.requestId, toJsRepresentedError(error))) }
                    .collect { resultsChannel.send(it) }
            }
        }
    }

    fun release() {
        scope.cancel()
        resultsChannel.close()
    }
}
