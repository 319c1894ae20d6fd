/*
 * A result with no windows counts as empty. createEmptyRestrictionData also gives such a result,
 * with a timestamp of 0, when there is no API answer.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Restrictions from the last answer of the restrictions API and the server time it was sent at
 * (milliseconds).
 */
data class RestrictionData(
    val currentTimestamp: Long,
    val restrictions: List<Restriction>
) {
    fun isEmptyRestriction(): Boolean = restrictions.isEmpty()

    companion object {
        // A timestamp of 0 marks that no server time is known.
        fun createEmptyRestrictionData() = RestrictionData(currentTimestamp = 0L, restrictions = emptyList())
    }
}
