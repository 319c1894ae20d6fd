package ru.syvovio.client.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.core.auth.Jwt
import ru.syvovio.client.data.network.data.AgePinStatus
import ru.syvovio.client.data.repository.mapper.StringToAgePinStatusMapper

@Singleton
class AgePinRepository @Inject constructor(
    private val authTokenRepository: AuthTokenRepository,
    private val apiService: NtvApiService,
    private val stringToAgePinStatusMapper: StringToAgePinStatusMapper
) {
    /**
     * Возвращает статус эйджпина из аккаунта пользователя. Первоисточник, актуальная на данный момент информация
     */
    suspend fun agePinStatusFromAccount(): AgePinStatus? = withContext(Dispatchers.IO) {
        // Calls the network on every use, so the value reflects the account at call time.
        apiService.getSelfAccount()
            .user
            .agePinStatus
            .let(stringToAgePinStatusMapper)
    }

    /**
     * Получает статус эйджпина из JWT токена. Если он присутствует, иначе возвращает null.
     * Возможное расхождение с аккаунтом с которым нет механизма синхронизации (???)
     */
    suspend fun agePinStatusFromJwt(): AgePinStatus? = withContext(Dispatchers.IO) {
        // Returns null when there is no access token or its payload holds no age pin status; no
        // request is made.
        authTokenRepository
            .accessToken()
            ?.extractAgePinStatus()
            ?.let(stringToAgePinStatusMapper)
    }

    /**
     * Runs on the caller's dispatcher, unlike the account and JWT reads, which switch to IO.
     */
    suspend fun checkAgePin(agePin: String): Boolean =
        apiService.checkAgePin(agePin).isAgePinCorrect

    /**
     * Запрос высылания на почту эйджпина
     */
    suspend fun recoveryAgePin() {
        apiService.recoveryAgePin()
    }

    private fun AuthTokenRepository.AuthToken.AccessToken.extractAgePinStatus(): String? =
        Jwt(this.token).payload()?.agePinStatus
}
