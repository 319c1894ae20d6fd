/*
 * Fetches a capping config from a URL on the IO dispatcher and parses it with Gson. Failures are
 * published to a shared StateFlow instead of being thrown. The object is a singleton, so the state
 * is shared by every caller, and the last error overwrites any earlier one.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import okhttp3.Request

import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.ForceCappingResult
import ru.welsavia.channelone.tv1player.api.entries.ForceCappingResult.Config

object CappingUtils {

    sealed interface CappingState {

        data class RequestHttpErrorCode(val code: Int, val url: String, val ex: Exception)
            : CappingState

        data class ParseResponseError(val url: String, val ex: Exception) : CappingState
    }

    /**
     * Starts as null. A success never writes it, so an error from an earlier call stays visible
     * after a later call succeeds.
     */
    private val _state = MutableStateFlow<CappingState?>(null)
    val state: StateFlow<CappingState?> = _state.asStateFlow()

    /**
     * Returns the parsed config, or null on any failure or missing body.
     */
    suspend fun fetchForceCapping(url: String): Config? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).build()
            val response = RetrofitSimpleClient.okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                // A null body returns null without changing the state.
                val body = response.body?.string() ?: return@withContext null
                // Gson returns null for an empty or literal "null" body. Reading .config then
                // throws, and the final catch records a ParseResponseError.
                val forceCappingResult = Gson().fromJson(body, ForceCappingResult::class.java)

                return@withContext forceCappingResult.config
            } else {
                // A non-2xx response records its real status code.
                _state.value = CappingState.RequestHttpErrorCode(response.code, url, Exception("Bad response"))
            }
        } catch (ex: JsonSyntaxException) {
            _state.value = CappingState.ParseResponseError(url, ex)
            Loggi.e("GET_FORCE_CAPPING_CONFIG", "Cannot parse json response", ex)
        } catch (ex: IOException) {
            // Network IO failures are recorded as code 400, not as a real status code.
            _state.value = CappingState.RequestHttpErrorCode(400, url, ex)
            Loggi.e("GET_FORCE_CAPPING_CONFIG", "Response error", ex)
        } catch (ex: IllegalArgumentException) {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, which is
            // also recorded as 400.
            _state.value = CappingState.RequestHttpErrorCode(400, url, ex)
            Loggi.e("GET_FORCE_CAPPING_CONFIG", "Incorrect url", ex)
        } catch (ex: Exception) {
            _state.value = CappingState.ParseResponseError(url, ex)
            Loggi.e("GET_FORCE_CAPPING_CONFIG", "Response error", ex)
        }

        return@withContext null
    }
}
