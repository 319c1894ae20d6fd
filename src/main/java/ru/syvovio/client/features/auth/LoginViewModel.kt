/*
 * Keeps the login form's email and password in a state flow and submits them to the auth
 * repository. The screen pushes edits through emailChanged and passwordChanged and reads
 * loginState and progress. It collects goBack after a successful sign-in and error after a
 * rejected credential pair.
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
import ru.syvovio.client.utils.IntentHelper
import ru.syvovio.client.utils.extensions.isEmail

class LoginViewModel @Inject constructor(
    private val rootHelper: RootHelper,
    private val authRepository: AuthRepository,
    private val intentHelper: IntentHelper
) : BaseViewModel() {

    companion object {
        private const val PASSWORD_RECOVERY_URL = "https://www.broadcaster.example/auth/recovery"
    }

    private val _loginState = MutableStateFlow(LoginState())
    private val _progress = MutableStateFlow(false)
    /**
     * These are one-shot events. Replay is 0, so a collector that subscribes after an emission
     * misses it. The one-slot buffer lets tryEmit deliver to a slow collector without suspending.
     */
    private val _goBack = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    private val _error = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    val loginState: StateFlow<LoginState>
        get() = _loginState.asStateFlow()

    val progress: StateFlow<Boolean>
        get() = _progress.asStateFlow()

    val goBack: SharedFlow<Unit>
        get() = _goBack.asSharedFlow()

    val error: SharedFlow<Unit>
        get() = _error.asSharedFlow()

    private val currentLoginState: LoginState
        get() = _loginState.value

    private fun updateLoginState(reducer: LoginState.() -> LoginState) {
        _loginState.value = currentLoginState.reducer()
    }

    fun emailChanged(newEmail: String) {
        updateLoginState { copy(email = newEmail.trim()) }
    }

    fun passwordChanged(newPassword: String) {
        updateLoginState { copy(password = newPassword) }
    }

    fun authorize(): Job =
        launchSafe {
            // A field that was never edited is still null, and the call ends here before progress
            // is raised.
            val email = currentLoginState.email ?: return@launchSafe
            val password = currentLoginState.password ?: return@launchSafe

            // Progress is raised before the request, and finally clears it after success and after
            // every caught failure.
            _progress.value = true
            try {
                authRepository.authByEmailAndPassword(email, password)
                _goBack.tryEmit(Unit)
            } catch (e: Exception) {
                // Only a 403 fires error and shows the credentials message. Any other failure,
                // including other HTTP codes, shows the generic message and emits no error event.
                if (e is HttpException && e.code() == 403) {
                    _error.tryEmit(Unit)
                    rootHelper.showSnackbar(R.string.auth_error_invalid_email_or_password)
                } else {
                    rootHelper.showSnackbar(R.string.error_auth)
                }
            } finally {
                _progress.value = false
            }
        }

    fun navigateToForgotPassword() {
        intentHelper.openWebLink(PASSWORD_RECOVERY_URL)
    }

    data class LoginState(
        val email: String? = null,
        val password: String? = null
    ) {

        /**
         * Null means untouched, so an empty form shows no error flags. canNavigateNext still
         * requires both fields to be non-null.
         */
        val isEmailError: Boolean
            get() = email?.isEmail()?.not() ?: false

        val isPasswordError: Boolean
            get() = password?.let { password ->
                return@let password.length < 6 || password.contains(' ')
            } ?: false

        val canNavigateNext: Boolean
            get() = email != null && password != null && !isEmailError && !isPasswordError
    }
}
