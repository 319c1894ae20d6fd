/*
 * The public entry point returns a new TelegramAuthActivityContract on each call, mapping
 * TelegramAuthLoginOptions input to a TelegramAuthResult, for use with registerForActivityResult.
 */
package ru.syvovio.client.auth.telegram

import androidx.activity.result.contract.ActivityResultContract

import ru.syvovio.client.auth.telegram.internal.TelegramAuthActivityContract

object TelegramAuthSdk {

    fun getTelegramAuthActivityResultContract(): ActivityResultContract<TelegramAuthLoginOptions, TelegramAuthResult> =
        TelegramAuthActivityContract()
}
