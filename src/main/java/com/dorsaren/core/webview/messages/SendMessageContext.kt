/*
 * Holds a message sent to JavaScript, the continuation to resume when its reply arrives, and extra
 * params.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.NativeSendMessage
import kotlin.coroutines.Continuation

class SendMessageContext(
    val message: NativeSendMessage,
    val continuation: Continuation<Any>,
    val params: Any?
)
