/*
 * Parcelable login options; leaving out loginType gives CHROME_TAB.
 */
package ru.syvovio.client.auth.telegram

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TelegramAuthLoginOptions(val loginType: LoginType = LoginType.CHROME_TAB) : Parcelable
