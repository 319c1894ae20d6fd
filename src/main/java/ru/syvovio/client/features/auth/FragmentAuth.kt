/*
 * Shows a list of social sign-in buttons and runs each provider's sign-in through an injected
 * activity result contract. Tapping a button tells the view model that sign-in started, then
 * launches that provider's launcher. The launcher's result goes back to the matching view model
 * process method. The view model answers through flows that ask for an email, ask for a
 * confirmation code, toggle the progress bar, or close the screen. The closeAfterResume flag
 * carries a close request over to later resumes.
 */
package ru.syvovio.client.features.auth

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.launchUnit
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.common.App
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.databinding.FragmentAuthBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract
import ru.syvovio.client.features.auth.contract.OkAuthResultContract
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract
import ru.syvovio.client.features.auth.contract.VkAuthResultContract
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract
import ru.syvovio.client.ui.adapters.ListItemAdapter
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.toUiTitleRes

class FragmentAuth : BaseFragment(R.layout.fragment_auth) {

    private val viewBinding by viewBinding(FragmentAuthBinding::bind)

    private lateinit var viewModel: AuthViewModel

    @Inject
    lateinit var vkAuthResultContract: ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>

    @Inject
    lateinit var googleAuthResultContract: ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>

    @Inject
    lateinit var okAuthResultContract: ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>

    @Inject
    lateinit var yandexAuthResultContract: ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>

    @Inject
    lateinit var telegramAuthResultContract: ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>

    private lateinit var vkAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    private lateinit var googleAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    private lateinit var okAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    private lateinit var yandexAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    private lateinit var telegramAuthActivityResultLauncher: ActivityResultLauncher<Unit>

    private lateinit var adapter: ListItemAdapter

    /**
     * Set once the view model asks to go back and never cleared, so every later onResume closes
     * the fragment again.
     */
    private var closeAfterResume: Boolean = false

    override fun getFragmentType(): Screen {
        return Screen.AUTH_LIST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before initActivityResultLaunchers, which reads the injected lateinit
        // contracts and would throw if they were still unset.
        Injector.rootComponent().inject(this)
        viewModel = provideViewModel(AuthViewModel::class.java)
        // Launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment reaches STARTED.
        initActivityResultLaunchers()
        // The adapter is built in onCreate, not per view, so it survives view recreation and is
        // only reattached to the list in onViewCreated.
        adapter = ListItemAdapter(activity)
        adapter.setData(initItems())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.setting_auth)

        viewBinding.list.adapter = adapter
        viewBinding.textAcceptRule.setOnClickListener {
            fragmentHelper.openScreen(this, Screen.COMMENT_RULES, null)
        }

        // The flag is set before goBack, so the screen still closes on the next resume if this
        // call fails or the fragment comes back.
        viewModel.goBack.onEach {
            closeAfterResume = true
            goBack()
        }.launchWhenStarted(viewLifecycleOwner)

        viewModel.openEnterEmailScreen.onEach {
            // The dialog title depends on the provider named in the event. The entered email is
            // sent back with that same authService, so the view model continues the right
            // provider's flow.
            val titleRes = it.authService.toUiTitleRes()
            AuthDialogs.showEnterEmailDialog(requireContext(), titleRes, it.userName) { email ->
                viewModel.enterEmail(email, it.authService)
            }
        }.launchWhenStarted(viewLifecycleOwner)

        viewModel.openEnterCodeScreen.onEach {
            val titleRes = it.authService.toUiTitleRes()
            // wrongCode comes from the event and is passed to the dialog. The resend callback and
            // the code callback both reuse the event's authService.
            AuthDialogs.showEnterEmailCodeDialog(requireContext(), titleRes, it.wrongCode, {
                viewModel.sendEmailCodeAgain(it.authService)
            }) { code ->
                viewModel.enterEmailCode(code, it.authService)
            }
        }.launchWhenStarted(viewLifecycleOwner)

        viewModel.progress.onEach {
            // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
            viewBinding.progress.visibility = if (it) View.VISIBLE else View.GONE
        }.launchWhenStarted(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // Any exception from goBack is caught and dropped, so onResume finishes normally.
        try {
            if (closeAfterResume) {
                goBack()
            }
        } catch (e: Exception) {
        }
    }

    private fun initActivityResultLaunchers() {
        okAuthActivityResultLauncher = registerForActivityResult(okAuthResultContract) { result ->
            viewModel.processAuthByOk(result)
        }
        vkAuthActivityResultLauncher = registerForActivityResult(vkAuthResultContract) { result ->
            viewModel.processAuthByVk(result)
        }
        googleAuthActivityResultLauncher =
            registerForActivityResult(googleAuthResultContract) { result ->
                viewModel.processAuthByGoogle(result)
            }
        yandexAuthActivityResultLauncher =
            registerForActivityResult(yandexAuthResultContract) { result ->
                viewModel.processAuthByYandex(result)
            }
        telegramAuthActivityResultLauncher =
            registerForActivityResult(telegramAuthResultContract) { result ->
                viewModel.processAuthByTelegram(result)
            }
    }

    /**
     * Builds the buttons in the fixed order Telegram, VK, OK, Yandex, Google. Each click lambda
     * calls that provider's authBy method.
     */
    private fun initItems(): List<ListItemSocialAuthButton> {
        val list = mutableListOf(
            ListItemSocialAuthButton(fragmentHelper, this, AuthService.TELEGRAM) {
                authByTelegram()
            },
            ListItemSocialAuthButton(fragmentHelper, this, AuthService.VK) {
                authByVk()
            },
            ListItemSocialAuthButton(fragmentHelper, this, AuthService.OK) {
                authByOk()
            },
            ListItemSocialAuthButton(fragmentHelper, this, AuthService.YANDEX) {
                authByYandex()
            },
            ListItemSocialAuthButton(fragmentHelper, this, AuthService.GOOGLE) {
                authByGoogle()
            })
        // The list is mutable only so removeIf can work. Without Play Services it has four items
        // and no Google button.
        if (!App.inst.isPlayServicesAvailable()) {
            //Убрать гугл
            list.removeIf {
                it.service == AuthService.GOOGLE
            }
        }
        return list
    }

    /**
     * Each authBy method calls the view model's started method before launching, so the view model
     * learns of the start before any result callback can arrive.
     */
    private fun authByVk() {
        viewModel.startedAuthByVk()
        vkAuthActivityResultLauncher.launchUnit()
    }

    private fun authByGoogle() {
        viewModel.startedAuthByGoogle()
        googleAuthActivityResultLauncher.launchUnit()
    }

    private fun authByOk() {
        viewModel.startedAuthByOk()
        okAuthActivityResultLauncher.launchUnit()
    }

    private fun authByYandex() {
        viewModel.startedAuthByYandex()
        yandexAuthActivityResultLauncher.launchUnit()
    }

    private fun authByTelegram() {
        viewModel.startedAuthByTelegram()
        telegramAuthActivityResultLauncher.launchUnit()
    }


}
