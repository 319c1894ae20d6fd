/*
 * Holds the age PIN screen's state. hasPinFlow reports whether the PIN status is known, PIN checks
 * and recovery go through the repository on Dispatchers.Default, and the player launch is switched
 * to Main.
 */
package ru.syvovio.client.features.age_pin

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.syvovio.client.data.network.data.AgePinStatus
import ru.syvovio.client.data.repository.AgePinRepository
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.root.common.BaseViewModel

class EnterAgePinViewModel @Inject constructor(
	private val agePinRepository: AgePinRepository,
	private val rootHelper: RootHelper
) : BaseViewModel() {

	/**
	 * With replay = 1 and DROP_OLDEST, only the latest value is kept, new collectors get it at
	 * once, and tryEmit always succeeds.
	 */
	private val _hasPinFlow = MutableSharedFlow<Boolean>(
		replay = 1,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)
	val hasPinFlow: Flow<Boolean> get() = _hasPinFlow.asSharedFlow()



	fun init(agePinStatus: AgePinStatus) {
		updateHasPinFlow(agePinStatus)
	}

	suspend fun recoveryPin(): Unit = withContext(Dispatchers.Default) {
		agePinRepository.recoveryAgePin()
	}

	/**
	 * Refreshes the status from the account first. A null status leaves hasPinFlow unchanged and,
	 * like UNKNOWN, returns false.
	 */
	suspend fun checkPin(agePin: String) = withContext(Dispatchers.Default) {
		val status = agePinRepository.agePinStatusFromAccount()
		if (status != null)
			updateHasPinFlow(status)

		// No PIN set on the account means access is allowed without checking
		when (status) {
			AgePinStatus.OFF -> true
			AgePinStatus.ON -> agePinRepository.checkAgePin(agePin)
			else -> false
		}
	}

	suspend fun runVodPlayer(videoId: Long, screenName: String) {
		// Suspends briefly and checks for cancellation before starting the player.
		yield()
		withContext(Dispatchers.Main) {
			rootHelper.runVodPlayer(videoId, screenName)
		}
	}



	private fun updateHasPinFlow(agePinStatus: AgePinStatus) {
		// Any status other than UNKNOWN, including OFF, emits true.
		_hasPinFlow.tryEmit(agePinStatus != AgePinStatus.UNKNOWN)
	}
}
