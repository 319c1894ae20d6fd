/*
 * Forwards a JS answer to a peering-mode callback; an answer of any other type is ignored.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.PeeringMode

/** Passes the JS answer to the callback when it is a peering mode. */
internal fun ((PeeringMode) -> Unit).peeringModeCallback(value: Any) {
    if (value is PeeringMode) invoke(value)
}
