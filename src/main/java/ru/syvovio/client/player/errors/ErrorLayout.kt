/*
 * Shows an error message over the player, with optional replay and close buttons. A button becomes
 * part of the error view only after its add method has been called. From then on it is shown and
 * hidden together with the message, and pressing it runs the caller's listener and then hides the
 * whole view.
 */
package ru.syvovio.client.player.errors

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.syvovio.client.databinding.PlayerErrorControlsBinding

class ErrorLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val binding = PlayerErrorControlsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * These flags are never reset, so a registered button keeps following the message's
     * visibility.
     */
    private var hasReplyButton: Boolean = false
    private var hasCloseButton: Boolean = false

    fun addReplyButton(clickListener: () -> Unit) {
        hasReplyButton = true
        with(binding) {
            replay.setOnClickListener {
                clickListener()
                changeControlsVisibility(false)
            }
        }
    }

    fun addCloseButton(clickListener: () -> Unit) {
        hasCloseButton = true
        with(binding) {
            close.setOnClickListener {
                clickListener()
                changeControlsVisibility(false)
            }
        }
    }

    fun showErrorView() {
        changeControlsVisibility(true)
    }

    fun hideErrorView() {
        changeControlsVisibility(false)
    }

    private fun changeControlsVisibility(isVisible: Boolean) {
        with(binding) {
            if (hasReplyButton)
                replay.isVisible = isVisible

            if (hasCloseButton)
                close.isVisible = isVisible

            // The message is toggled whatever the flags say.
            errorMessage.isVisible = isVisible
        }
    }
}
