/*
 * Decides how video-on-demand playback starts for a given video. Content whose rating type is not
 * CENZ_18 plays straight away. 18+ content first needs an authorized user, then an age-PIN status,
 * which either plays the video or opens the PIN dialog. The checks run on the IO dispatcher inside
 * the fragment's lifecycle scope, and each UI step switches to Main. The ensureActive calls stop
 * the coroutine before any UI step if that scope was cancelled in the meantime, for example when
 * the fragment was destroyed.
 */
package ru.syvovio.client.features.videoplayer.vod

import android.content.Context
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.AgePinStatus
import ru.syvovio.client.data.repository.AgePinRepository
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.di.qualifiers.Activity
import ru.syvovio.client.features.age_pin.AgePinDialogs
import ru.syvovio.client.features.age_pin.AgePinService
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.model.network_old.value.nt.NtCenz
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.FragmentHelper
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe

class VodStarter @Inject constructor(

    private val authRepository: AuthRepository,
    private val agePinRepository: AgePinRepository,
    @Activity private val context: Context,
    private val fragmentHelper: FragmentHelper,
    private val rootHelper: RootHelper,
    private val agePinService: AgePinService,

) {

    /**
     * Starts the player activity from the injected activity context, skipping the rating, auth and
     * PIN checks that playVod performs.
     */
    fun playVodWithoutAgePinChecks(videoId: Long, screenName: String) {
        context.startActivity(
            VodPlayerActivity.intent(
                context = context,
                videoId = videoId,
                screenName = screenName,
            )
        )
    }

    fun playVod(
        initialFragment: BaseFragment,
        ntVideo: NtVideo,
        screenName: String,
    ) {
        initialFragment.lifecycleScope.launchSafe(Dispatchers.IO) {
            // A null rating type is not CENZ_18, so unrated videos play without any checks.
            val cenzType: NtCenz.Type? = ntVideo.r.k
            if (cenzType != NtCenz.Type.CENZ_18) {
                runVodPlayer(ntVideo.id, screenName)
            } else {
                // An unauthorized user only gets the login prompt, and the video is not started.
                if (!authRepository.isAuthorized()) {
                    ensureActive()
                    askForAuth(initialFragment)
                } else {
                    val pinStatus: AgePinStatus? = getPinStatusWithJwtFallback()
                    // Null means neither the account lookup nor the JWT fallback produced a
                    // status.
                    if (pinStatus != null) {
                        if (pinStatus == AgePinStatus.OFF) {
                            // Нет возрастного ограничения
                            ensureActive()
                            runVodPlayer(ntVideo.id, screenName)
                        } else {
                            // нужно ввести пин для просмотра контента
                            ensureActive()
                            enterPin(ntVideo.id, screenName, pinStatus)
                        }
                    } else {
                        ensureActive()
                        showConnectionError()
                    }
                }
            }
        }
    }

    private suspend fun askForAuth(fragment: BaseFragment) {
        withContext(Dispatchers.Main) {
            AgePinDialogs.showNeedAuthDialog(context) {
                // The login screen opens only when the dialog's callback fires, not when the
                // dialog is shown.
                fragmentHelper.openScreen(fragment, Screen.AUTH_LOGIN, null)
            }
        }
    }

    private suspend fun runVodPlayer(videoId: Long, screenName: String) {
        withContext(Dispatchers.Main) {
            rootHelper.runVodPlayer(videoId, screenName)
        }
    }

    private suspend fun enterPin(videoId: Long, screenName: String, pinStatus: AgePinStatus) {
        withContext(Dispatchers.Main) {
            agePinService.showAgePinDialog(videoId, screenName, pinStatus)
        }
    }

    /**
     * Asks the account first. Any Exception there is logged and the status is read from the JWT
     * instead. An exception from the JWT call is not caught here and propagates into playVod's
     * coroutine. A null returned by the account call without throwing is passed back as is,
     * without trying the JWT.
     */
    private suspend fun getPinStatusWithJwtFallback(): AgePinStatus? {
        var ageStatus: AgePinStatus? = null
        try {
            ageStatus = agePinRepository.agePinStatusFromAccount()
        } catch (e: Exception) {
            L.e("Can't get age pin status from account")
            ageStatus = agePinRepository.agePinStatusFromJwt()
        }
        return ageStatus
    }

    /**
     * Shown when no PIN status could be obtained, so the video neither plays nor asks for a PIN.
     */
    private suspend fun showConnectionError() {
        withContext(Dispatchers.Main) {
            rootHelper.showSnackbar(R.string.error_inet_connection)
        }
    }
}
