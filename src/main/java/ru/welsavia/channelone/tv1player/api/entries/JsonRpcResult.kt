/*
 * Gson model that unwraps result.config into a RemoteConfig; either level is null when the JSON
 * lacks it.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * JSON-RPC envelope of the remote config.
 */
data class JsonRpcResult(
    @SerializedName("result") val result: Result?
) {
    data class Result(
        @SerializedName("config") val config: RemoteConfig?
    )
}
