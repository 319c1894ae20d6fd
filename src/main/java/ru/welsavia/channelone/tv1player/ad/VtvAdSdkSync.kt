/*
 * Turns a callback-driven ad SDK into suspend calls. prepareAd and playAd start work in the SDK
 * and then suspend on a channel until onPrepared or onPlayed delivers the matching result. Each
 * callback sends from its own coroutine on the Main dispatcher, under a supervisor job that
 * release cancels along with stopping the SDK.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import tv.valvoro.ads.VtvAdSdk

class VtvAdSdkSync(
    var vtvAdSdk: VtvAdSdk? = null
) : CoroutineScope {

    /**
     * A supervisor job means a failing send coroutine does not cancel its siblings, and release
     * cancels every send still pending.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Rendezvous channel with no buffer: a result sent while nobody is waiting stays suspended in
     * its coroutine until the next receive takes it or release cancels it.
     */
    private val onPreparedChannel = Channel<Boolean>()
    private val onPlayedChannel = Channel<Unit>()

    fun onPrepared(hasCreatives: Boolean) {
        launch(coroutineContext) { onPreparedChannel.send(hasCreatives) }
    }

    fun onPlayed() {
        launch(coroutineContext) { onPlayedChannel.send(Unit) }
    }

    suspend fun prepareAd(): Boolean {
        // Without an SDK nothing will ever receive on the rendezvous channel, so report no ad directly
        vtvAdSdk?.prepareAd() ?: return false
        return onPreparedChannel.receive()
    }

    suspend fun awaitPreRollAd(): Boolean = prepareAd()

    suspend fun awaitCatchupPreRollAd(): Boolean = prepareAd()

    suspend fun awaitPauseRollAd(): Boolean = prepareAd()

    suspend fun awaitCatchupPauseRollAd(): Boolean =
        Ref.BooleanRef().also { prepareCatchupPauseRollAd(it, this) }.element

    suspend fun loadMidRollAd(): Boolean = prepareAd()

    /** Plays the loaded mid-roll within the [duration] (ms) left of its slot. */
    suspend fun showMidRoll(duration: Long) = playAd(duration)

    suspend fun playAd(freeAdTimeMsec: Long? = null) {
        vtvAdSdk?.playAd(freeAdTimeMsec) ?: return
        // Suspends until onPlayed is called, so the caller resumes only after playback ends.
        onPlayedChannel.receive()
    }

    fun release() {
        job.cancel()
        vtvAdSdk?.stopAd()
        vtvAdSdk?.release()
    }
}
