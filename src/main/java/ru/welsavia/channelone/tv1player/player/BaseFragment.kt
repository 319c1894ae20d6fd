/*
 * Fragment base that keeps at most one tracked dialog, shows new dialogs only while resumed, and
 * posts work to the main thread.
 */
package ru.welsavia.channelone.tv1player.player

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var lastDialog: Dialog? = null

    protected fun showDialogSafely(dialog: Dialog) {
        // When the fragment is not resumed, the dialog is dropped: it is neither shown nor stored.
        if (!isResumed) {
            return
        }

        // The previous dialog is dismissed first, so only one tracked dialog is on screen.
        lastDialog?.dismiss()
        lastDialog = dialog
        dialog.show()
    }

    protected fun dismissDialogIfExist() {
        lastDialog?.dismiss()
    }

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    internal fun runInMainThread(payload: () -> Unit) {
        mainThreadHandler.post(payload)
    }
}
