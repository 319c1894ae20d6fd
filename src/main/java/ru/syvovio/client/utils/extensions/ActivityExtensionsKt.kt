/*
 * Fetches ViewModels for an activity through the DI-provided factories, scoping each instance to
 * that activity.
 */
package ru.syvovio.client.utils.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ru.syvovio.client.di.Injector

inline fun <reified T : ViewModel> AppCompatActivity.provideViewModel(modelClass: Class<T>): T {
    return ViewModelProvider(this, Injector.rootComponent().viewModelFactory)[modelClass]
}

inline fun <reified T : ViewModel> AppCompatActivity.provideSharedViewModel(modelClass: Class<T>): T {
    return ViewModelProvider(this, Injector.rootComponent().viewModelFactory)[modelClass]
}

/**
 * Uses the video player component's factory. The other two helpers share the root factory and
 * owner, so they return the same instance per class.
 */
inline fun <reified T : ViewModel> AppCompatActivity.provideVideoPlayerViewModel(modelClass: Class<T>): T {
    return ViewModelProvider(this, Injector.videoPlayerComponent().viewModelFactory)[modelClass]
}
