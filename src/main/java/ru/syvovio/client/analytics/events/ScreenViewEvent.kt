/*
 * Builds the screen view event. @JvmOverloads lets Java callers leave out the trailing optional
 * arguments.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class ScreenViewEvent @JvmOverloads constructor(
    screenName: String,
    title: String? = null,
    fromFavorites: Boolean? = null,
    fromPush: Boolean? = null
) : EventWithScreen(
    screenName = screenName,
    eventName = SCREEN_EVENT,
    params = {

        /* Параметры ниже не являются обязательными, поэтому
         * добавляются только если они есть*/
        if (title != null) {
            put(PARAM_TITLE, title)
        }

        if (fromFavorites == true) {
            put(PARAM_FROM, FROM_FAVORITES)
        }

        if (fromPush == true) {
            put(PARAM_FROM, FROM_PUSH)
        }
    }
)
