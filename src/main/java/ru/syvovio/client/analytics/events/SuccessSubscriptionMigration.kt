/*
 * Reports the outcome of a subscription migration. Each of three flags, for programs, super tags
 * and tags, becomes "success" or "error".
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

internal class SuccessSubscriptionMigration(
    private val programsMigratedSuccessful: Boolean,
    private val superTagsMigratedSuccessful: Boolean,
    private val tagsMigratedSuccessful: Boolean,
) : Event(
    eventName = SUBSCRIPTION_MIGRATION_EVENT,
    params = {
        fun map(success: Boolean): String {
            return when (success) {
                true -> "success"
                false -> "error"
            }
        }

        put(PARAM_PROGRAMS, map(programsMigratedSuccessful))
        put(PARAM_SUPER_TAGS, map(superTagsMigratedSuccessful))
        put(PARAM_TAGS, map(tagsMigratedSuccessful))
    }
)
