/*
 * Shows a dialog that gates opening a video behind an age PIN. The arguments set in newInstance
 * seed the view model in onCreate. onViewCreated then follows hasPinFlow to show either the
 * install-on-site hint or the forgot-PIN button, and enables submit once the PIN field holds
 * PIN_LENGTH characters. Submitting locks the inputs and asks the view model to check the PIN: a
 * correct PIN starts the player and dismisses the dialog, while a wrong PIN or a failed check
 * shakes the field and clears it. Forgot-PIN requests recovery and then shows either the
 * sent-by-email note or a brief error.
 */
package ru.syvovio.client.features.age_pin

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onEach
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.AgePinStatus
import ru.syvovio.client.databinding.FragmentEnterAgePinBinding
import ru.syvovio.client.utils.extensions.argument
import ru.syvovio.client.utils.extensions.fromHtml
import ru.syvovio.client.utils.extensions.launchSafe
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel
import ru.syvovio.client.utils.extensions.shake

class EnterAgePinDialogFragment : DialogFragment(R.layout.fragment_enter_age_pin) {

    private val viewBinding by viewBindingFragment(FragmentEnterAgePinBinding::bind)

    private var videoId: Long by argument()
    private var screenName: String by argument()
    private var agePinStatus: AgePinStatus by argument()

    /**
     * Assigned in onCreate, so any use before onCreate throws.
     */
    private lateinit var viewModel: EnterAgePinViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)

        viewModel = provideViewModel()
        // The status reaches the view model before onViewCreated starts observing hasPinFlow.
        viewModel.init(agePinStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.hasPinFlow
            .onEach { hasPin ->
                val showForgot = hasPin && viewBinding.textPinSentOnEmail.isVisible.not()
                viewBinding.textInstallPinOnSite.visibility = if (!hasPin) View.VISIBLE else View.GONE
                viewBinding.buttonForgotPin.visibility = if (!showForgot) View.GONE else View.VISIBLE
                viewBinding.buttonForgotPin.isEnabled = hasPin
            }
            .launchWhenStarted(viewLifecycleOwner)

        viewBinding.textInstallPinOnSite.text = getString(R.string.age_pin_dialog_install_pin_on_site).fromHtml()
        // Lets links inside the HTML text respond to taps.
        viewBinding.textInstallPinOnSite.movementMethod = BetterLinkMovementMethod.getInstance()

        // The initial state is set here because doAfterTextChanged fires only on later edits. For
        // example, 3 characters leave submit disabled and 4 enable it.
        viewBinding.buttonSubmit.isEnabled = viewBinding.pinView.length() >= PIN_LENGTH
        viewBinding.pinView.doAfterTextChanged {
            viewBinding.buttonSubmit.isEnabled = viewBinding.pinView.length() >= PIN_LENGTH
        }

        viewBinding.buttonSubmit.setOnClickListener { submit() }
        viewBinding.buttonForgotPin.setOnClickListener { forgotPin() }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // While a check is running the field is disabled, so the keyboard is not forced open then.
        if (viewBinding.pinView.isEnabled) {
            requireActivity().window?.let { window -> viewBinding.pinView.showKeyboard(window) }
        }
    }

    private fun View.showKeyboard(window: Window) {
        requestFocus()
        WindowCompat.getInsetsController(window, this).show(WindowInsetsCompat.Type.ime())
    }

    private fun submit() {
        // All three changes block a second submit until the check returns.
        viewBinding.buttonSubmit.isEnabled = false
        viewBinding.progressSubmit.isVisible = true
        viewBinding.pinView.isEnabled = false

        // The text is read before launching, so the value checked is exactly what was on screen at
        // the click.
        val pinCode = viewBinding.pinView.text.toString()
        lifecycleScope.launchSafe {
            // null means the check itself failed
            val result = try {
                viewModel.checkPin(pinCode)
            } catch (e: Exception) {
                null
            }
            // true means correct, false means a wrong PIN with no error, and null, for example
            // after an exception, gives isPinCorrect false and isError true.
            val isPinCorrect = result ?: false
            val isError = result == null

            // View updates are switched to the main dispatcher.
            withContext(Dispatchers.Main) {
                viewBinding.buttonSubmit.isEnabled = true
                viewBinding.progressSubmit.isVisible = false
                viewBinding.pinView.isEnabled = true

                if (!isPinCorrect) {
                    viewBinding.pinView.shake(
                        onShakeStarted = {
                            viewBinding.pinView.setLineColor(Color.RED)
                            if (isError) {
                                viewBinding.textError.setText(R.string.error_inet_connection)
                                viewBinding.textError.isVisible = true
                            }
                        },
                        onShakeEnded = {
                            viewBinding.pinView.postDelayed(1000) {
                                // Runs 1000 ms after the shake ends: it restores the normal line
                                // color, clears the entry, hides the error and reopens the
                                // keyboard for another try.
                                viewBinding.pinView.setLineColor(0xFFD8DBDD.toInt())
                                viewBinding.pinView.setText(null)
                                viewBinding.textError.isVisible = false

                                requireActivity().window?.let { window -> viewBinding.pinView.showKeyboard(window) }
                            }
                        }
                    )
                    // Leaving here skips launching the player and keeps the dialog open.
                    return@withContext
                }

                // The player is started before dismiss, while the fragment is still attached.
                viewModel.runVodPlayer(videoId, screenName)

                dismiss()
            }
        }
    }

    private fun forgotPin() {
        viewBinding.buttonForgotPin.isEnabled = false
        viewBinding.progressForgotPin.isVisible = true
        lifecycleScope.launchSafe {
            val isError = try {
                viewModel.recoveryPin()
                false
            } catch (e: Exception) {
                true
            }

            withContext(Dispatchers.Main) {
                // On success the button is disabled and hidden; on error it is enabled again for a
                // retry.
                viewBinding.buttonForgotPin.isEnabled = isError
                viewBinding.buttonForgotPin.isVisible = isError
                viewBinding.progressForgotPin.isVisible = false
                // Once this note is visible, the hasPinFlow observer also keeps the forgot button
                // hidden.
                viewBinding.textPinSentOnEmail.visibility = if (!isError) View.VISIBLE else View.GONE
                if (isError) {
                    viewBinding.textError.setText(R.string.error_inet_connection)
                    viewBinding.textError.isVisible = true
                    // The error message is hidden again after 1000 ms.
                    viewBinding.textError.postDelayed({
                        viewBinding.textError.isVisible = false
                    }, 1000)
                }
            }
        }
    }

    companion object {

        private const val PIN_LENGTH = 4

        /**
         * Sets the three argument properties on a new instance instead of passing them through a
         * constructor.
         */
        fun newInstance(videoId: Long, screenName: String, agePinStatus: AgePinStatus) =
            EnterAgePinDialogFragment().apply {
                this.videoId = videoId
                this.screenName = screenName
                this.agePinStatus = agePinStatus
            }
    }
}
