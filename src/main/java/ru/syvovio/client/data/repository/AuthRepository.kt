/*
 * Handles sign-in, account creation, email confirmation and logout, and keeps stored tokens and
 * the stored user record consistent with each other. Email/password login and account creation
 * pass their tokens straight to saveAuthData. Each external-provider call only stores its response
 * as a pending session in currentAuthSession. A later commitAuthorization or confirmEmailByCode
 * call reads that session and finishes sign-in. saveAuthData writes both tokens and the user row,
 * clears the pending session and emits AUTHORIZED, while both logout paths delete the row and
 * tokens before emitting their state.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.Logout
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.core.auth.Jwt
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.data.network.data.request.AuthByEmailAndPasswordRequest
import ru.syvovio.client.data.network.data.request.CommitAuthorizationRequest
import ru.syvovio.client.data.network.data.request.ConfirmEmailByLetterCodeRequest
import ru.syvovio.client.data.network.data.request.ConfirmEmailByPinRequest
import ru.syvovio.client.data.network.data.request.CreateAccountRequest
import ru.syvovio.client.data.network.data.response.AuthByExternalServiceResponse
import ru.syvovio.client.data.network.data.response.AuthCommitResponse
import ru.syvovio.client.data.network.data.response.AuthTokenResponse
import ru.syvovio.client.data.network.data.response.TokenWithUserResponse
import ru.syvovio.client.data.repository.mapper.AuthorizedUserEntityToAuthorizedUserMapper
import ru.syvovio.client.data.storage.db.AuthorizedUserDao
import ru.syvovio.client.data.storage.db.AuthorizedUserEntity
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.User
import ru.syvovio.client.utils.DeviceUtils
import ru.syvovio.client.utils.extensions.launchSafe

/**
 * As a singleton, every injector shares the same pending session and the same authStateUpdates
 * flow, so a session begun on one screen can be committed from another.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val ntvApiService: NtvApiService,
    private val authTokenRepository: AuthTokenRepository,
    internal val authorizedUserDao: AuthorizedUserDao,
    private val authorizedUserMapper: AuthorizedUserEntityToAuthorizedUserMapper,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter,
    @Application private val coroutineScope: CoroutineScope,
    deviceUtils: DeviceUtils
) {
    /**
     * LOGOUT_BY_SERVER lets collectors tell a forced sign-out from a user-initiated one, which
     * emits NOT_AUTHORIZED.
     */
    enum class AuthState { NOT_AUTHORIZED, AUTHORIZED, LOGOUT_BY_SERVER }

    /**
     * Holds the pending external-provider session between the authBy* call and the commit or
     * confirm step. A second provider call overwrites the first, and saveAuthData resets it to
     * null.
     */
    private var currentAuthSession: AuthByExternalServiceResponse? = null

    /**
     * Both device lookups are lazy, so they run on the first request that needs them and are then
     * reused for every later request.
     */
    private val deviceInfo: DeviceUtils.DeviceInfo by lazy { deviceUtils.getDeviceInfo() }
    private val deviceId: String by lazy { deviceUtils.getDeviceId() }

    /**
     * With replay 0, a collector that subscribes later sees only future states. One extra buffer
     * slot with DROP_OLDEST lets tryEmit always succeed without suspending, keeping only the
     * newest pending state for a slow collector. With no subscribers at all, the emission is
     * discarded.
     */
    private val _authStateUpdates = MutableSharedFlow<AuthState>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val authStateUpdates: SharedFlow<AuthState> = _authStateUpdates.asSharedFlow()

    /**
     * saveAuthData finishes before the response is returned, so tokens are stored by the time the
     * caller sees success. If the network call throws, nothing is saved.
     */
    suspend fun authByEmailAndPassword(email: String, password: String): AuthTokenResponse {
        val userResponse = ntvApiService.authByEmailAndPassword(
            AuthByEmailAndPasswordRequest(
                email = email,
                password = password,
                deviceId = deviceId,
                deviceVendor = deviceInfo.vendor,
                deviceName = deviceInfo.name,
            )
        )
        saveAuthData(
            serviceName = AuthService.EMAIL,
            tokenWithUser = userResponse.tokenWithUser
        )
        return userResponse
    }

    suspend fun createAccount(name: String, email: String, password: String): AuthTokenResponse {
        // The request always sends agree = true, so the caller must have collected consent before
        // calling this.
        val userResponse = ntvApiService.createAccount(
            CreateAccountRequest(
                name = name,
                email = email,
                password = password,
                agree = true,
                deviceId = deviceId,
                deviceVendor = deviceInfo.vendor,
                deviceName = deviceInfo.name,
            )
        )
        saveAuthData(
            serviceName = AuthService.EMAIL,
            tokenWithUser = userResponse.tokenWithUser
        )
        return userResponse
    }

    /**
     * This only records the pending session and saves no tokens. The caller must follow it with
     * commitAuthorization or confirmEmailByCode, and the same holds for the other authBy* methods
     * below.
     */
    suspend fun authByVkToken(accessToken: String): AuthByExternalServiceResponse {
        val userResponse = ntvApiService.authByVkToken(accessToken)
        currentAuthSession = userResponse
        return userResponse
    }

    suspend fun authByOkToken(accessToken: String): AuthByExternalServiceResponse {
        val userResponse = ntvApiService.authByOkToken(accessToken)
        currentAuthSession = userResponse
        return userResponse
    }

    suspend fun authByGoogleToken(accessToken: String): AuthByExternalServiceResponse {
        val userResponse = ntvApiService.authByGoogleToken(accessToken)
        currentAuthSession = userResponse
        return userResponse
    }

    suspend fun authByYandexToken(accessToken: String): AuthByExternalServiceResponse {
        val userResponse = ntvApiService.authByYandexToken(accessToken)
        currentAuthSession = userResponse
        return userResponse
    }

    suspend fun authByTelegramAuthData(authData: String): AuthByExternalServiceResponse {
        val userResponse = ntvApiService.authByTelegramAuthData(authData)
        currentAuthSession = userResponse
        return userResponse
    }

    suspend fun commitAuthorization(enteredEmail: String? = null): AuthCommitResponse {
        val authState = currentAuthSession ?: error("Init auth session first!")
        val email = enteredEmail ?: authState.email ?: error("Set email first!")

        val commitResponse = ntvApiService.commitAuthorization(
            CommitAuthorizationRequest(
                externalId = authState.externalId,
                serviceName = authState.serviceName,
                email = email,
                userName = authState.userName,
                signature = authState.signature,
                mustEnterEmailManually = authState.mustEnterEmailManually,
                deviceId = deviceId,
                deviceVendor = deviceInfo.vendor,
                deviceName = deviceInfo.name,
            )
        )

        // A null tokenWithUser means sign-in is not finished yet. In that case nothing is saved
        // and the pending session stays set for a later confirmEmailByCode call.
        if (commitResponse.tokenWithUser != null) {
            saveAuthData(
                serviceName = authState.serviceName,
                tokenWithUser = commitResponse.tokenWithUser
            )
        }

        return commitResponse
    }

    suspend fun confirmEmailByCode(code: String) {
        // The session supplies only serviceName here, but it must exist or the call throws before
        // any request is made.
        val authState = currentAuthSession ?: error("Init auth session first!")

        val response = ntvApiService.confirmEmailByPin(
            ConfirmEmailByPinRequest(
                pin = code,
                deviceId,
                deviceInfo.vendor,
                deviceInfo.name,
            )
        )
        saveAuthData(
            serviceName = authState.serviceName,
            tokenWithUser = response.tokenWithUser
        )
    }

    suspend fun requestEmailConfirmationLetter() {
        ntvApiService.requestEmailConfirmationLetter()
    }

    /**
     * The self account is refetched so the local emailConfirmed flag follows the server's value.
     * Tokens stay unchanged and no auth state is emitted.
     */
    suspend fun confirmEmailByLetterCode(code: String) {
        ntvApiService.confirmEmailByLetterCode(ConfirmEmailByLetterCodeRequest(pin = code))
        val newUser = ntvApiService.getSelfAccount()
        authorizedUserDao.updateEmailConfirmed(isConfirmed = newUser.user.emailConfirmed)
    }

    suspend fun logout() {
        // The analytics event is sent before any network or storage work, so it fires even if the
        // backend call fails.
        analyticsTrackerRouter.routeEvent(Logout())

        // The signout call authenticates with the refresh token, so it completes before the local
        // logout removes the tokens; its failure is only logged and doesn't stop the local cleanup.
        supervisorScope {
            launchSafe { logoutOnBackend() }.join()
            logoutLocally()
            // This is emitted only after local cleanup, so a collector that reacts to
            // NOT_AUTHORIZED already finds the user row and tokens removed.
            _authStateUpdates.tryEmit(AuthState.NOT_AUTHORIZED)
        }
    }

    /**
     * Makes no backend call, because the server has already ended the session; it only clears
     * local data and emits LOGOUT_BY_SERVER.
     */
    suspend fun logoutByServer() {
        logoutLocally()
        _authStateUpdates.tryEmit(AuthState.LOGOUT_BY_SERVER)
    }

    /**
     * Returns null when no user row is stored. isAuthorized relies on this row alone, not on
     * whether tokens exist.
     */
    suspend fun getAuthorizedUser(): User? {
        val user = authorizedUserDao.get() ?: return null
        return authorizedUserMapper(user)
    }

    suspend fun isAuthorized(): Boolean {
        return getAuthorizedUser() != null
    }

    /**
     * Returns immediately and does the work on the application scope using the IO dispatcher. The
     * work is skipped if the token payload can't be read or no user is stored. copy keeps the
     * stored authService.
     */
    fun updateAuthDataByJwt(accessToken: String) {
        coroutineScope.launchSafe(Dispatchers.IO) {
            val payload = Jwt(accessToken).payload() ?: return@launchSafe
            val authorizedUser = authorizedUserDao.get() ?: return@launchSafe
            val updatedUser = authorizedUser.copy(
                id = payload.id,
                name = payload.name,
                email = payload.email,
                emailConfirmed = payload.emailConfirmed,
                avatarUrl = payload.avatarUrl,
            )
            authorizedUserDao.insert(updatedUser)
        }
    }

    fun emulateAuthStateUpdateForDebugReasons(state: AuthState) {
    }

    private suspend fun logoutOnBackend() {
        ntvApiService.logout()
    }

    private suspend fun logoutLocally() {
        // The user row is deleted before the tokens, so isAuthorized already reports false while
        // tokens are being removed.
        authorizedUserDao.delete()
        authTokenRepository.removeTokens()
    }

    /**
     * The pending session is cleared first so a later commit can't reuse it. AUTHORIZED is emitted
     * last, after both tokens and the user row are written, so collectors reading storage on that
     * signal find complete data.
     */
    private suspend fun saveAuthData(
        serviceName: AuthService,
        tokenWithUser: TokenWithUserResponse
    ) {
        currentAuthSession = null
        authTokenRepository.saveAccessToken(tokenWithUser.accessToken, tokenWithUser.tokenType)
        authTokenRepository.saveRefreshToken(tokenWithUser.refreshToken, tokenWithUser.tokenType)
        authorizedUserDao.insert(
            AuthorizedUserEntity(
                id = tokenWithUser.user.id,
                name = tokenWithUser.user.name,
                email = tokenWithUser.user.email,
                emailConfirmed = tokenWithUser.user.emailConfirmed,
                avatarUrl = tokenWithUser.user.avatarUrl,
                authService = serviceName,
            )
        )
        _authStateUpdates.tryEmit(AuthState.AUTHORIZED)
    }
}
