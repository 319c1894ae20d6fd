/*
 * Builds TestViewModel from the graph's flags service and auth repository plus a fresh
 * YandexPrimaryLoginTypeProvider. It checks that featureFlagStates lists every FeatureFlagName in
 * declaration order, that choosing a login type and then null leaves the provider on the chosen
 * type, and that the push token state reports the platform of the HuaweiPushRepository passed in.
 */
package ru.syvovio.client.features.test

import com.yandex.authsdk.internal.strategy.LoginType
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.feature_flags.data.FeatureFlagName
import ru.syvovio.client.features.RecordingRootHelper
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider
import ru.syvovio.client.features.runWithMainLooper
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.push.HuaweiPushRepository

@RunWith(RobolectricTestRunner::class)
class DebugSheetTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())

    @Test
    fun flagsAreDumpedAndTheYandexLoginTypeIsKept() = runWithMainLooper<Unit> {
        val loginTypes = YandexPrimaryLoginTypeProvider()
        val viewModel = TestViewModel(
            graph.featureFlagsService, loginTypes, graph.authRepository, RecordingRootHelper(), graph.scope,
            HuaweiPushRepository(PreferencesManager.getInst(), NtFacade)
        )
        // first() takes the first emitted list only.
        val flags = viewModel.featureFlagStates.first()
        assertEquals(FeatureFlagName.entries.toList(), flags.map { it.name })

        viewModel.selectYandexLoginType(LoginType.WEBVIEW)
        // null does not clear the stored choice: the provider still holds WEBVIEW afterwards.
        viewModel.selectYandexLoginType(null)
        assertEquals(LoginType.WEBVIEW, loginTypes.primaryLoginType)
        assertEquals("Huawei", viewModel.pushTokenState.first().platform)
    }
}
