/*
 * Drives a sign-in screen that authorizes the user through VK, OK, Google, Yandex or Telegram,
 * with an optional email step and an emailed confirmation code. A startedAuthBy* call turns
 * progress on and logs a screen view before the provider flow runs. The matching processAuthBy*
 * call takes the provider result, exchanges the token with AuthRepository in a launched coroutine,
 * logs a Login event, and then either asks for an email or commits the authorization. Committing
 * either finishes with goBack or opens the code screen, whose input goes to enterEmailCode. The UI
 * observes the three one-shot event flows and the progress state.
 */
package ru.syvovio.client.features.auth

import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException
import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.Login
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract
import ru.syvovio.client.features.auth.contract.OkAuthResultContract
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract
import ru.syvovio.client.features.auth.contract.VkAuthResultContract
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.root.common.BaseViewModel

/**
 * RootHelper is used only to show the error snackbar, and SubscriptionMigration only on the VK and
 * Google success paths.
 */
class AuthViewModel @Inject constructor(
    private val rootHelper: RootHelper,
    private val authRepository: AuthRepository,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter,
    private val subscriptionMigration: SubscriptionMigration
) : BaseViewModel() {

    /**
     * There is no replay, so tryEmit drops an event while no collector is subscribed. The single
     * extra buffer slot lets one event wait for a slow collector without suspending the emitter.
     */
    private val _goBack: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    private val _openEnterEmailScreen: MutableSharedFlow<EnterEmailAction> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    private val _openEnterCodeScreen: MutableSharedFlow<EnterEmailCodeAction> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    /**
     * Holds only the latest value; every path that ends an attempt sets it back to false.
     */
    private val _progress: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Each getter returns a read-only view of the mutable flow, so only this class can emit.
     */
    val goBack: SharedFlow<Unit> get() = _goBack.asSharedFlow()
    val openEnterEmailScreen: SharedFlow<EnterEmailAction> get() = _openEnterEmailScreen.asSharedFlow()
    val openEnterCodeScreen: SharedFlow<EnterEmailCodeAction> get() = _openEnterCodeScreen.asSharedFlow()
    val progress: StateFlow<Boolean> get() = _progress.asStateFlow()


    /**
     * Clears any progress flag left over from an earlier attempt.
     */
    fun init() {
        hideProgress()
    }

    /**
     * Progress is shown here, before the provider result arrives, and stays on until a process or
     * failure path hides it. The other four startedAuthBy* methods differ only in the screen name
     * they log.
     */
    fun startedAuthByVk() {
        showProgress()
        analyticsTrackerRouter.routeEvent(
            ScreenViewEvent(
                screenName = "Authorize/Vkontakte"
            )
        )
    }

    fun startedAuthByOk() {
        showProgress()
        analyticsTrackerRouter.routeEvent(
            ScreenViewEvent(
                screenName = "Authorize/Odnoklassniki"
            )
        )
    }

    fun startedAuthByGoogle() {
        showProgress()
        analyticsTrackerRouter.routeEvent(
            ScreenViewEvent(
                screenName = "Authorize/Google"
            )
        )
    }

    fun startedAuthByYandex() {
        showProgress()
        analyticsTrackerRouter.routeEvent(
            ScreenViewEvent(
                screenName = "Authorize/Yandex"
            )
        )
    }

    fun startedAuthByTelegram() {
        showProgress()
        analyticsTrackerRouter.routeEvent(
            ScreenViewEvent(
                screenName = "Authorize/Telegram"
            )
        )
    }

    /**
     * On Success the work runs in launchSafe; on Failed it runs synchronously through
     * defaultAuthFailureBehavior.
     */
    fun processAuthByVk(result: VkAuthResultContract.VkAuthResult) {
        when (result) {
            is VkAuthResultContract.VkAuthResult.Success -> {
                launchSafe {
                    // Migration is started with the same VK token before the server exchange, so
                    // it is attempted even if authByVkToken later throws.
                    subscriptionMigration.initMigrationByVkAccessToken(result.accessToken)

                    // If this call throws, the Login event is not sent and no navigation happens;
                    // any error handling is left to launchSafe.
                    val response = authRepository.authByVkToken(result.accessToken)
                    analyticsTrackerRouter.routeEvent(
                        Login(
                            authService = AuthService.VK
                        )
                    )
                    processAuthByExternalService(
                        authService = AuthService.VK,
                        mustEnterEmailManually = response.mustEnterEmailManually,
                        userName = response.userName
                    )
                }
            }
            is VkAuthResultContract.VkAuthResult.Failed -> {
                defaultAuthFailureBehavior(
                    isCanceled = result.isCanceled
                )
            }
        }
    }

    /**
     * Same flow as VK, but no subscription migration is started for OK tokens.
     */
    fun processAuthByOk(result: OkAuthResultContract.OkAuthResult) {
        when (result) {
            is OkAuthResultContract.OkAuthResult.Success -> {
                launchSafe {
                    val response = authRepository.authByOkToken(result.accessToken)
                    analyticsTrackerRouter.routeEvent(
                        Login(
                            authService = AuthService.OK
                        )
                    )
                    processAuthByExternalService(
                        authService = AuthService.OK,
                        mustEnterEmailManually = response.mustEnterEmailManually,
                        userName = response.userName
                    )
                }
            }
            is OkAuthResultContract.OkAuthResult.Failed -> {
                defaultAuthFailureBehavior(
                    isCanceled = result.isCanceled
                )
            }
        }
    }

    fun processAuthByGoogle(result: GoogleAuthResultContract.GoogleAuthResult) {
        when (result) {
            is GoogleAuthResultContract.GoogleAuthResult.Success -> {
                launchSafe {
                    // Google passes its ID token, not an access token, to both migration and
                    // repository.
                    subscriptionMigration.initMigrationByGoogleIdToken(result.idToken)

                    val response = authRepository.authByGoogleToken(result.idToken)
                    analyticsTrackerRouter.routeEvent(
                        Login(
                            authService = AuthService.GOOGLE
                        )
                    )
                    processAuthByExternalService(
                        authService = AuthService.GOOGLE,
                        mustEnterEmailManually = response.mustEnterEmailManually,
                        userName = response.userName
                    )
                }
            }
            is GoogleAuthResultContract.GoogleAuthResult.Failed -> {
                defaultAuthFailureBehavior(
                    isCanceled = result.isCanceled
                )
            }
        }
    }

    /**
     * Same flow as OK, with no migration step.
     */
    fun processAuthByYandex(result: YandexAuthResultContract.YandexAuthResult) {
        when (result) {
            is YandexAuthResultContract.YandexAuthResult.Success -> {
                launchSafe {
                    val response = authRepository.authByYandexToken(result.accessToken)
                    analyticsTrackerRouter.routeEvent(
                        Login(
                            authService = AuthService.YANDEX
                        )
                    )
                    processAuthByExternalService(
                        authService = AuthService.YANDEX,
                        mustEnterEmailManually = response.mustEnterEmailManually,
                        userName = response.userName
                    )
                }
            }
            is YandexAuthResultContract.YandexAuthResult.Failed -> {
                defaultAuthFailureBehavior(
                    isCanceled = result.isCanceled
                )
            }
        }
    }

    fun processAuthByTelegram(result: TelegramAuthResultContract.TelegramAuthResult) {
        when (result) {
            is TelegramAuthResultContract.TelegramAuthResult.Success -> {
                launchSafe {
                    // Telegram sends an auth-data object rather than a token string.
                    val response = authRepository.authByTelegramAuthData(
                        authData = result.authData
                    )
                    analyticsTrackerRouter.routeEvent(
                        Login(
                            authService = AuthService.TELEGRAM
                        )
                    )
                    processAuthByExternalService(
                        authService = AuthService.TELEGRAM,
                        mustEnterEmailManually = response.mustEnterEmailManually,
                        userName = response.userName
                    )
                }
            }
            is TelegramAuthResultContract.TelegramAuthResult.Failed -> {
                defaultAuthFailureBehavior(
                    isCanceled = result.isCanceled
                )
            }
        }
    }

    /**
     * Handles the server's answer to a provider login. With mustEnterEmailManually = true and a
     * userName, progress is hidden and an EnterEmailAction(authService, userName) is emitted. With
     * false, the authorization is committed right away with a null email, and progress stays on
     * until that commit finishes.
     */
    private suspend fun processAuthByExternalService(
        authService: AuthService,
        mustEnterEmailManually: Boolean,
        userName: String
    ) {
        if (mustEnterEmailManually) {
            val action = EnterEmailAction(authService, userName)
            hideProgress()
            _openEnterEmailScreen.tryEmit(action)
        } else {
            commitAuthorization(
                email = null,
                authService = authService
            )
        }
    }

    /**
     * Progress is turned on again because processAuthByExternalService hid it before opening the
     * email screen. The returned Job lets the caller wait on or cancel the commit.
     */
    fun enterEmail(email: String, authService: AuthService): Job = launchSafe {
        showProgress()
        commitAuthorization(
            email = email,
            authService = authService
        )
    }

    /**
     * Repeats the commit with a null email and does not touch progress. If the server still
     * returns no tokenWithUser, the code screen is opened again.
     */
    fun sendEmailCodeAgain(authService: AuthService): Job = launchSafe {
        commitAuthorization(
            email = null,
            authService = authService
        )
    }

    /**
     * Only HttpException is caught here; any other throwable leaves this block. authService is
     * read only on the error path, to rebuild the code screen action.
     */
    fun enterEmailCode(emailCode: String, authService: AuthService): Job = launchSafe {
        try {
            showProgress()
            authRepository.confirmEmailByCode(emailCode)
            // A confirmed code ends the flow, and the screen is asked to navigate back.
            _goBack.tryEmit(Unit)
        } catch (e: HttpException) {
            hideProgress()
            // The server answers 404 for a wrong confirmation code
            val wrongCode = e.code() == 404
            _openEnterCodeScreen.tryEmit(
                EnterEmailCodeAction(
                    authService = authService,
                    wrongCode = wrongCode
                )
            )
        }
    }

    /**
     * A null tokenWithUser means the server has not issued a token yet and wants the emailed code,
     * so the code screen is opened with wrongCode left false. Otherwise authorization is complete.
     * Progress is hidden on both branches.
     */
    private suspend fun commitAuthorization(email: String?, authService: AuthService) {
        val response = authRepository.commitAuthorization(email)
        if (response.tokenWithUser == null) {
            _openEnterCodeScreen.tryEmit(EnterEmailCodeAction(authService))
            hideProgress()
        } else {
            hideProgress()
            _goBack.tryEmit(Unit)
        }
    }

    /**
     * A cancelled provider flow only clears progress. Any other failure also shows the error
     * snackbar through processError.
     */
    private fun defaultAuthFailureBehavior(isCanceled: Boolean) {
        hideProgress()
        if (!isCanceled) {
            processError()
        }
    }


    /**
     * The base behaviour runs first; then the user sees the generic auth error and progress is
     * cleared.
     */
    override fun handleException(throwable: Throwable) {
        super.handleException(throwable)

        processError()
    }

    /**
     * Shows the same error_auth snackbar for every failure routed here and clears progress.
     */
    private fun processError() {
        rootHelper.showSnackbar(R.string.error_auth)
        hideProgress()
    }

    private fun showProgress() {
        _progress.value = true
    }

    private fun hideProgress() {
        _progress.value = false
    }

    /**
     * Payload for the email screen: the provider to commit with and the userName the server
     * returned.
     */
    class EnterEmailAction(
        val authService: AuthService,
        val userName: String
    )

    /**
     * wrongCode defaults to false and is true only when enterEmailCode receives an HTTP 404.
     */
    class EnterEmailCodeAction(
        val authService: AuthService,
        val wrongCode: Boolean = false
    )
}
