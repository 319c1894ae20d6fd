/*
 * Checks that a server-side logout from AuthRepository makes RootViewModel emit on
 * showAuthDialogFlow.
 */
package ru.syvovio.client.features.root

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.features.runWithMainLooper

@RunWith(RobolectricTestRunner::class)
class RootViewModelTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())

    @Test
    fun logoutByServerAsksToSignIn() = runWithMainLooper<Unit> {
        val viewModel = RootViewModel(graph.featureFlagsService, graph.authRepository)
        // Started UNDISPATCHED on Dispatchers.Default, so the collector is waiting before the
        // first logout is sent.
        val askToSignIn = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.showAuthDialogFlow.first() }
        // the view model subscribes on a worker thread: the server's logout repeats until it is heard
        while (!askToSignIn.isCompleted) {
            // Repeated every 50 ms; the loop ends once the collector has taken an emission, and
            // hangs if none ever comes.
            graph.authRepository.logoutByServer()
            delay(50)
        }
    }
}
