/*
 * Runs EnterAgePinViewModel for a signed-in account whose PIN is on. Opened with UNKNOWN, it
 * reports no PIN. A wrong PIN makes it load the account's status. The right PIN passes, and the
 * video start reaches the recording root helper.
 */
package ru.syvovio.client.features.age_pin

import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.AgePinStatus
import ru.syvovio.client.features.RecordingRootHelper
import ru.syvovio.client.features.runWithMainLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EnterAgePinTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val root = RecordingRootHelper()

    @Test
    fun wrongPinIsRefusedTheRightOneStartsTheVideoAndRecoveryIsSent() = runWithMainLooper<Unit> {
        graph.authRepository.authByEmailAndPassword("anna@example.org", "anna-secret")
        val viewModel = EnterAgePinViewModel(graph.agePinRepository, root)
        viewModel.init(AgePinStatus.UNKNOWN)
        // Before any check the dialog reflects only the status it was opened with.
        assertFalse(viewModel.hasPinFlow.first())

        assertFalse(viewModel.checkPin("0000"))
        // the account's status replaces the one the dialog was opened with
        assertTrue(viewModel.hasPinFlow.first())
        assertTrue(viewModel.checkPin("1234"))
        viewModel.runVodPlayer(2002, "Video")
        assertEquals(listOf(2002L), root.startedVideos)

        // Checks only that the recovery request completes without throwing.
        viewModel.recoveryPin()
    }
}
