/*
 * Login screen that feeds debounced email and password edits into LoginViewModel and redraws the
 * inputs and submit button from the state it emits. Submit and forgot-password clicks go to the
 * same view model, while the registration button leaves this screen and opens the register screen.
 * Back and progress signals come from both the shared viewModel and loginViewModel, so either one
 * can close the screen or show the spinner. Every flow is collected in the view lifecycle's scope,
 * so collection ends when the view is destroyed.
 */
package ru.syvovio.client.features.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.fragmentViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentAuthLoginBinding
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.extensions.hideKeyboard
import ru.syvovio.client.utils.extensions.isError
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.textChangesDebounced

class AuthLoginFragment : BaseAuthFragment(R.layout.fragment_auth_login) {

    /**
     * The binding is built from the already inflated layout through requireView(), so it may only
     * be read while the fragment's view exists.
     */
    private val viewBinding: FragmentAuthLoginBinding by fragmentViewBinding {
        FragmentAuthLoginBinding.bind(requireView())
    }

    /**
     * Set in onCreate, before onViewCreated subscribes to its flows.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun getFragmentType() = Screen.AUTH_LOGIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginViewModel = provideViewModel(LoginViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.setting_auth)

        val authItemsContainer = viewBinding.viewAuthSocials
        initSocialItems(authItemsContainer)

        //Email
        viewBinding.editEmail.textChangesDebounced()
            .onEach {
                loginViewModel.emailChanged(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        //Password
        viewBinding.editPassword.textChangesDebounced()
            .onEach {
                loginViewModel.passwordChanged(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        //Submit
        viewBinding.buttonSubmit.setOnClickListener {
            loginViewModel.authorize()
        }
        //Forgot password
        viewBinding.buttonForgotPassword.setOnClickListener {
            loginViewModel.navigateToForgotPassword()
        }
        /**
         * Navigation
         */
        //Register
        viewBinding.buttonToRegistration.setOnClickListener {
            navigateToRegister()
        }

        loginViewModel.loginState.onEach {
            updateState(it)
        }.launchWhenStarted(viewLifecycleOwner)

        merge(
            viewModel.goBack,
            loginViewModel.goBack
        ).onEach {
            closeAfterResume = true
            goBack()
        }.launchWhenStarted(viewLifecycleOwner)

        // combine emits only after both sources have emitted once; the spinner shows if either is
        // busy, so false and true gives true.
        combine(
            viewModel.progress,
            loginViewModel.progress
        ) { first, second ->
            first || second
        }.onEach { isProgress ->
            viewBinding.progress.isVisible = isProgress
        }.launchWhenStarted(viewLifecycleOwner)

        // An error marks both fields and disables submit whichever field was wrong; a later
        // loginState emission resets them through updateState.
        loginViewModel.error.onEach {
            viewBinding.inputEmail.isError(true)
            viewBinding.inputPassword.isError(true)
            viewBinding.buttonSubmit.isEnabled = false
        }.launchWhenStarted(viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()
        viewBinding.editPassword.hideKeyboard()
    }

    private fun updateState(state: LoginViewModel.LoginState) {
        viewBinding.inputEmail.isError(state.isEmailError)
        viewBinding.inputPassword.isError(state.isPasswordError)
        viewBinding.buttonSubmit.isEnabled = state.canNavigateNext
    }

    private fun navigateToRegister() {
        // goBack runs first, so the login screen is left before the registration screen is opened.
        goBack()
        fragmentHelper.openScreen(this, Screen.AUTH_REGISTER, null)
    }
}
