/*
 * Keeps the access and refresh tokens, each with its type, in preferences under separate keys, and
 * moves tokens stored in the old combined format to those keys. Construction starts the migration
 * on the application scope with the IO dispatcher and does not wait for it. Readers get a token
 * only when both the token value and its type key are present. Saving writes both keys and returns
 * the same pair as a model object. Removal clears only the newer keys, because the migration
 * deletes the old keys itself.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe

/**
 * Stores auth tokens together with their types
 * and migrates tokens saved in the old single-value format
 */
@Singleton
class AuthTokenRepository @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val preferencesManager: PreferencesManager,
) {
    /**
     * The V1 keys hold a single "type token" string. The V2 keys hold only the token, and its type
     * sits under the matching TYPE key.
     */
    companion object {
        private const val KEY_ACCESS_TOKEN_V1 = "auth_accessToken"
        private const val KEY_REFRESH_TOKEN_V1 = "auth_refreshToken"

        private const val KEY_ACCESS_TOKEN_V2 = "auth_accessToken_v2"
        private const val KEY_REFRESH_TOKEN_V2 = "auth_refreshToken_v2"

        private const val KEY_ACCESS_TOKEN_TYPE = "auth_accessToken_type"
        private const val KEY_REFRESH_TOKEN_TYPE = "auth_refreshToken_type"

    }

    init {
        runMigration()
    }

    /**
     * Returns null unless both the V2 token and its type are stored, so a half-written pair reads
     * as absent.
     */
    fun accessToken(): AuthToken.AccessToken? {
        return preferencesManager.get<String?>(KEY_ACCESS_TOKEN_V2, null)?.let { token ->
            preferencesManager.get<String?>(KEY_ACCESS_TOKEN_TYPE, null)?.let { tokenType ->
                AuthToken.AccessToken(token = token, type = tokenType)
            }
        }
    }
    fun refreshToken(): AuthToken.RefreshToken? {
        return preferencesManager.get<String?>(KEY_REFRESH_TOKEN_V2, null)?.let { token ->
            preferencesManager.get<String?>(KEY_REFRESH_TOKEN_TYPE, null)?.let { tokenType ->
                AuthToken.RefreshToken(token = token, type = tokenType)
            }
        }
    }

    /**
     * Writes the token before its type. Until the second put lands, accessToken() still reports
     * null.
     */
    fun saveAccessToken(accessToken: String, tokenType: String): AuthToken.AccessToken {
        preferencesManager.put(KEY_ACCESS_TOKEN_V2, accessToken)
        preferencesManager.put(KEY_ACCESS_TOKEN_TYPE, tokenType)
        return AuthToken.AccessToken(token = accessToken, type = tokenType)
    }
    fun saveRefreshToken(refreshToken: String, tokenType: String): AuthToken.RefreshToken {
        preferencesManager.put(KEY_REFRESH_TOKEN_V2, refreshToken)
        preferencesManager.put(KEY_REFRESH_TOKEN_TYPE, tokenType)
        return AuthToken.RefreshToken(token = refreshToken, type = tokenType)
    }

    /**
     * Clears only the V2 and type keys. The V1 keys are removed by the migration, whatever its
     * result.
     */
    fun removeTokens() {
        preferencesManager.remove(KEY_ACCESS_TOKEN_V2)
        preferencesManager.remove(KEY_ACCESS_TOKEN_TYPE)

        preferencesManager.remove(KEY_REFRESH_TOKEN_V2)
        preferencesManager.remove(KEY_REFRESH_TOKEN_TYPE)
    }

    /**
     * Access then refresh run in order inside one coroutine, and each catches its own errors, so a
     * failure in one does not skip the other.
     */
    private fun runMigration() {
        coroutineScope.launchSafe(Dispatchers.IO) {
            migrateAccessToken()
            migrateRefreshToken()
        }
    }

    // Old format keeps the type and the token in one value, separated by a space
    private fun migrateAccessToken() {
        try {
            val accessToken =
                preferencesManager.get<String?>(KEY_ACCESS_TOKEN_V1, null)
            // Splits on spaces: "Bearer abc" gives type "Bearer" and token "abc". Any parts after
            // the second are ignored, and a value without a space makes parts[1] throw, which the
            // catch below logs.
            accessToken?.split(" ")?.let { parts ->
                val saved = saveAccessToken(accessToken = parts[1], tokenType = parts[0])
                L.i("Auth token migration, saved new access token of type: ${saved.type}")
            }
        } catch (e: Exception) {
            L.e("error while access token migration", e)
        } finally {
            // Runs even after a failed parse, so the old value is dropped either way and the
            // migration never repeats for it.
            preferencesManager.remove(KEY_ACCESS_TOKEN_V1)
        }
    }

    private fun migrateRefreshToken() {
        try {
            val refreshToken =
                preferencesManager.get<String?>(KEY_REFRESH_TOKEN_V1, null)

            // Same parsing as for the access token, with type first and token second.
            refreshToken?.split(" ")?.let { parts ->
                val saved = saveRefreshToken(refreshToken = parts[1], tokenType = parts[0])
                L.i("Auth token migration, saved new refresh token of type: ${saved.type}")
            }
        } catch (e: Exception) {
            L.e("error while refresh token migration", e)
        } finally {
            preferencesManager.remove(KEY_REFRESH_TOKEN_V1)
        }
    }

    /**
     * Both subclasses are data classes over the same two fields, so equality compares token and
     * type.
     */
    sealed class AuthToken(
        open val token: String,
        open val type: String,
    ) {
        data class AccessToken(override val token: String, override val type: String) : AuthToken(token, type)
        data class RefreshToken(override val token: String, override val type: String) : AuthToken(token, type)

    }
}
