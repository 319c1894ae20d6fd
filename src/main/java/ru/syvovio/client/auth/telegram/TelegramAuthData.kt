/*
 * Wraps a single auth string as a Parcelable so it can travel in Intents and Bundles.
 */
package ru.syvovio.client.auth.telegram

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TelegramAuthData(val value: String) : Parcelable
