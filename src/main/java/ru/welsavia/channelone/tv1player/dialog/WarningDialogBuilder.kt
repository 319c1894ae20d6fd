/*
 * Builds a title-less dialog from the snakebar_view layout, fills its text and button label, and
 * pins the window to the bottom of the screen at full width. Pressing the button dismisses the
 * dialog first and then runs the optional callback.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import ru.welsavia.channelone.tv1player.R

class WarningDialogBuilder(
    var context: Context,
    val text: String,
    val button: String
) {

    private var onClickButton: (() -> Unit)? = null

    fun build(): Dialog {
        val dialog = Dialog(context)
        val layout = LayoutInflater.from(context).inflate(R.layout.snakebar_view, null) as LinearLayout

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)

        // The ?. lets a layout lacking either id still build, just without that text or button
        // wired up.
        layout.findViewById<TextView>(R.id.text)?.text = text
        layout.findViewById<Button>(R.id.button)?.apply {
            this.text = this@WarningDialogBuilder.button
            setOnClickListener {
                dialog.dismiss()
                onClickButton?.invoke()
            }
        }

        dialog.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        // The width is changed on the window's attributes and assigned back, so the window applies
        // the new layout parameters.
        dialog.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }

        return dialog
    }

    fun setOnClickButton(onClickButton: (() -> Unit)?): WarningDialogBuilder {
        this.onClickButton = onClickButton
        return this
    }
}
