/*
 * Defines the closed set of player screen events as payload-free objects or as data classes that
 * carry the receiver's inputs; any exhaustive when over this sealed class must handle each
 * subclass, so adding one breaks such whens until they are updated.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.ui.ContentMode

sealed class PlayerUiEvent {
    data class ContentModeChanged(val contentMode: ContentMode) : PlayerUiEvent()
    data class AdClick(val url: String) : PlayerUiEvent()
    object ShowRecordedBroadcasts : PlayerUiEvent()
    /**
     * individualErrorCode is nullable, so the receiver must handle an errorId that comes with no
     * individual code.
     */
    data class ShowErrorDialog(
        val errorId: ErrorId,
        val individualErrorCode: String?,
        val isCloseActivityWhenNegative: Boolean
    ) : PlayerUiEvent()

    /**
     * Data class equality here includes primaryAction, and lambdas compare by reference, so two
     * such events are equal only when they share one lambda instance.
     */
    data class ShowWarningDialog(
        val warningId: WarningId,
        val primaryAction: () -> Unit,
        val messageIfNoFirstPlayOrAdText: String?
    ) : PlayerUiEvent()

    object CatchupIsUnAvailable : PlayerUiEvent()
    /**
     * Unlike EnableStreamPlayerUi, this event carries a flag that chooses whether a progress bar
     * shows while the UI is disabled.
     */
    data class DisableStreamPlayerUi(val showProgressBar: Boolean) : PlayerUiEvent()
    object EnableStreamPlayerUi : PlayerUiEvent()
    object ShowProgressBar : PlayerUiEvent()
    data class ShowQualityDialog(
        val availableQualities: List<VideoProperties>,
        val currentQuality: Quality
    ) : PlayerUiEvent()

    object DismissDialog : PlayerUiEvent()
    object FinishActivity : PlayerUiEvent()
    object NexVodProgram : PlayerUiEvent()
    data class UpdateMuteState(val isMuted: Boolean) : PlayerUiEvent()
    data class UpdatePrograms(val programs: List<Program>) : PlayerUiEvent()
    data class BlackoutStart(val isNeedDefaultBlackoutMessage: Boolean) : PlayerUiEvent()
    data class BlackoutFinish(val isNeedHideBlackoutMessage: Boolean) : PlayerUiEvent()
    object HideValvoroWelcomeMessage : PlayerUiEvent()
}
