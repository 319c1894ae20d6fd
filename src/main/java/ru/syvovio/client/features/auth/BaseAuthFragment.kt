/*
 * Offers sign-in through five external services and drives the email and email-code dialogs that
 * can follow a sign-in. Each service has an injected result contract paired with a launcher
 * registered in onCreate. A button click calls the view model's startedAuthBy method and then
 * launches that service's flow. The result comes back through the launcher callback to the
 * matching processAuthBy method. The view model then reports through two flows whether the user
 * must enter an email or a code, and each value opens a dialog whose answers go back to the view
 * model.
 */
package ru.syvovio.client.features.auth

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.launch
import androidx.annotation.LayoutRes
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.common.App
import ru.syvovio.client.databinding.ViewAuthSocialsBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract
import ru.syvovio.client.features.auth.contract.OkAuthResultContract
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract
import ru.syvovio.client.features.auth.contract.VkAuthResultContract
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideSharedViewModel
import ru.syvovio.client.utils.extensions.toUiTitleRes

/**
 * Subclasses supply the layout and call initSocialItems with their socials binding; they may set
 * closeAfterResume to leave the screen on the next resume.
 */
abstract class BaseAuthFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    /**
     * Obtained with provideSharedViewModel in onCreate, so every member that uses it must run
     * after onCreate.
     */
    protected lateinit var viewModel: AuthViewModel

    /**
     * Read only in onResume; when true, each resume tries goBack, so a subclass sets it before the
     * screen resumes, typically before an external sign-in flow returns.
     */
    protected var closeAfterResume: Boolean = false

    /**
     * Each contract below is filled by injection in onCreate and must be set before its launcher
     * is registered, because registerForActivityResult reads the contract at registration.
     */
    @Inject
    lateinit var okAuthResultContract: ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>
    private lateinit var okAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    @Inject
    lateinit var vkAuthResultContract: ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>
    private lateinit var vkAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    @Inject
    lateinit var googleAuthResultContract: ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>
    private lateinit var googleAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    @Inject
    lateinit var yandexAuthResultContract: ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>
    private lateinit var yandexAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    @Inject
    lateinit var telegramAuthResultContract: ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>
    private lateinit var telegramAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initActivityResultLaunchers, since the launchers read the injected
        // contracts, which are lateinit and unset until now.
        Injector.rootComponent().inject(this)
        viewModel = provideSharedViewModel(AuthViewModel::class.java)
        viewModel.init()
        // Registering here, in onCreate, lets the Activity Result API reconnect pending results
        // when the fragment is recreated.
        initActivityResultLaunchers()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is bound to viewLifecycleOwner, so it stops when the view is destroyed. The
        // lambdas capture the emitted value, so the email typed in goes back with the same
        // authService that asked for it.
        viewModel.openEnterEmailScreen
            .onEach {
                AuthDialogs.showEnterEmailDialog(
                    context = requireContext(),
                    titleRes = it.authService.toUiTitleRes(),
                    userName = it.userName,
                    onClickOk = { email -> viewModel.enterEmail(email, it.authService) },
                )
            }
            .launchWhenStarted(viewLifecycleOwner)

        // wrongCode comes from the emitted value, so the same dialog is used both for the first
        // prompt and for a retry after a rejected code.
        viewModel.openEnterCodeScreen
            .onEach {
                AuthDialogs.showEnterEmailCodeDialog(
                    context = requireContext(),
                    titleRes = it.authService.toUiTitleRes(),
                    wrongCode = it.wrongCode,
                    onClickAgain = { viewModel.sendEmailCodeAgain(it.authService) },
                    onClickOk = { code -> viewModel.enterEmailCode(code, it.authService) },
                )
            }
            .launchWhenStarted(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // закрываем экран, если выставлен флаг; ошибки игнорируются
        runCatching {
            if (closeAfterResume) {
                goBack()
            }
        }
    }

    private fun initActivityResultLaunchers() {
        okAuthActivityResultLauncher = registerForActivityResult(okAuthResultContract) { result ->
            viewModel.processAuthByOk(result)
        }
        vkAuthActivityResultLauncher = registerForActivityResult(vkAuthResultContract) { result ->
            viewModel.processAuthByVk(result)
        }
        googleAuthActivityResultLauncher = registerForActivityResult(googleAuthResultContract) { result ->
            viewModel.processAuthByGoogle(result)
        }
        yandexAuthActivityResultLauncher = registerForActivityResult(yandexAuthResultContract) { result ->
            viewModel.processAuthByYandex(result)
        }
        telegramAuthActivityResultLauncher = registerForActivityResult(telegramAuthResultContract) { result ->
            viewModel.processAuthByTelegram(result)
        }
    }

    protected fun initSocialItems(viewAuthSocialsBinding: ViewAuthSocialsBinding) {
        // The Google button is hidden when Play Services are missing. Its listener is still set
        // below, but a GONE view receives no clicks.
        viewAuthSocialsBinding.buttonSocialGoogle.visibility =
            if (!App.inst.isPlayServicesAvailable()) View.GONE else View.VISIBLE

        viewAuthSocialsBinding.buttonSocialTelegram.setOnClickListener {
            authByTelegram()
        }
        viewAuthSocialsBinding.buttonSocialVk.setOnClickListener {
            authByVk()
        }
        viewAuthSocialsBinding.buttonSocialOk.setOnClickListener {
            authByOk()
        }
        viewAuthSocialsBinding.buttonSocialYandex.setOnClickListener {
            authByYandex()
        }
        viewAuthSocialsBinding.buttonSocialGoogle.setOnClickListener {
            authByGoogle()
        }
    }

    /**
     * Each authBy method tells the view model which service started before launching that
     * service's flow, so the view model has the service on record before the result comes back.
     */
    private fun authByVk() {
        viewModel.startedAuthByVk()
        vkAuthActivityResultLauncher.launch()
    }

    private fun authByGoogle() {
        viewModel.startedAuthByGoogle()
        googleAuthActivityResultLauncher.launch()
    }

    private fun authByOk() {
        viewModel.startedAuthByOk()
        okAuthActivityResultLauncher.launch()
    }

    private fun authByYandex() {
        viewModel.startedAuthByYandex()
        yandexAuthActivityResultLauncher.launch()
    }

    private fun authByTelegram() {
        viewModel.startedAuthByTelegram()
        telegramAuthActivityResultLauncher.launch()
    }
}
