package ru.syvovio.client.utils.extensions

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.syvovio.client.R
import ru.syvovio.client.utils.L

val View.viewScope: CoroutineScope
	get() {
		val registeredScope = getTag(R.id.view_scope)
		// Reuses the scope stored in the tag so repeated reads on one view return the same scope.
		return if (registeredScope != null && registeredScope is CoroutineScope) {
			registeredScope
		} else {
			createCoroutineScope()
		}
	}

private fun View.createCoroutineScope(): CoroutineScope {
	// SupervisorJob keeps one failed child from cancelling its siblings.
	val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

	setTag(R.id.view_scope, scope)
	if (!isAttachedToWindow) {
		L.w(
			"Creating a CoroutineScope before ${javaClass.name} attaches to a window. " +
					"Coroutine jobs won't be canceled if the view has never been attached to a window."
		)
	}

	addOnAttachStateChangeListener(
		object : View.OnAttachStateChangeListener {
			override fun onViewDetachedFromWindow(view: View) {
				removeOnAttachStateChangeListener(this)
				// Clear the tag when the view is detached from the window, so a reused view
				// gets a new scope that is canceled independently.
				setTag(R.id.view_scope, null)
				// Closing cancels every job started in this scope; a later read creates a new
				// scope.
				scope.close()
			}

			override fun onViewAttachedToWindow(view: View) { /* do nothing */
			}
		}
	)
	return scope
}
