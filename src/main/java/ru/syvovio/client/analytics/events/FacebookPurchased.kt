/*
 * Defines the purchase analytics event, putting the given content id under fb_content_id.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

class FacebookPurchased(contentId: Long) :
    Event("fb_mobile_purchase", paramsEditor = {
        it.put("fb_content_id", contentId)
    })
