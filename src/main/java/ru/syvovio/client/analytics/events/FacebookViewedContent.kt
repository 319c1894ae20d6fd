/*
 * Defines the content-view analytics event, putting the given content id under fb_content_id.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

class FacebookViewedContent(contentId: Long) :
    Event("fb_mobile_content_view", paramsEditor = {
        it.put("fb_content_id", contentId)
    })
