/*
 * Fans analytics events out to the Yandex, Facebook and Firebase trackers, which are held in one
 * keyed map and all initialised when the singleton is built. routeEvent sends the same name to
 * each tracker. routeScreenView and routePlayingInterval give Facebook its own event name, and the
 * Fb-specific methods reach only the Facebook tracker. Each route logs the event before sending
 * it.
 */
package ru.syvovio.client.model.statistics.trackers

import android.content.Context
import com.facebook.appevents.AppEventsConstants
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.statistics.MetricParams
import ru.syvovio.client.utils.L

@Singleton
class TrackerRouter @Inject constructor(
    @Application private val context: Context,
    yandexTracker: YandexTracker,
    facebookTracker: FacebookTracker,
    firebaseTracker: FirebaseTracker
) {

    /**
     * mapOf keeps insertion order, so the trackers are initialised and called as Yandex, then
     * Facebook, then Firebase.
     */
    private val trackers: Map<String, Tracker> = mapOf(
        YANDEX to yandexTracker,
        FACEBOOK to facebookTracker,
        FIREBASE to firebaseTracker
    )

    /**
     * Runs at construction, so every tracker's init happens before any route call can reach
     * sendEvent.
     */
    init {
        trackers.forEach {
            it.value.init(context)
        }
    }

    //Universal for Yandex, Facebook, Firebase
    fun routeEvent(name: String, params: MetricParams) {
        L.d("NTV_Event (Yandex, Firebase): $name; params: ${params.usualMap()}")
        L.d("NTV_Event (Facebook): $name; params: ${params.facebookParams}")

        trackers.forEach {
            it.value.sendEvent(name, params)
        }
    }

    fun routeScreenView(params: MetricParams) {
        L.d("NTV_Event (Yandex, Firebase): $SCREEN_EVENT; params: ${params.usualMap()}")
        L.d("NTV_Event (Facebook): ${AppEventsConstants.EVENT_NAME_VIEWED_CONTENT}; params: ${params.facebookParams}")

        trackers.forEach {
            // Facebook records a screen view as its standard viewed-content event; the other
            // trackers get SCREEN_EVENT.
            if (it.key == FACEBOOK) {
                it.value.sendEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params)
            } else {
                it.value.sendEvent(SCREEN_EVENT, params)
            }
        }
    }

    fun routePlayingInterval(playType: PlayType, params: MetricParams) {
        L.d("NTV_Event (Facebook): $STREAMING_EVENT; params: ${params.facebookParams}")

        // For example, PLAY_TYPE_AIR sends AIR_EVENT to Yandex and Firebase, while Facebook still
        // gets STREAMING_EVENT.
        val eventName = when (playType) {
            PlayType.PLAY_TYPE_AIR -> AIR_EVENT
            PlayType.PLAY_TYPE_VIDEO -> VIDEO_EVENT
        }

        L.d("NTV_Event (Yandex, Firebase): $eventName; params: ${params.usualMap()}")

        trackers.forEach {
            if (it.key == FACEBOOK) {
                it.value.sendEvent(STREAMING_EVENT, params)
            } else {
                it.value.sendEvent(eventName, params)
            }
        }
    }

    //Fb-specific
    fun routeFbStartWatchVideo(params: MetricParams) {
        L.d("NTV_Event (Facebook): ${AppEventsConstants.EVENT_NAME_VIEWED_CONTENT}; params: ${params.facebookParams}")
        // The Facebook key is always in the map, so the safe call never skips the send.
        trackers[FACEBOOK]?.sendEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params)
    }

    fun routeFbTime60Watched(params: MetricParams) {
        L.d("NTV_Event (Facebook): ${AppEventsConstants.EVENT_NAME_ADDED_TO_CART}: ${params.facebookParams}")
        trackers[FACEBOOK]?.sendEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, params)
    }

    fun routeFbCompleteVideo(params: MetricParams) {
        L.d("NTV_Event (Facebook): $PURCHASE: ${params.facebookParams}")
        // FacebookTracker turns PURCHASE into a logged purchase, so a completed video is reported
        // as one.
        trackers[FACEBOOK]?.sendEvent(PURCHASE, params)
    }
}

private const val YANDEX = "yandex"
private const val FACEBOOK = "facebook"
private const val FIREBASE = "firebase"
