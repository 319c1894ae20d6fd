/*
 * Holds the registration form's name, email, password and policy consent in a state flow and
 * submits them to the auth repository to create an account. The screen pushes each edit through
 * the *Changed methods, which copy the latest state. It reads registerState for validation flags
 * and progress for the request. goBack fires after an account is created, and error fires only
 * when the server reports the email as already taken.
 */
package ru.syvovio.client.features.auth

import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException
import ru.syvovio.client.R
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.utils.extensions.isEmail

class RegisterViewModel @Inject constructor(
    private val rootHelper: RootHelper,
    private val authRepository: AuthRepository
) : BaseViewModel() {

    private val _registerState = MutableStateFlow(RegisterState())
    private val _progress = MutableStateFlow(false)
    /**
     * Replay 0 drops an event for collectors that subscribe later. The one-slot buffer lets
     * tryEmit succeed without suspending.
     */
    private val _goBack = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    private val _error = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    val registerState: StateFlow<RegisterState>
        get() = _registerState.asStateFlow()

    val progress: StateFlow<Boolean>
        get() = _progress.asStateFlow()

    val goBack: SharedFlow<Unit>
        get() = _goBack.asSharedFlow()

    val error: SharedFlow<Unit>
        get() = _error.asSharedFlow()


    private val currentRegisterState: RegisterState
        get() = _registerState.value

    private fun updateRegisterState(reducer: RegisterState.() -> RegisterState) {
        _registerState.value = currentRegisterState.reducer()
    }

    fun nameChanged(newName: String) {
        // Name and email are trimmed before storing, so validation sees "Ann" for " Ann ". The
        // password is stored as typed.
        updateRegisterState { copy(name = newName.trim()) }
    }

    fun emailChanged(newEmail: String) {
        updateRegisterState { copy(email = newEmail.trim()) }
    }

    fun passwordChanged(newPassword: String) {
        updateRegisterState { copy(password = newPassword) }
    }

    fun privacyPolicyAcceptedChanged(newState: Boolean) {
        // Consent starts as true in RegisterState, so the form counts as accepted until the user
        // unticks it.
        updateRegisterState { copy(privacyPolicyAccepted = newState) }
    }

    fun register(): Job =
        launchSafe {
            // The request is skipped if any field is still null or consent is off, before progress
            // is raised.
            val name = currentRegisterState.name ?: return@launchSafe
            val email = currentRegisterState.email ?: return@launchSafe
            val password = currentRegisterState.password ?: return@launchSafe
            if (!currentRegisterState.privacyPolicyAccepted) return@launchSafe

            _progress.value = true
            try {
                authRepository.createAccount(name, email, password)
                _goBack.tryEmit(Unit)
            } catch (e: Exception) {
                // For an HTTP failure, the raw error body is read as text and searched for
                // "UniqueViolationError". A missing body becomes "", which never matches.
                if (e is HttpException) {
                    val text = e.response()?.errorBody()?.string() ?: ""
                    if (text.contains("UniqueViolationError")) {
                        rootHelper.showSnackbar(R.string.auth_error_email_already_in_use)
                        _error.tryEmit(Unit)
                        // Returning here still runs the finally block, so progress is cleared, and
                        // the generic message below is not shown.
                        return@launchSafe
                    }
                }
                // Every other failure, HTTP or not, ends with the generic registration message and
                // no error event.
                rootHelper.showSnackbar(R.string.error_register)
            } finally {
                _progress.value = false
            }
        }

    data class RegisterState(
        val name: String? = null,
        val email: String? = null,
        val password: String? = null,
        val privacyPolicyAccepted: Boolean = true
    ) {

        /**
         * Names must have at least 2 characters, made only of letters in any script, digits,
         * whitespace, "_" or "-". "A" fails on length, "Ann!" fails on "!", and "Анна-Мария 2"
         * passes.
         */
        val isNameError: Boolean
            get() = name?.let { name ->
                return@let name.length < 2 || name.matches("[\\p{L}_\\d\\s\\-]+".toRegex()).not()
            } ?: false

        val isEmailError: Boolean
            get() = email?.isEmail()?.not() ?: false

        /**
         * Uses the same rule as login: at least 6 characters and no space character.
         */
        val isPasswordError: Boolean
            get() = password?.let { password ->
                return@let password.length < 6 || password.contains(' ')
            } ?: false


        /**
         * A null field counts as no error in the flags above but blocks navigation here, so every
         * field must be edited and consent must be on.
         */
        val canNavigateNext: Boolean
            get() = name != null && email != null && password != null
                    && privacyPolicyAccepted && !isNameError && !isEmailError && !isPasswordError
    }
}
