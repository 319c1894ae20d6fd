/*
 * Checks getContentLength on OkHttp responses built in memory by response(), which puts the given
 * headers on a 206 answer, so no network is used.
 */
package com.dorsaren.core.utils

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Test

class HttpExtensionsTest {

    private fun response(vararg headers: Pair<String, String>) = Response.Builder()
        .request(Request.Builder().url("https://cdn.p2p-test.example/a.ts").build())
        .protocol(Protocol.HTTP_1_1)
        .code(206)
        .message("Partial Content")
        .apply { headers.forEach { (name, value) -> header(name, value) } }
        .build()

    @Test
    fun contentLengthComesFromTheRangeOrTheLargerOfBoth() {
        // A range of bytes 0-99 counts both ends, so its length is 99 - 0 + 1 = 100, not the total
        // of 500.
        assertEquals(100L, response("Content-Range" to "bytes 0-99/500").getContentLength())
        // With both headers present, the 120 from Content-Length wins over the range's 100.
        assertEquals(120L, response("Content-Length" to "120", "Content-Range" to "bytes 0-99/500").getContentLength())
        // With no length header of either kind the result is -1.
        assertEquals(-1L, response().getContentLength())
    }
}
