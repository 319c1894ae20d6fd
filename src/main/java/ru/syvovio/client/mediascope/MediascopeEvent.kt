/*
 * Base for events that turn the tracker's base URL into a full request URL.
 */
package ru.syvovio.client.mediascope

abstract class MediascopeEvent {
    abstract fun appendMediascopeBaseUrl(mediascopeBaseUrl: String): String
}
