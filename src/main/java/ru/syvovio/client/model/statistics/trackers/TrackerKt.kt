/*
 * Shared string constants for analytics: parameter keys, their fixed values, and the event names
 * the router sends to each back end.
 */
@file:JvmName("TrackerKt")

package ru.syvovio.client.model.statistics.trackers

/**
 * Spelled differently from SCREEN_NAME_PARAM, which is the screen key TrackerWrapper puts in its
 * common parameters.
 */
const val FIREBASE_SCREEN_NAME_PARAM = "screen_name"

//parameter names
const val SCREEN_NAME_PARAM = "screenname"
const val AUTH_PARAM = "auth" // 1 - yes, 0 - no
const val AUTOPLAY_PARAM = "autoplay"
const val INFINITE = "infinite"
const val PARAM_TIME = "time"
const val PARAM_DURATION = "duration"
const val STORY_ID_PARAM = "story_id"
const val VIDEO_LENGTH_PARAM = "video_length"
const val TITLE_PARAM = "title"
const val QUERY_PARAM = "query"
const val PARAM_AIR_TYPE = "air_type"
const val THEME_PARAM = "theme"
const val LINK_PARAM = "link"
const val CHROMECAST = "chromecast"
const val LOGIN_TYPE_PARAM = "login_type"
const val FROM_PARAM = "from"
const val SOURCE_PARAM = "source"
const val REFERRER_PARAM = "referrer"


//values
const val LOGIN_TYPE_VK = "vk"
/**
 * These login type values are what TrackerWrapper.onLogin sends under LOGIN_TYPE_PARAM for each
 * social service.
 */
const val LOGIN_TYPE_OK = "ok"
const val LOGIN_TYPE_FB = "fb"
const val LOGIN_TYPE_TWI = "twi"
const val LOGIN_TYPE_GOOGLE = "google"
const val LOGIN_TYPE_PM = "pm"

//0 - no
const val NO = "0"
//1 - yes
const val YES = "1"

//events names
const val SCREEN_EVENT = "screenview"
const val VIDEO_EVENT = "video"
const val AIR_EVENT = "air"
/**
 * Facebook gets this name for play heartbeats in place of VIDEO_EVENT or AIR_EVENT.
 */
const val STREAMING_EVENT = "Streaming" //fb
const val STORIES_EVENT = "stories"
const val LIKE_COMMENT_EVENT = "like"
const val DISLIKE_COMMENT_EVENT = "dislike"
const val REPLY_COMMENT_EVENT = "reply"
const val COMMENT_EVENT = "comment"
const val ADD_TO_FAVORITES_EVENT = "save"
const val REMOVE_FROM_FAVORITES_EVENT = "unsave"
const val CONTACT_SUPPORT_EVENT = "contact_support"
const val LOGIN_EVENT = "login"
const val LOGOUT_EVENT = "logout"
const val OPEN_LINK_EVENT = "outer_link"
const val SHARE_EVENT = "share"
const val SEARCH_EVENT = "search"
const val CLAIM_EVENT = "claim"

/**
 * FacebookTracker matches this exact name to log a purchase instead of a plain event;
 * TrackerRouter sends it when a video is completed.
 */
const val PURCHASE = "Purchase"
const val CONTENT_VIEW = "View content"
