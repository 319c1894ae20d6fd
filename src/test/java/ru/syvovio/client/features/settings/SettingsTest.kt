package ru.syvovio.client.features.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.R
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.model.Settings

import ru.syvovio.client.features.runWithMainLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())

    @Test
    fun qualityAndAccountAreShownAndLogoutSignsOut() = runWithMainLooper<Unit> {
        graph.authRepository.authByEmailAndPassword("boris@example.org", "boris-secret")
        Settings.getInst().videoQuality = 2
        val viewModel = SettingsViewModel(Settings.getInst(), graph.analyticsTrackerRouter, graph.authRepository)
        viewModel.reload()
        waitFor { viewModel.state.replayCache.lastOrNull()?.takeIf { it.authorizedUser?.name == "Борис Соколов" } }
        assertEquals(R.string.setting_quality_high, viewModel.state.replayCache.last().videoQualityStringRes)

        viewModel.setSubtitlesEnabled(true)
        viewModel.logout().join()
        val state = waitFor { viewModel.state.replayCache.lastOrNull()?.takeIf { it.authorizedUser == null } }
        assertNull(state.authorizedUser)
        assertEquals(true, state.subtitlesEnabled)
        assertFalse(graph.authRepository.isAuthorized())
    }
}
