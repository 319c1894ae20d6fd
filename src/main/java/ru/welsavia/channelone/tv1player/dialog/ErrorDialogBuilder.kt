/*
 * Builds an error alert dialog whose message is a localized text followed by the error code and,
 * when given, an individual code. Callers chain the setters to register callbacks and then call
 * build. Retry, exit and cancel each pass the same errorId to their callback, and both buttons
 * dismiss the dialog afterwards.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.player.model.ErrorId

class ErrorDialogBuilder(
    val context: Context,
    val errorId: ErrorId,
    individualErrorCode: String?
) {

    private val title = context.getString(R.string.video_live_stream_error_title)
    private val code = errorId.errorId
    /**
     * With code E and individual code 42 the suffix is " (E #42)"; with a null individual code it
     * is " (E)".
     */
    private val errorMessage =
        individualErrorCode?.let { " ($code #$individualErrorCode)" } ?: " ($code)"
    private val content = context.getString(R.string.video_live_stream_error_text) + errorMessage
    private val exit = context.getString(R.string.video_exit_button)
    private val retry = context.getString(R.string.video_retry_button)

    private var onClickRetryButton: ((ErrorId) -> Unit)? = null
    private var onClickExitButton: ((ErrorId) -> Unit)? = null
    private var onCancelListener: ((ErrorId) -> Unit)? = null


    /**
     * The click handlers read the callback fields when pressed, not when build runs, so a setter
     * called after build still affects this dialog.
     */
    fun build(): Dialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
            .setMessage(content)
            .setPositiveButton(retry) { dialog, _ ->
                onClickRetryButton?.invoke(errorId)
                dialog.dismiss()
            }
            .setNegativeButton(exit) { dialog, _ ->
                onClickExitButton?.invoke(errorId)
                dialog.dismiss()
            }
            .setCancelable(true)
            .setOnCancelListener {
                onCancelListener?.invoke(errorId)
            }

        return builder.create()
    }

    fun setOnRetryClickButton(onClickButton: ((ErrorId) -> Unit)?): ErrorDialogBuilder {
        this.onClickRetryButton = onClickButton
        return this
    }

    fun setOnExitClickButton(onClickButton: ((ErrorId) -> Unit)?): ErrorDialogBuilder {
        this.onClickExitButton = onClickButton
        return this
    }

    fun setOnCancelListener(onCancelListener: ((ErrorId) -> Unit)?): ErrorDialogBuilder {
        this.onCancelListener = onCancelListener
        return this
    }
}
