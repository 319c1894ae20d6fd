package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.JsRawResolveMessage
import java.util.concurrent.ConcurrentHashMap

class MessagesResolver {
    private val resolveMessages = ConcurrentHashMap<String, SendMessageContext>()

    fun registerMessageContext(context: SendMessageContext) {
        // A later context with the same requestId replaces the earlier one.
        resolveMessages[context.message.requestId] = context
    }

    /**
     * Returns null when no context was registered under this requestId. The entry is removed from
     * the map on lookup.
     */
    fun resolveContext(rawResolveMessage: JsRawResolveMessage): SendMessageContext? {
        return resolveMessages.remove(rawResolveMessage.requestId)
    }

}
