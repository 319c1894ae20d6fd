/*
 * Abstracts a push provider: it reads the current token and registers it with the server,
 * reporting success as a Boolean.
 */
package ru.syvovio.client.model.push

interface PushRepository {
    val platform: String

    fun getToken(): String?

    suspend fun registerTokenOnServer(token: String): Boolean
}

const val PREFERENCES_KEY_PUSH_TOKEN: String = "key_gcm_registered_on_server_v2"
