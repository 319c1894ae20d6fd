/*
 * Publishes two event streams for the root screen: the app version manifest from feature flags,
 * and a signal to show the auth dialog after a server logout. Both coroutines start from init
 * through launchSafe, and the version fetch runs only when Play Services are available.
 */
package ru.syvovio.client.features.root

import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import ru.syvovio.client.common.App
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.feature_flags.data.AppVersionManifestFeatureFlag
import ru.syvovio.client.feature_flags.data.AppVersionManifestPayload
import ru.syvovio.client.feature_flags.service.FeatureFlagsService
import ru.syvovio.client.features.root.common.BaseViewModel

class RootViewModel @Inject constructor(
    private val featureFlagsService: FeatureFlagsService,
    private val authRepository: AuthRepository
): BaseViewModel() {
    /**
     * Replay 1 with DROP_OLDEST keeps only the latest payload, so a late subscriber still receives
     * it and tryEmit never suspends.
     */
    private val _lastAppVersionFlow = MutableSharedFlow<AppVersionManifestPayload>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val lastAppVersionFlow: SharedFlow<AppVersionManifestPayload>
        get() = _lastAppVersionFlow.asSharedFlow()

    /**
     * No replay, so a signal sent with no subscriber is lost; the extra buffer of 1 lets tryEmit
     * succeed while a collector is busy.
     */
    private val _showAuthDialogFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val showAuthDialogFlow: SharedFlow<Unit>
        get() = _showAuthDialogFlow.asSharedFlow()

    init {
        if (App.inst.isPlayServicesAvailable()) {
            launchSafe {
                delay(3.seconds)
                val appVersionManifestPayload =
                    featureFlagsService.getFeatureFlagData(AppVersionManifestFeatureFlag).payload

                // A payload with apkVersionCode 3579 or lower is dropped, and nothing is emitted.
                if (appVersionManifestPayload.apkVersionCode > 3579) {
                    _lastAppVersionFlow.tryEmit(appVersionManifestPayload)
                }
            }
        }
        // Runs whether or not Play Services are available.
        initAuthDialogFlow()
    }

    private fun initAuthDialogFlow() {
        launchSafe {
            authRepository.authStateUpdates.filter {
                // Диалог авторизации показываем только после разлогина сервером
                it == AuthRepository.AuthState.LOGOUT_BY_SERVER
            }.collectLatest {
                _showAuthDialogFlow.tryEmit(Unit)
            }
        }
    }
}
