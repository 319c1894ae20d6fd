/*
 * Packs TelegramAuthParams into an intent extra and reads it back. The helpers use the typed extra
 * getters on API 33 and later and the deprecated untyped ones below it.
 */
@file:JvmName("IntentExtensionsKt")

package ru.syvovio.client.auth.telegram.internal.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable

import java.io.Serializable

import ru.syvovio.client.auth.telegram.TelegramAuthLoginOptions
import ru.syvovio.client.auth.telegram.internal.TelegramAuthOptions
import ru.syvovio.client.auth.telegram.internal.TelegramAuthParams

internal fun Intent.putTelegramAuthParams(
    options: TelegramAuthOptions,
    loginOptions: TelegramAuthLoginOptions,
): Intent = putExtra(
    Constants.EXTRA_AUTH_PARAMS,
    TelegramAuthParams(
        options = options,
        loginOptions = loginOptions
    )
)

/**
 * Returns null when the extra is missing, and the login activity treats that as a reason to finish
 * at once.
 */
internal fun Intent.getTelegramAuthParams(): TelegramAuthParams? {
    return getParcelableExtraCompat(
        name = Constants.EXTRA_AUTH_PARAMS,
        clazz = TelegramAuthParams::class.java
    )
}

internal fun <T> Intent.getParcelableExtraCompat(
    name: String?,
    clazz: Class<T>
): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(name, clazz)
    } else {
        // On older releases clazz goes unused and the cast is unchecked because T is erased, so a
        // mismatched type shows up only where the value is used.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        (getParcelableExtra<Parcelable>(name) as T?)
    }
}

internal fun <T : Serializable> Intent.getSerializableExtraCompat(
    name: String?,
    clazz: Class<T>
): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(name, clazz)
    } else {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        (getSerializableExtra(name) as? T)
    }
}
