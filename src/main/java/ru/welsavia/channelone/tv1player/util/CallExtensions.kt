/*
 * Turns a Retrofit Call into a suspending call. The request is enqueued, and its callback resumes
 * the suspended caller with either the body or an exception.
 */
package ru.welsavia.channelone.tv1player.util

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the call and returns its body; a non-success status throws HttpRequestException, and
 * cancelling the coroutine cancels the call.
 */
suspend fun <T> Call<T>.await(): T? = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // enqueue does not block, so await may be called from the main thread.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A successful response without a body, such as 204, resumes with null.
            if (response.isSuccessful) {
                continuation.resume(response.body())
            } else {
                // Only the status code is kept; the error body is not read.
                continuation.resumeWithException(HttpRequestException(response.code()))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Network failures are rethrown in the caller. After a cancellation Retrofit also
            // reports a failure here, and that resume is ignored because the continuation is
            // already cancelled.
            continuation.resumeWithException(t)
        }
    })
}
