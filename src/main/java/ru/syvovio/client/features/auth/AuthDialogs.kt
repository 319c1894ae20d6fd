/*
 * Builds the sign-in dialogs that ask for an e-mail address or for a code. Each public method
 * inflates its own layout and fills in the description. The code dialogs share showCodeDialog for
 * the wrong-code notice and the code field. All of them end in show, which attaches the buttons
 * and keeps the dialog open until the OK check passes, so a callback only ever receives trimmed
 * input that passed that check.
 */
package ru.syvovio.client.features.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import ru.syvovio.client.R
import ru.syvovio.client.utils.extensions.isEmail

/**
 * Dialogs of the sign-in flow: the e-mail a social account did not give, and the code sent to it.
 * The OK button closes a dialog only for a value that can be sent.
 */
object AuthDialogs {

	/**
	 * userName fills the description's placeholder, and onClickOk receives the trimmed address
	 * only when isEmail accepts it.
	 */
	fun showEnterEmailDialog(
		context: Context,
		@StringRes titleRes: Int,
		userName: String,
		onClickOk: (email: String) -> Unit,
	): AlertDialog {
		val view = LayoutInflater.from(context).inflate(R.layout.fragment_auth_enter_email, null)
		view.findViewById<TextView>(R.id.text_description).text =
			context.getString(R.string.auth_enter_email_description, userName)
		val layoutEmail = view.findViewById<TextInputLayout>(R.id.layout_email)
		val editEmail = view.findViewById<EditText>(R.id.edit_email)

		return show(context, titleRes, view, onClickAgain = null) {
			val email = editEmail.text.toString().trim()
			val isEmail = email.isEmail()
			// The error state follows the latest check, so a corrected address clears the error on
			// the next press.
			layoutEmail.isErrorEnabled = !isEmail
			if (isEmail) onClickOk(email)
			// This result is show's dismiss decision: an invalid address keeps the dialog open
			// with the error visible.
			isEmail
		}
	}

	/**
	 * wrongCode shows the rejected-code notice, and onClickAgain adds the neutral resend button.
	 */
	fun showEnterEmailCodeDialog(
		context: Context,
		@StringRes titleRes: Int,
		wrongCode: Boolean,
		onClickAgain: () -> Unit,
		onClickOk: (code: String) -> Unit,
	): AlertDialog {
		val view = LayoutInflater.from(context).inflate(R.layout.fragment_auth_enter_email_code, null)
		view.findViewById<TextView>(R.id.text_description).setText(R.string.auth_enter_email_code_header)
		return showCodeDialog(context, titleRes, view, wrongCode, onClickAgain, onClickOk)
	}

	/**
	 * This dialog has no resend button, because null is passed as onClickAgain, and its title is
	 * fixed instead of being chosen by the caller.
	 */
	fun showConfirmEmailCodeDialog(
		context: Context,
		email: String,
		wrongCode: Boolean,
		confirmListener: (code: String) -> Unit,
	): AlertDialog {
		val view = LayoutInflater.from(context).inflate(R.layout.fragment_auth_confirm_email, null)
		view.findViewById<TextView>(R.id.text_description).text =
			context.getString(R.string.auth_confirm_email_header, email)
		return showCodeDialog(context, R.string.auth_confirm_email_title, view, wrongCode, null, confirmListener)
	}

	private fun showCodeDialog(
		context: Context,
		@StringRes titleRes: Int,
		view: View,
		wrongCode: Boolean,
		onClickAgain: (() -> Unit)?,
		onClickOk: (code: String) -> Unit,
	): AlertDialog {
		view.findViewById<View>(R.id.text_wrong_code).isVisible = wrongCode
		val editCode = view.findViewById<EditText>(R.id.edit_code)
		return show(context, titleRes, view, onClickAgain) {
			val code = editCode.text.toString().trim()
			// Any non-blank code is accepted; input made only of whitespace trims to empty and
			// leaves the dialog open.
			if (code.isNotEmpty()) onClickOk(code)
			code.isNotEmpty()
		}
	}

	/**
	 * onClickOk returns whether the dialog may close; the positive button's listener is set once
	 * the dialog is shown, so AlertDialog does not dismiss it by itself.
	 */
	private fun show(
		context: Context,
		@StringRes titleRes: Int,
		view: View,
		onClickAgain: (() -> Unit)?,
		onClickOk: () -> Boolean,
	): AlertDialog {
		val builder = AlertDialog.Builder(context)
			.setTitle(titleRes)
			.setView(view)
			.setPositiveButton(R.string.auth_action_submit, null)
			.setNegativeButton(android.R.string.cancel, null)
		if (onClickAgain != null) {
			// The neutral button keeps AlertDialog's default handling, so it closes the dialog
			// after calling onClickAgain.
			builder.setNeutralButton(R.string.auth_enter_email_code_send_again) { _, _ -> onClickAgain() }
		}
		val dialog = builder.create()
		// The positive button is looked up in the show listener, once the dialog's views exist.
		dialog.setOnShowListener {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
				if (onClickOk()) dialog.dismiss()
			}
		}
		dialog.show()
		return dialog
	}
}
