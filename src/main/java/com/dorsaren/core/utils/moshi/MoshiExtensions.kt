/*
 * Builds a Moshi that reads SegmentDownloadParams as the subtype chosen by its "type" field ("ndr"
 * or "cdn"), and uses the custom adapters here for SegmentId, PeeringMode and ConfigMessageParams.
 * A "type" label outside these two has no registered subtype, so decoding it fails.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.messages.from_js.CdnSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams
import com.dorsaren.core.webview.messages.from_js.NodrSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams

internal fun Moshi.Builder.buildConfigured(): Moshi = this
    .add(
        PolymorphicJsonAdapterFactory.of(
            SegmentDownloadParams::class.java,
            "type"
        )
            .withSubtype(NodrSegmentDownloadParams::class.java, "ndr")
            .withSubtype(CdnSegmentDownloadParams::class.java, "cdn")
    )
    .add(SegmentId::class.java, SegmentIdJsonAdapter())
    .add(PeeringMode::class.java, PeeringModeJsonAdapter())
    .add(ConfigMessageParams::class.java, ConfigMessageParamsAdapter())
    .build()
