/*
 * Defines the params read from JS messages, with one factory per kind that reads them from a
 * message's raw JSON. Most factories walk the object with readJsonObject, keep nullable locals,
 * and fail through missing when a required field never came. Config, segment.download and the
 * peering mode go through adapters from the given Moshi instead. Unknown keys are skipped
 * everywhere.
 */
package com.dorsaren.core.webview.messages.from_js

import android.util.SparseIntArray
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.SegmentStat
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.BufferedSource

/** The params of a JS request, or the result of a JS answer. */
interface MessageParams

/** Reads one kind of [MessageParams] from the JSON object of a message. */
interface MessageParamsFactory<T : MessageParams> {
    fun create(moshi: Moshi, source: BufferedSource): T
}

/** Reads a JSON object field by field; [readField] consumes the value of each name it knows. */
internal inline fun BufferedSource.readJsonObject(readField: (JsonReader, String) -> Boolean) {
    val reader = JsonReader.of(this)
    reader.beginObject()
    while (reader.hasNext()) {
        // nextName is read before readField runs, so readField gets the reader positioned on the
        // value.
        if (!readField(reader, reader.nextName())) reader.skipValue()
    }
    reader.endObject()
}

/**
 * A JSON null segment id throws instead of giving null.
 */
internal fun JsonReader.nextSegmentId(moshi: Moshi): SegmentId =
    moshi.adapter(SegmentId::class.java).fromJson(this) ?: throw IllegalArgumentException("segmentId is null")

/**
 * Returns Nothing, so it fits after an elvis and ends the factory with IllegalArgumentException.
 */
private fun missing(name: String): Nothing = throw IllegalArgumentException("Required field $name is missing")

/** config: `{"enabled": true, "configs": {"98": 0}}`, read by ConfigMessageParamsAdapter. */
class ConfigMessageParams(val isEnabled: Boolean, val configs: SparseIntArray) : MessageParams {
    object Factory : MessageParamsFactory<ConfigMessageParams> {
        /**
         * A JSON null body fails with the missing error for config.
         */
        override fun create(moshi: Moshi, source: BufferedSource): ConfigMessageParams =
            moshi.adapter(ConfigMessageParams::class.java).fromJson(source) ?: missing("config")
    }
}

/** bufferSize.get: no params. */
object BufferSizeGetParams : MessageParams {
    object Factory : MessageParamsFactory<BufferSizeGetParams> {
        /**
         * The source is not read at all; every call gives the same object.
         */
        override fun create(moshi: Moshi, source: BufferedSource) = BufferSizeGetParams
    }
}

/** segment.close: `{"segmentId": 7}`. */
class SegmentCloseParams(val segmentId: SegmentId) : MessageParams {
    object Factory : MessageParamsFactory<SegmentCloseParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentCloseParams {
            var segmentId: SegmentId? = null
            // The lambda's value is whether the name matched, so only segmentId is consumed.
            source.readJsonObject { reader, name ->
                (name == "segmentId").also { if (it) segmentId = reader.nextSegmentId(moshi) }
            }
            return SegmentCloseParams(segmentId ?: missing("segmentId"))
        }
    }
}

/** segment.payload: `{"segmentId": 7, "payload": "<base64>", "encoding": "base64"}`, bytes of a segment. */
class SegmentPayloadParams(val segmentId: SegmentId, val payload: String, val encoding: String) : MessageParams {
    /**
     * Prints the payload's length in characters, not the payload itself.
     */
    override fun toString() = "SegmentPayloadParams(segmentId=$segmentId size=${payload.length} encoding=$encoding)"

    object Factory : MessageParamsFactory<SegmentPayloadParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentPayloadParams {
            var segmentId: SegmentId? = null
            var payload: String? = null
            var encoding: String? = null
            source.readJsonObject { reader, name ->
                when (name) {
                    "segmentId" -> segmentId = reader.nextSegmentId(moshi)
                    "payload" -> payload = reader.nextString()
                    "encoding" -> encoding = reader.nextString()
                    else -> return@readJsonObject false
                }
                true
            }
            // A missing encoding becomes an empty string, while segmentId and payload are
            // required.
            return SegmentPayloadParams(segmentId ?: missing("segmentId"), payload ?: missing("payload"), encoding.orEmpty())
        }
    }
}

