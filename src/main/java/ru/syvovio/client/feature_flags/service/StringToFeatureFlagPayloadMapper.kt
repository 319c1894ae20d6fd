/*
 * Parses a JSON string into the payload class of the given flag with Moshi, using the runtime
 * class of the flag's defaultPayload as the target type.
 */
package ru.syvovio.client.feature_flags.service

import com.squareup.moshi.Moshi
import javax.inject.Inject
import ru.syvovio.client.feature_flags.data.FeatureFlag
import ru.syvovio.client.feature_flags.data.FeatureFlagPayload

class StringToFeatureFlagPayloadMapper @Inject constructor(
    private val moshi: Moshi
) : (FeatureFlag<out FeatureFlagPayload>, String) -> FeatureFlagPayload? {

    override fun invoke(featureFlag: FeatureFlag<out FeatureFlagPayload>, value: String): FeatureFlagPayload? {
        @Suppress("UNCHECKED_CAST")
        val type = featureFlag.defaultPayload.javaClass as Class<FeatureFlagPayload>
        // Moshi throws on malformed JSON, and both callers catch it.
        return moshi.adapter(type)
            .fromJson(value)
    }
}
