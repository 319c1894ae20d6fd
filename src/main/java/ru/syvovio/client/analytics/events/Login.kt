/*
 * Builds the login event and maps the AuthService used to a fixed login-type string.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event
import ru.syvovio.client.data.network.data.AuthService

internal class Login(
    authService: AuthService
) : Event(
    eventName = LOGIN_EVENT,
    params = {

        val loginType = when (authService) {
            // The when has no else branch, so adding an AuthService case fails to compile until it
            // is mapped here.
            AuthService.VK -> LOGIN_TYPE_VK
            AuthService.OK -> LOGIN_TYPE_OK
            AuthService.GOOGLE -> LOGIN_TYPE_GOOGLE
            AuthService.YANDEX -> LOGIN_TYPE_YANDEX
            AuthService.TELEGRAM -> LOGIN_TYPE_TELEGRAM
            AuthService.EMAIL -> LOGIN_TYPE_EMAIL
        }

        put(PARAM_LOGIN_TYPE, loginType)
    }
)