/**
 * segment.payload.get: `{"segmentId": 7, "ws": true}`, the JS side wants the bytes of a segment,
 * over the WebSocket when [ws] is set.
 */
class SegmentPayloadRequestParams(val segmentId: SegmentId, val ws: Boolean) : MessageParams {
    object Factory : MessageParamsFactory<SegmentPayloadRequestParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentPayloadRequestParams {
            var segmentId: SegmentId? = null
            // ws stays false when the key is absent.
            var ws = false
            source.readJsonObject { reader, name ->
                when (name) {
                    "segmentId" -> segmentId = reader.nextSegmentId(moshi)
                    "ws" -> ws = reader.nextBoolean()
                    else -> return@readJsonObject false
                }
                true
            }
            return SegmentPayloadRequestParams(segmentId ?: missing("segmentId"), ws)
        }
    }
}

/** segment.stat: `{"request": {...}, "results": [...]}`, how a segment was delivered. */
class SegmentStatParams(
    private val request: DownloadRequestDataDto,
    private val results: List<SegmentStatResultDto>,
) : MessageParams {
    /**
     * Each DTO is converted again on every call; the result is not kept.
     */
    fun toSegmentStat() = SegmentStat(request.toSegmentRequestData(), results.map { it.toSegmentStatResult() })

    object Factory : MessageParamsFactory<SegmentStatParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentStatParams {
            var request: DownloadRequestDataDto? = null
            var results: List<SegmentStatResultDto> = emptyList()
            // Built once per call, before the walk, for the list adapter below.
            val resultsType = Types.newParameterizedType(List::class.java, SegmentStatResultDto::class.java)
            // A JSON null request leaves it unset, which then fails through missing. A missing key
            // or a JSON null list both leave results empty.
            source.readJsonObject { reader, name ->
                when (name) {
                    "request" -> request = moshi.adapter(DownloadRequestDataDto::class.java).fromJson(reader)
                    "results" -> results = moshi.adapter<List<SegmentStatResultDto>>(resultsType).fromJson(reader).orEmpty()
                    else -> return@readJsonObject false
                }
                true
            }
            return SegmentStatParams(request ?: missing("request"), results)
        }
    }
}

/**
 * segment.download: the JS side asks native to load a segment itself, from the CDN
 * (`"type": "cdn"`) or from a NODR node (`"type": "ndr"`, with a timeout in ms).
 */
sealed class SegmentDownloadParams : MessageParams {
    abstract val segmentId: SegmentId

    object Factory : MessageParamsFactory<SegmentDownloadParams> {
        /**
         * The sealed type is decoded by whatever adapter the given Moshi holds for it; a JSON null
         * fails as missing.
         */
        override fun create(moshi: Moshi, source: BufferedSource): SegmentDownloadParams =
            moshi.adapter(SegmentDownloadParams::class.java).fromJson(source) ?: missing("segment.download")
    }
}

/**
 * Read and written by CdnSegmentDownloadParamsJsonAdapter, which needs segmentId and url.
 */
@JsonClass(generateAdapter = true)
class CdnSegmentDownloadParams(
    override val segmentId: SegmentId,
    val url: String,
) : SegmentDownloadParams()

/**
 * Read and written by NodrSegmentDownloadParamsJsonAdapter, which needs all three fields.
 */
@JsonClass(generateAdapter = true)
class NodrSegmentDownloadParams(
    override val segmentId: SegmentId,
    val url: String,
    val timeout: Long,
) : SegmentDownloadParams()

/** The answer to peeringMode.get: `{"mode": 1}`. */
class PeeringModeResolveParams(val mode: PeeringMode) : MessageParams {
    object Factory : MessageParamsFactory<PeeringModeResolveParams> {
        override fun create(moshi: Moshi, source: BufferedSource): PeeringModeResolveParams {
            var mode: PeeringMode? = null
            // Only mode is consumed; a JSON null leaves it unset and ends in missing.
            source.readJsonObject { reader, name ->
                (name == "mode").also { if (it) mode = moshi.adapter(PeeringMode::class.java).fromJson(reader) }
            }
            return PeeringModeResolveParams(mode ?: missing("mode"))
        }
    }
}
