/*
 * Builds parameter maps for app analytics actions and hands them to TrackerRouter. Most methods
 * start from commonParams, which holds the auth flag and an optional screen name, then add their
 * own keys. toMetricParams then converts the map into a MetricParams holding both the map and a
 * Bundle. The three Fb methods instead send only the video id, and only Facebook receives them.
 */
package ru.syvovio.client.model.statistics.trackers

import androidx.core.os.bundleOf
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.model.network_old.NtConstants
import ru.syvovio.client.model.social.SocialManager
import ru.syvovio.client.model.statistics.MetricParams

@Singleton
class TrackerWrapper @Inject constructor(
    private val trackerRouter: TrackerRouter
) {

    //Fb-specific
    fun trackFbStartWatchVideo(videoId: Int) {
        // Only the content id is sent here, without the auth flag that commonParams adds.
        val params = mapOf<String, Any>("fb_content_id" to videoId)
        trackerRouter.routeFbStartWatchVideo(params.toMetricParams())
    }

    fun trackFbTime60Watched(videoId: Int) {
        val params = mapOf<String, Any>("fb_content_id" to videoId)
        trackerRouter.routeFbTime60Watched(params.toMetricParams())
    }

    fun trackFbCompleteVideo(videoId: Int) {
        val params = mapOf<String, Any>("fb_content_id" to videoId)
        trackerRouter.routeFbCompleteVideo(params.toMetricParams())
    }

    fun onComment(screenName: String) {
        val params = commonParams(screenName)
        trackerRouter.routeEvent(COMMENT_EVENT, params.toMetricParams())
    }

    fun onReplyComment(screenName: String) {
        val params = commonParams(screenName)
        trackerRouter.routeEvent(REPLY_COMMENT_EVENT, params.toMetricParams())
    }

    fun onViewScreen(screenName: String) {
        onViewScreen(screenName, null, null)
    }

    fun onViewScreen(screenName: String, fromFavorites: Boolean? = null, fromPush: Boolean? = null) {
        val params = commonParams(screenName)
        // Push is checked last, so if both flags are true FROM_PARAM ends up as "push"; a null or
        // false flag adds no key.
        if (fromFavorites == true) params[FROM_PARAM] = "Favorites"
        if (fromPush == true) params[FROM_PARAM] = "push"
        trackerRouter.routeScreenView(params.toMetricParams())
    }

    fun onChromecastRun(screenName: String) {
        trackerRouter.routeEvent(CHROMECAST, commonParams(screenName).toMetricParams())
    }

    fun onLinkClicked(screenName: String?, link: String) {
        val params = commonParams(screenName)
        params[LINK_PARAM] = link
        trackerRouter.routeEvent(OPEN_LINK_EVENT, params.toMetricParams())
    }

    /**
     * Sends any caller-chosen name to all trackers with only the auth flag; a name equal to
     * PURCHASE would make Facebook log a purchase.
     */
    fun customEvent(event: String) {
        trackerRouter.routeEvent(event, commonParams(null).toMetricParams())
    }

    fun onShare(screenName: String, link: String) {
        val params = commonParams(screenName)
        params[LINK_PARAM] = link
        trackerRouter.routeEvent(SHARE_EVENT, params.toMetricParams())
    }

    fun onSubscribe(screenName: String?) {
        trackerRouter.routeEvent(ADD_TO_FAVORITES_EVENT, commonParams(screenName).toMetricParams())
    }

    fun onUnsubscribe(screenName: String?) {
        trackerRouter.routeEvent(REMOVE_FROM_FAVORITES_EVENT, commonParams(screenName).toMetricParams())
    }

    fun onLogin(authService: NtConstants.SocialService) {
        // Services without a mapping return early, so no login event is sent for them.
        val socialServiceTitle = when(authService) {
            NtConstants.SocialService.VKONTAKTE -> LOGIN_TYPE_VK
            NtConstants.SocialService.ODNOKLASSNIKI -> LOGIN_TYPE_OK
            NtConstants.SocialService.FACEBOOK -> LOGIN_TYPE_FB
            NtConstants.SocialService.TWITTER -> LOGIN_TYPE_TWI
            NtConstants.SocialService.GOOGLE -> LOGIN_TYPE_GOOGLE
            NtConstants.SocialService.PASSMEDIA -> LOGIN_TYPE_PM
            else -> return
        }
        val params = commonParams(null)
        params[LOGIN_TYPE_PARAM] = socialServiceTitle
        trackerRouter.routeEvent(LOGIN_EVENT, params.toMetricParams())
    }

    fun onLogout() {
        trackerRouter.routeEvent(LOGOUT_EVENT, commonParams(null).toMetricParams())
    }

    /**
     * Video playback heartbeat: Yandex and Firebase get VIDEO_EVENT, while Facebook gets
     * STREAMING_EVENT.
     */
    fun heartbeat(screenName: String, beatParams: Map<String, Any>) {
        val params = commonParams(screenName)
        // Added after the common keys, so a beat entry named auth or screenname replaces the
        // common value.
        params.putAll(beatParams)
        trackerRouter.routePlayingInterval(PlayType.PLAY_TYPE_VIDEO, params.toMetricParams())
    }

    fun heartbeatAir(screenName: String, beatParams: Map<String, Any>) {
        val params = commonParams(screenName)
        params.putAll(beatParams)
        trackerRouter.routePlayingInterval(PlayType.PLAY_TYPE_AIR, params.toMetricParams())
    }

    fun onSearch(screenName: String, query: String) {
        val params = commonParams(screenName)
        params[QUERY_PARAM] = query
        trackerRouter.routeEvent(SEARCH_EVENT, params.toMetricParams())
    }

    /**
     * Auth is 1 when the SocialManager singleton reports a signed-in user and 0 otherwise;
     * screenname is added only for a non-null name.
     */
    private fun commonParams(screenName: String?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>(AUTH_PARAM to if (SocialManager.getInst().isAuthorised) 1 else 0)

        if (screenName != null) {
            map[SCREEN_NAME_PARAM] = screenName
        }

        return map
    }

    private fun Map<String, Any>.toMetricParams(): MetricParams {
        // Each entry becomes a key-value pair for bundleOf, which throws IllegalArgumentException
        // on a value type a Bundle cannot hold.
        val bundle = bundleOf(*this.toList().toTypedArray())
        return MetricParams(this, bundle)
    }
}
