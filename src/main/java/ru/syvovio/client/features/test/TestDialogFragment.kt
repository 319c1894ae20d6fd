/*
 * A bottom-sheet test panel that switches the Yandex login type, triggers a test snackbar, two
 * auth-state events and a non-fatal crash, and shows the feature flags and the push token. Each
 * button dismisses the sheet and then hands its action to TestViewModel. Three view-model flows
 * are collected while the view is started and are rendered into the binding. The companion's
 * position constants map spinner positions and LoginType values in both directions. showIfPossible
 * uses a fixed tag so that a second sheet is refused while one is registered.
 */
package ru.syvovio.client.features.test

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yandex.authsdk.internal.strategy.LoginType

import dev.androidbroadcast.vbpd.viewBinding

import kotlinx.coroutines.flow.onEach

import ru.syvovio.client.R
import ru.syvovio.client.common.App
import ru.syvovio.client.databinding.FragmentTestBinding
import ru.syvovio.client.feature_flags.data.FeatureFlagData
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.fromHtml

class TestDialogFragment : BottomSheetDialogFragment() {

    private val viewBinding by viewBinding(FragmentTestBinding::bind)

    private lateinit var viewModel: TestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = provideViewModel()
    }

    // The bottom-sheet fragment of this Material version takes no layout in its constructor.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_test, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the sheet cancels and closes it, the same way the buttons' dismiss calls
        // do.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            // The selected position is mapped to a login type and sent to the view model. A
            // position outside the three constants arrives as null.
            spinnerYandexAuthLoginType.doOnItemSelected { position ->
                viewModel.selectYandexLoginType(spinnerPositionToLoginType(position))
            }

            buttonTestSnackbar.setOnClickListener {
                dismissAndShowTestSnackbar()
            }

            buttonEmitLogoutByServerEvent.setOnClickListener {
                dismissAndEmitLogoutByServerAuthState()
            }

            buttonEmitAuthorizedEvent.setOnClickListener {
                dismissAndEmitAuthorizedAuthState()
            }

            buttonEmitNonFatalCrash.setOnClickListener {
                dismissAndEmitNonFatalCrash()
            }
        }

        // Each flow is collected with viewLifecycleOwner, so its collection follows the view's
        // lifecycle rather than the fragment's.
        viewModel
                .featureFlagStates
                .onEach(::applyFeatureFlagsState)
                .launchWhenStarted(viewLifecycleOwner)

        viewModel
                .yandexPrimaryLoginTypeProviderState
                .onEach(::applyYandexLoginTypeState)
                .launchWhenStarted(viewLifecycleOwner)

        viewModel
            .pushTokenState
            .onEach(::applyPushTokenState)
            .launchWhenStarted(viewLifecycleOwner)
    }

    /**
     * Each dismissAnd* helper follows the same order: it dismisses the sheet first, then calls the
     * matching view-model action.
     */
    private fun dismissAndShowTestSnackbar() {
        dismiss()
        viewModel.showTestSnackbarAfterDelay()
    }

    private fun dismissAndEmitLogoutByServerAuthState() {
        dismiss()
        viewModel.emitLogoutByServerAuthState()
    }

    private fun dismissAndEmitAuthorizedAuthState() {
        dismiss()
        viewModel.emitAuthorizedAuthState()
    }

    private fun dismissAndEmitNonFatalCrash() {
        dismiss()
        viewModel.emitNonFatalCrash()
    }

    private fun applyFeatureFlagsState(featureFlagsStateList: List<FeatureFlagData<*>>) {
        // Builds one HTML block per flag: the bold name with enabled or disabled, then its
        // payload, then an empty line. For example, an enabled flag "x" with payload 5 gives
        // "<b>x</b>: enabled<br/><b>Payload:</b> 5<br/><br/>". The blocks are joined by newlines,
        // which HTML rendering treats as whitespace, so the line breaks come from the br tags. An
        // empty list gives empty text.
        val featureFlagStateListSummary = featureFlagsStateList.joinToString("\n") { featureFlag ->
            """
                <b>${featureFlag.name}</b>: ${if (featureFlag.enabled) "enabled" else "disabled"}<br/>
                <b>Payload:</b> ${featureFlag.payload}<br/>
                <br/>
            """.trimIndent()
        }

        viewBinding.textFeatureFlags.text = featureFlagStateListSummary.fromHtml()
    }

    private fun applyYandexLoginTypeState(loginType: LoginType) {
        viewBinding.spinnerYandexAuthLoginType.setSelection(loginType.toSpinnerPosition())
    }

    private fun applyPushTokenState(pushTokenState: TestViewModel.PushTokenState) {
        viewBinding.textPushTokenHeader.text = "Push token (${pushTokenState.platform})"
        viewBinding.textPushToken.text = pushTokenState.token
        // The listener is replaced with each new state, so a tap always copies the token currently
        // shown.
        viewBinding.textPushToken.setOnClickListener {
            // requireContext throws if the fragment is no longer attached when the token is
            // tapped.
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = ClipData.newPlainText("text", pushTokenState.token)
            clipboard.setPrimaryClip(clip)

            App.inst.showToast("Copied to clipboard")
        }
    }

    /**
     * This is the inverse of toSpinnerPosition: native is 0, chrome tab is 1 and web view is 2. It
     * relies on the spinner's entries being listed in that order.
     */
    private fun spinnerPositionToLoginType(position: Int): LoginType? {
        return when (position) {
            POSITION_YANDEX_LOGIN_TYPE_NATIVE -> LoginType.NATIVE
            POSITION_YANDEX_LOGIN_TYPE_CHROME_TAB -> LoginType.CHROME_TAB
            POSITION_YANDEX_LOGIN_TYPE_WEB_VIEW -> LoginType.WEBVIEW
            else -> null
        }
    }

    /**
     * The when covers every LoginType as an expression, so a new enum value fails to compile here
     * until it is given a position.
     */
    private fun LoginType.toSpinnerPosition(): Int {
        return when (this) {
            LoginType.NATIVE -> POSITION_YANDEX_LOGIN_TYPE_NATIVE
            LoginType.WEBVIEW -> POSITION_YANDEX_LOGIN_TYPE_WEB_VIEW
            LoginType.CHROME_TAB -> POSITION_YANDEX_LOGIN_TYPE_CHROME_TAB
        }
    }

    /**
     * Wraps the two-method listener so a caller passes only the selection callback. A cleared
     * selection is ignored.
     */
    private fun Spinner.doOnItemSelected(action: (Int) -> Unit) {
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                action(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    companion object {
        /**
         * These are indexes into the spinner's entries, and both mapping functions depend on them.
         */
        private const val POSITION_YANDEX_LOGIN_TYPE_NATIVE = 0
        private const val POSITION_YANDEX_LOGIN_TYPE_CHROME_TAB = 1
        private const val POSITION_YANDEX_LOGIN_TYPE_WEB_VIEW = 2

        private const val FRAGMENT_TAG = "TestDialogFragment"

        fun showIfPossible(fragmentManager: FragmentManager) {
            // Refuses a second sheet while one with this tag is already in the manager. It only
            // logs an error and returns, with no exception.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
                L.e("TestDialogFragment can't be shown twice!")
                return
            }

            TestDialogFragment().show(
                    fragmentManager,
                    FRAGMENT_TAG
            )
        }
    }
}
