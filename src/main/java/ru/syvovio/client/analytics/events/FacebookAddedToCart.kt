/*
 * Defines the add-to-cart analytics event, putting the given content id under fb_content_id.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

class FacebookAddedToCart(contentId: Long) :
    Event("fb_mobile_add_to_cart", paramsEditor = {
        it.put("fb_content_id", contentId)
    })
