package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportRequest

/** A request as the SDK handles it inside: the address, its headers and the HTTP method. */
data class RequestInternal(
    val uri: Uri,
    val headers: Map<String, String> = emptyMap(),
    val httpMethod: TeleportRequest.HttpMethod = TeleportRequest.HttpMethod.Get,
)
