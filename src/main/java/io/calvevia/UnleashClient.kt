/*
 * Keeps a local copy of feature toggles and counts how often each is evaluated. One daemon thread
 * runs both poll and sendMetrics, so they never overlap and etag needs no lock. poll replaces the
 * whole toggle map at once and then tells the updated listeners. isEnabled and getVariant read
 * that map from any thread and add to the current bucket under metricsLock, which sendMetrics
 * swaps for a fresh one before each report. Failures of either task go to the errored listeners
 * instead of escaping.
 */
package io.calvevia

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.calvevia.data.Variant
import io.calvevia.metrics.Bucket
import io.calvevia.metrics.EvaluationCount
import io.calvevia.polling.TogglesErroredListener
import io.calvevia.polling.TogglesUpdatedListener
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * Feature-flag client of the Unleash proxy: polls `proxyUrl` on the configured interval (the first
 * poll right away), keeps the toggles it answers, and reports how often each toggle was asked to
 * `proxyUrl/client/metrics`.
 */
class UnleashClient(
    private val config: UnleashConfig,
    private val httpClient: OkHttpClient
) {

    private class Toggle(val enabled: Boolean, val variant: Variant)

    /**
     * Date values, such as a bucket's start, are read and written as RFC 3339 text, and a null
     * Date passes as JSON null.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
    private val variantAdapter = moshi.adapter(Variant::class.java)
    private val bucketAdapter = moshi.adapter(Bucket::class.java)

    /**
     * A new id for each client object, sent with every metrics report.
     */
    private val instanceId = UUID.randomUUID().toString()
    /**
     * Copy-on-write lists let listeners be added from any thread while the poller iterates; an
     * iteration sees the list as it was when it began.
     */
    private val updatedListeners = CopyOnWriteArrayList<TogglesUpdatedListener>()
    private val erroredListeners = CopyOnWriteArrayList<TogglesErroredListener>()

    /**
     * Set only by poll, always to a complete new map, and read without a lock; it stays null until
     * the first successful poll.
     */
    @Volatile
    private var toggles: Map<String, Toggle>? = null
    private var etag: String? = null

    private val metricsLock = Any()
    private var bucket = Bucket(start = Date())

    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "calvevia-poller").apply { isDaemon = true }
    }

    init {
        // The pollingMode's listener is added before the first poll is scheduled, so it can't miss
        // that poll.
        updatedListeners += config.pollingMode.togglesUpdatedListener
        // An initial delay of 0 starts the first poll at once on the poller thread, without
        // blocking the constructor; each later poll starts pollRateMs after the previous one ends.
        executor.scheduleWithFixedDelay(::poll, 0, config.pollingMode.pollRateMs, TimeUnit.MILLISECONDS)
        if (config.enableMetrics) {
            executor.scheduleWithFixedDelay(
                ::sendMetrics, config.metricsInterval, config.metricsInterval, TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * A listener added after the first successful poll is told at once, so it doesn't wait a whole
     * polling interval for toggles the client already holds.
     */
    fun addTogglesUpdatedListener(listener: TogglesUpdatedListener) {
        updatedListeners += listener
        if (toggles != null) listener.onTogglesUpdated()
    }

    fun addTogglesErroredListener(listener: TogglesErroredListener) {
        erroredListeners += listener
    }

    fun isEnabled(toggleName: String): Boolean {
        // An unknown toggle, or any toggle before the first poll, is false and still counted as a
        // no.
        val enabled = toggles?.get(toggleName)?.enabled ?: false
        count(toggleName) { if (enabled) yes++ else no++ }
        return enabled
    }

    fun getVariant(toggleName: String): Variant {
        val variant = toggles?.get(toggleName)?.variant ?: Variant.DISABLED
        count(toggleName) { variants[variant.name] = (variants[variant.name] ?: 0) + 1 }
        return variant
    }

    private fun count(toggleName: String, update: EvaluationCount.() -> Unit) {
        synchronized(metricsLock) {
            // getOrPut starts a toggle at zero counts the first time it is asked in a bucket; the
            // lock keeps sendMetrics from swapping the bucket mid-update.
            bucket.toggles.getOrPut(toggleName) { EvaluationCount(0, 0) }.update()
        }
    }

    private fun poll() {
        try {
            val url = config.proxyUrl.toHttpUrl().newBuilder()
                .addQueryParameter("appName", config.appName)
                .apply { config.environment?.let { addQueryParameter("environment", it) } }
                .build()
            val request = Request.Builder()
                .url(url)
                .header("Authorization", config.clientKey)
                .header("Accept", "application/json")
                .apply { etag?.let { header("If-None-Match", it) } }
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (response.code == 304) return
                if (!response.isSuccessful) throw IOException("Unexpected HTTP status ${response.code} from $url")
                toggles = parseToggles(JsonReader.of(response.body!!.source()))
                // etag changes only after parsing succeeded; an answer without an ETag header
                // clears it, and the next poll then sends no If-None-Match.
                etag = response.header("ETag")
            }
            updatedListeners.forEach { it.onTogglesUpdated() }
        } catch (e: Exception) {
            erroredListeners.forEach { it.onError(e) }
        }
    }

    /**
     * Reads `{"toggles": [{"name", "enabled", "variant"}, ...]}`; other keys are skipped.
     */
    private fun parseToggles(reader: JsonReader): Map<String, Toggle> {
        // A fresh map each time, so a toggle missing from the answer disappears, and an answer
        // without a toggles key yields an empty map.
        val result = HashMap<String, Toggle>()
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() != "toggles") {
                reader.skipValue()
                continue
            }
            reader.beginArray()
            while (reader.hasNext()) {
                var name: String? = null
                var enabled = false
                var variant = Variant.DISABLED
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> name = reader.nextString()
                        "enabled" -> enabled = reader.nextBoolean()
                        "variant" -> variant = variantAdapter.fromJson(reader) ?: Variant.DISABLED
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // An entry without a name is dropped; a missing enabled means false and a missing
                // variant means DISABLED; a repeated name keeps the last entry.
                if (name != null) result[name] = Toggle(enabled, variant)
            }
            reader.endArray()
        }
        reader.endObject()
        return result
    }

    /**
     * Sends the counts gathered since the last report; an interval without evaluations sends
     * nothing. A failed report is dropped and counting starts over.
     */
    private fun sendMetrics() {
        // The swap happens under the lock, so evaluations made during the request go to the new
        // bucket; stop equals the new start, so buckets leave no gap.
        val report = synchronized(metricsLock) {
            val current = bucket
            bucket = Bucket(start = Date())
            current.also { it.stop = bucket.start }
        }
        if (report.toggles.isEmpty()) return
        try {
            val body = Buffer()
            JsonWriter.of(body).use { writer ->
                writer.beginObject()
                writer.name("appName").value(config.appName)
                writer.name("instanceId").value(instanceId)
                config.environment?.let { writer.name("environment").value(it) }
                writer.name("bucket")
                bucketAdapter.toJson(writer, report)
                writer.endObject()
            }
            val url = config.proxyUrl.toHttpUrl().newBuilder()
                .addPathSegment("client")
                .addPathSegment("metrics")
                .build()
            val request = Request.Builder()
                .url(url)
                .header("Authorization", config.clientKey)
                .post(body.readByteArray().toRequestBody("application/json".toMediaType()))
                .build()
            // The response is closed unread, so any HTTP status counts as sent.
            httpClient.newCall(request).execute().close()
        } catch (e: Exception) {
            erroredListeners.forEach { it.onError(e) }
        }
    }
}
