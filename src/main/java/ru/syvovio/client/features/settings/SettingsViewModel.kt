/*
 * Builds the settings screen state from stored settings and the auth repository, and republishes
 * it when auth state changes, after logout, or on an explicit reload. Each state is a fresh
 * snapshot pushed into a flow that replays the latest one to new collectors. Toggling subtitles
 * logs an analytics event and writes the setting without emitting a new state.
 */
package ru.syvovio.client.features.settings

import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.CustomEvent
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.User

class SettingsViewModel @Inject constructor(
        private val settings: Settings,
        private val analyticsTrackerRouter: AnalyticsTrackerRouter,
        private val authRepository: AuthRepository
) : BaseViewModel() {

    data class SettingsState(
            val subtitlesEnabled: Boolean,
            val videoQualityStringRes: Int,
            val authorizedUser: User?
    )

    /**
     * With a replay of one and DROP_OLDEST, tryEmit never fails for lack of space, and each newer
     * snapshot replaces the previous one.
     */
    private val _state = MutableSharedFlow<SettingsState>(replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val state: SharedFlow<SettingsState> = _state.asSharedFlow()

    init {
        launchSafe {
            // Each auth update triggers a full reload of the state.
            authRepository.authStateUpdates.collectLatest {
                reload()
            }
        }
    }

    fun reload() = launchSafe {
        _state.tryEmit(SettingsState(
                subtitlesEnabled = settings.subtitlesEnabled,
                videoQualityStringRes = settings.videoQuality.videoQualityToStringRes(),
                authorizedUser = authRepository.getAuthorizedUser()
        ))
    }

    fun setSubtitlesEnabled(enabled: Boolean) {
        analyticsTrackerRouter.routeEvent(CustomEvent("Settings",
                if (enabled) "subtitles_on" else "subtitles_off")
        )
        // Not followed by reload, so the published state keeps the old subtitles value until the
        // next reload.
        settings.subtitlesEnabled = enabled
    }

    fun logout() = launchSafe {
        authRepository.logout()
        // Runs after logout returns, so authorizedUser reflects the repository's state after
        // logout.
        reload()
    }

    // Qualities 0 and 1 are both shown as normal; unknown values give -1
    private fun Int.videoQualityToStringRes() = when (this) {
        0, 1 -> R.string.setting_quality_normal
        2 -> R.string.setting_quality_high
        else -> -1
    }
}
