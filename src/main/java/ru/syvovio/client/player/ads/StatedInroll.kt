/*
 * Wraps an Inroll with a tracked State and turns its ad-break listener callbacks into a Flow of
 * states. The flow is cold, so the listener is set and preparation begins only when it is
 * collected. Each callback writes the new value to `state` and emits it. Collectors see PREPARING
 * first, then READY_TO_SHOW, STARTED, ENDED or ERROR as the SDK reports them.
 */
package ru.syvovio.client.player.ads

import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener
import com.yandex.mobile.ads.instream.inroll.Inroll
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class StatedInroll(var inroll: Inroll) {

    enum class State {
        DEFAULT,
        PREPARING,
        READY_TO_SHOW,
        STARTED,
        ENDED,
        ERROR,
    }

    private var playAfterPrepare: Boolean = false
    var state: State = State.DEFAULT

    /**
     * Each collection of the returned flow registers a fresh listener and calls prepare on the
     * inroll again.
     */
    fun prepare(instreamAdPlayer: InstreamAdPlayer, playAfterPrepare: Boolean): Flow<State> {
        this.playAfterPrepare = playAfterPrepare
        return callbackFlow {
            fun updateState(newState: State) {
                state = newState
                // trySend never suspends inside an SDK callback; if the send fails, `state` still
                // holds the new value.
                trySend(state)
            }
            updateState(State.PREPARING)

            val listener = object : InstreamAdBreakEventListener {
                override fun onInstreamAdBreakStarted() {
                    updateState(State.STARTED)
                }

                override fun onInstreamAdBreakCompleted() {
                    updateState(State.ENDED)
                }

                // The message is dropped, and only the ERROR state reaches collectors.
                override fun onInstreamAdBreakError(message: String) {
                    updateState(State.ERROR)
                }

                override fun onInstreamAdBreakPrepared() {
                    updateState(State.READY_TO_SHOW)
                }
            }
            inroll.apply {
                setListener(listener)
                prepare(instreamAdPlayer)
            }

            // Keeps the flow open for later callbacks until the collector cancels.
            awaitClose {
                cancel()
            }
        }
    }

    fun play(instreamAdView: InstreamAdView) {
        inroll.play(instreamAdView)
    }
}
