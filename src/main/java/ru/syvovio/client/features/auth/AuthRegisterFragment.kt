/*
 * Runs the registration screen: the name, email and password fields send debounced text to
 * RegisterViewModel, and the privacy checkbox and submit button send their input to it too. The
 * view model answers through registerState, which sets the error flag on each field and whether
 * submit is enabled. It also answers through its error, progress and goBack flows. Progress and
 * back navigation are joined with the flows of the base class's viewModel, so either source can
 * show the spinner or close the screen. The view model is obtained in onCreate, before
 * onViewCreated wires any of this.
 */
package ru.syvovio.client.features.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentAuthRegisterBinding
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.extensions.fromHtml
import ru.syvovio.client.utils.extensions.isError
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.textChangesDebounced

class AuthRegisterFragment : BaseAuthFragment(R.layout.fragment_auth_register) {

    private val viewBinding by viewBinding(FragmentAuthRegisterBinding::bind)

    /**
     * Declared lateinit, so any use before onCreate assigns it throws.
     */
    private lateinit var registerViewModel: RegisterViewModel

    companion object {
        /**
         * Put into the auth_agree_privacy_policy string and rendered as HTML, so the checkbox
         * label holds a link.
         */
        private const val PRIVACY_POLICY_URL = "https://www.broadcaster.example/info/agree"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerViewModel = provideViewModel(RegisterViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.auth_title_register)

        initSocialItems(viewBinding.viewAuthSocials)

        viewBinding.checkPrivacyPolicy.text =
            getString(R.string.auth_agree_privacy_policy, PRIVACY_POLICY_URL).fromHtml()
        // Without a link movement method, the HTML link would be drawn but would not react to
        // taps.
        viewBinding.checkPrivacyPolicy.movementMethod = BetterLinkMovementMethod.getInstance()

        // Bind fields
        viewBinding.editName.textChangesDebounced().onEach {
            registerViewModel.nameChanged(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewBinding.editEmail.textChangesDebounced().onEach {
            registerViewModel.emailChanged(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewBinding.editPassword.textChangesDebounced().onEach {
            registerViewModel.passwordChanged(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewBinding.checkPrivacyPolicy.setOnCheckedChangeListener { _, isChecked ->
            registerViewModel.privacyPolicyAcceptedChanged(isChecked)
        }

        viewBinding.buttonSubmit.setOnClickListener {
            registerViewModel.register()
        }
        viewBinding.buttonToLogin.setOnClickListener {
            navigateToLogin()
        }

        registerViewModel.registerState.onEach {
            updateState(it)
        }.launchWhenStarted(viewLifecycleOwner)

        // Navigation
        merge(viewModel.goBack, registerViewModel.goBack)
            .onEach {
                closeAfterResume = true
                goBack()
            }
            .launchWhenStarted(viewLifecycleOwner)

        // combine emits only after both flows have emitted once, and the spinner shows while
        // either value is true, so false and true makes it visible.
        viewModel.progress.combine(registerViewModel.progress) { dataProgress, registerViewModelProgress ->
            dataProgress || registerViewModelProgress
        }.onEach {
            viewBinding.progress.isVisible = it
        }.launchWhenStarted(viewLifecycleOwner)

        // Any error marks the email field and disables submit, until a later registerState
        // emission sets the errors and the button again from that state.
        registerViewModel.error.onEach {
            viewBinding.inputEmail.isError(true)
            viewBinding.buttonSubmit.isEnabled = false
        }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun updateState(state: RegisterViewModel.RegisterState) {
        viewBinding.inputName.isError(state.isNameError)
        viewBinding.inputEmail.isError(state.isEmailError)
        viewBinding.inputPassword.isError(state.isPasswordError)

        viewBinding.buttonSubmit.isEnabled = state.canNavigateNext
    }

    private fun navigateToLogin() {
        goBack()
        fragmentHelper.openScreen(this, Screen.AUTH_LOGIN, null)
    }

    override fun getFragmentType() = Screen.AUTH_REGISTER
}
