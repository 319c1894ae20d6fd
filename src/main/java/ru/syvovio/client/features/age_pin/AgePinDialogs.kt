/*
 * Builds and shows a modal dialog from an inflated layout. Its auth button closes the dialog and
 * then runs the caller's callback.
 */
package ru.syvovio.client.features.age_pin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import ru.syvovio.client.databinding.FragmentAgePinNeedAuthBinding

object AgePinDialogs {
	fun showNeedAuthDialog(context: Context, onAuth: () -> Unit): AlertDialog {
		val binding = FragmentAgePinNeedAuthBinding.inflate(LayoutInflater.from(context))

		val dialog = AlertDialog.Builder(context)
			.setView(binding.root as View)
			.create()

		// The click handler is set once the dialog is shown. The dialog is dismissed before onAuth
		// runs.
		dialog.setOnShowListener {
			binding.buttonAuth.setOnClickListener {
				dialog.dismiss()
				onAuth.invoke()
			}
		}

		dialog.show()

		return dialog
	}
}
