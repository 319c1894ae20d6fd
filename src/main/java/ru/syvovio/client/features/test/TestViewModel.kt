/*
 * Backs a debug screen. It exposes the current feature flags, the primary Yandex login type and
 * the push token as flows, and offers actions that set the login type, show a snackbar, fake
 * auth-state changes and log a non-fatal error. On construction it starts a loop that re-reads
 * every flag once a second on the default dispatcher, and it publishes the push token once. The
 * shared flows use replay 1 with DROP_OLDEST, so tryEmit never suspends and late collectors get
 * the latest value.
 */
package ru.syvovio.client.features.test

import com.yandex.authsdk.internal.strategy.LoginType
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.feature_flags.data.FeatureFlagData
import ru.syvovio.client.feature_flags.data.FeatureFlagName
import ru.syvovio.client.feature_flags.service.FeatureFlagsService
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.model.push.PushRepository
import ru.syvovio.client.utils.L

class TestViewModel @Inject constructor(
    private val featureFlagsService: FeatureFlagsService,
    private val yandexPrimaryLoginTypeProvider: YandexPrimaryLoginTypeProvider,
    private val authRepository: AuthRepository,
    internal val rootHelper: RootHelper,
    @Application
    private val coroutineScope: CoroutineScope,
    private val pushRepository: PushRepository,
) : BaseViewModel() {

    /**
     * Holds only the newest flag list. Each tryEmit from the polling loop replaces the list before
     * it.
     */
    private val _featureFlagState = MutableSharedFlow<List<FeatureFlagData<*>>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Seeded once from the provider at construction. Nothing in this class writes to it
     * afterwards.
     */
    private val _yandexLoginTypeState: MutableStateFlow<LoginType> = MutableStateFlow(yandexPrimaryLoginTypeProvider.primaryLoginType)

    private val _pushTokenState = MutableSharedFlow<PushTokenState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val featureFlagStates: SharedFlow<List<FeatureFlagData<*>>>
        get() = _featureFlagState.asSharedFlow()

    val yandexPrimaryLoginTypeProviderState: StateFlow<LoginType>
        get() = _yandexLoginTypeState.asStateFlow()

    val pushTokenState: SharedFlow<PushTokenState>
        get() = _pushTokenState.asSharedFlow()

    /**
     * Runs after the property initializers above, so both flows exist before the loop and the
     * token emission use them.
     */
    init {
        subscribeFeatureFlagUpdates()
        initPushTokenState()
    }

    data class PushTokenState(
        val platform: String,
        val token: String,
    )

    fun selectYandexLoginType(loginType: LoginType?) {
        if (loginType == null) return  // Don't allow null

        yandexPrimaryLoginTypeProvider.primaryLoginType = loginType
    }

    fun showTestSnackbarAfterDelay(delayMs: Long = 100L) {
        coroutineScope.launch {
            delay(delayMs)
            rootHelper.showSnackbar("I'm test Snackbar! =)")
        }
    }

    fun emitLogoutByServerAuthState() {
        authRepository.emulateAuthStateUpdateForDebugReasons(AuthRepository.AuthState.LOGOUT_BY_SERVER)
    }

    fun emitAuthorizedAuthState() {
        authRepository.emulateAuthStateUpdateForDebugReasons(AuthRepository.AuthState.AUTHORIZED)
    }

    fun emitNonFatalCrash() {
        // The current time in the text tells repeated errors apart. The same text is both logged
        // with the exception and shown as a snackbar.
        val template = "Non-Fatal Crash emitted at ${LocalDateTime.now()}"
        L.e(template, RuntimeException("Test Crash"))
        rootHelper.showSnackbar(template)
    }

    // Re-reads all feature flags every second and publishes them
    private fun subscribeFeatureFlagUpdates(): Job = launchSafe(context = Dispatchers.Default) {
        // Loops until the launchSafe job is cancelled. Each pass maps every FeatureFlagName entry
        // to its flag and then to its data, so the list holds one item per entry, in enum order.
        while (true) {
            FeatureFlagName.entries
                .map { featureFlagsService.getFeatureFlagByName(it) }
                .map { featureFlagsService.getFeatureFlagData(it) }
                .let { _featureFlagState.tryEmit(it) }

            delay(1000)
        }
    }

    /**
     * Reads the token once. If getToken returns null, "Unknown yet" is published, and this class
     * does not refresh it.
     */
    private fun initPushTokenState() {
        _pushTokenState.tryEmit(
            PushTokenState(
                platform = pushRepository.platform,
                token = pushRepository.getToken() ?: "Unknown yet"
            )
        )
    }
}
