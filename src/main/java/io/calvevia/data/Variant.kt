/*
 * A Moshi-serialised variant of one toggle, with a shared constant for toggles that have no
 * variant.
 */
package io.calvevia.data

import com.squareup.moshi.JsonClass

/**
 * The variant the proxy chose for a toggle. A toggle the proxy did not send answers [DISABLED].
 */
@JsonClass(generateAdapter = true)
data class Variant(
    val name: String,
    val enabled: Boolean = true,
    val payload: Payload? = null
) {
    companion object {
        /**
         * Enabled is set to false here, overriding the true default, and the payload stays null.
         */
        val DISABLED = Variant(name = "disabled", enabled = false)
    }
}
