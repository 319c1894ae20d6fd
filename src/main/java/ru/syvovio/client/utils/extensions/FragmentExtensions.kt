/*
 * Helpers that get view models from injected factories and run coroutines tied to a fragment's
 * view lifecycle. The fragment, its host activity or the video player component decides which
 * store and factory a view model comes from. launchWhenStarted reads viewLifecycleOwner, so it may
 * only be called while the fragment has a view.
 */
package ru.syvovio.client.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.syvovio.client.di.Injector

inline fun <reified T : ViewModel> Fragment.provideViewModel(modelClass: Class<T> = T::class.java): T {
	return ViewModelProvider(
		this, Injector.rootComponent().viewModelFactory
	)[modelClass]
}

/**
 * Uses the activity as the store, so every fragment of that activity asking for the same class
 * gets one shared instance.
 */
inline fun <reified T : ViewModel> Fragment.provideSharedViewModel(
	modelClass: Class<T>
): T {
	return ViewModelProvider(
		requireActivity(), Injector.rootComponent().viewModelFactory
	)[modelClass]
}

inline fun <reified T : ViewModel> Fragment.provideVideoPlayerViewModel(modelClass: Class<T>): T {
	return ViewModelProvider(
		this, Injector.videoPlayerComponent().viewModelFactory
	)[modelClass]
}

inline fun Fragment.launchWhenStarted(crossinline block: suspend CoroutineScope.() -> Unit) {
	viewLifecycleOwner.lifecycleScope.launch {
		// The block is cancelled when the view drops below STARTED and restarted from the
		// beginning each time it is started again.
		viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
			block()
		}
	}
}
