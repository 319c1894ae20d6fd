/*
 * Runs once the config has arrived and touches view model state in a set order: the configuration
 * is filled before it is marked complete and handed to tracking, and Ready is published last.
 */
package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider

// Applies a loaded remote config to the player and moves the view model to the ready state.
internal class ConfigLoadTask(
    private val remoteConfig: RemoteConfig,
    private val viewModel: ValvoroTVPlayerViewModel,
    private val configUrl: String,
    private val confResult: RemoteConfig,
) {
    suspend fun run(scope: CoroutineScope) {
        if (remoteConfig.isForcedCappingEnabled) {
            // Called before the job field is reassigned, so a previously stored job can be
            // cancelled instead of left running.
            viewModel.cancelBeforeForceCappingCheckJob()
            // The forced capping checker starts only after the configured delay.
            viewModel.beforeForceCappingCheckJob = scope.launch {
                // The delay runs inside the launched job, so run itself does not wait for it.
                delay(remoteConfig.forcedCappingConfigLoadAfterPlayerStartMsec)
                viewModel.setupForceCappingCheckerJob(
                    remoteConfig.forcedCappingConfigUrl,
                    remoteConfig.forcedCappingConfigReloadAfterMsec
                )
            }
        }
        viewModel.playerConfiguration.populateWithRemoteConfig(remoteConfig, viewModel.apiMustacheResolver)
        viewModel.apiVodUrl = remoteConfig.apiVodUrl.orEmpty()
        Log.d("ViewModel +++", remoteConfig.toString())
        viewModel.playerConfiguration.setConfigurationComplete()
        viewModel.initTracking(configUrl, viewModel.playerConfiguration)
        // Runs on the IO dispatcher and is awaited, so Ready is not set until it returns.
        withContext(Dispatchers.IO) { AdFoxProvider.updateLpdid(viewModel.playerConfiguration.adfoxGetIdUrl, RetrofitSimpleClient.getClient()) }
        val errorIfNoFirstPlayOrAdAfterMsec = viewModel.playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec
        // A null value means no buffering timeout checker is set up.
        if (errorIfNoFirstPlayOrAdAfterMsec != null) {
            viewModel.setupBufferingTimeoutChecker(errorIfNoFirstPlayOrAdAfterMsec)
        }
        // Set last, so observers of the state see Ready only after every step above.
        viewModel._state.value = ViewModelState.Ready(confResult)
    }
}
