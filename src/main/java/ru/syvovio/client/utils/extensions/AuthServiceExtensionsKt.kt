/*
 * Maps each sign-in service to its UI title string resource.
 */
package ru.syvovio.client.utils.extensions

import androidx.annotation.StringRes

import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.AuthService

/**
 * The when has no else branch, so adding an AuthService constant fails compilation until it is
 * mapped here.
 */
@StringRes
fun AuthService.toUiTitleRes() = when (this) {
    AuthService.VK -> R.string.auth_social_service_vk
    AuthService.OK -> R.string.auth_social_service_ok
    AuthService.GOOGLE -> R.string.auth_social_service_google
    AuthService.YANDEX -> R.string.auth_social_service_yandex
    AuthService.TELEGRAM -> R.string.auth_social_service_telegram
    AuthService.EMAIL -> R.string.auth_social_service_email
}
