/*
 * Returns a persistent user id, creating and storing a random UUID when none is stored yet.
 */
package ru.welsavia.channelone.tv1player.tracker

import java.util.UUID

import ru.welsavia.channelone.tv1player.util.PreferencesManager

object TrackerSettings {

    fun getUserId(): String {
        var userId = PreferencesManager.getUserId("")

        // An empty stored value counts as no id.
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString()
            PreferencesManager.setUserId(userId)
        }

        return userId
    }
}
