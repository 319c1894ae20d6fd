/*
 * Holds the shared string keys: an auth-data parameter name, two metadata names for the web auth
 * URLs, and the intent extra names.
 */
package ru.syvovio.client.auth.telegram.internal.utils

internal object Constants {
    const val PARAM_AUTH_DATA = "auth_data"

    const val META_WEB_AUTH_INITIAL_PAGE_URL = "ru.syvovio.client.auth.telegram.WEB_AUTH_INITIAL_PAGE_URL"
    const val META_WEB_AUTH_REDIRECT_URL = "ru.syvovio.client.auth.telegram.WEB_AUTH_REDIRECT_URL"

    const val EXTRA_AUTH_PARAMS = "EXTRA_AUTH_PARAMS"
    const val EXTRA_AUTH_DATA = "EXTRA_AUTH_DATA"
    const val EXTRA_ERROR = "EXTRA_ERROR"
}
