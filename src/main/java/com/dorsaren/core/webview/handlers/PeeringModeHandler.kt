/*
 * Resolves a pending peering-mode request by resuming the waiting caller with the mode taken from
 * the JS reply, with no checks or side effects.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.PeeringModeResolveParams
import kotlin.coroutines.resume

internal class PeeringModeHandler: BaseResolveHandler<PeeringModeResolveParams>(PeeringModeResolveParams::class) {

    override suspend fun doHandle(
        context: SendMessageContext,
        resolveResult: PeeringModeResolveParams
    ) {
        context.continuation.resume(resolveResult.mode)
    }
}
