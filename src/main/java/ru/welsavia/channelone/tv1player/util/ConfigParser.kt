/*
 * Declares a suspending contract that loads a config from a remote URL and reports one of four
 * sealed outcomes.
 */
package ru.welsavia.channelone.tv1player.util

import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

interface ConfigParser {

    suspend fun parse(
        remoteConfigUrl: String,
        apiMustacheResolver: ApiMustacheResolver,
    ): ParserResult

    /**
     * Callers must handle every subclass: Finish carries the parsed config, and the three objects
     * hold no detail.
     */
    sealed class ParserResult {

        data class Finish(
            val config: JsonRpcResult,
        ) : ParserResult()

        object IncorrectUrlError : ParserResult()

        object NetworkError : ParserResult()

        object ParserError : ParserResult()
    }
}
