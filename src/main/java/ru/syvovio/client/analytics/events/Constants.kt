/*
 * Holds the strings shared by the event classes: event names, parameter keys, and the fixed values
 * some parameters take. Each event class passes one event name to its parent constructor and
 * writes its parameters under the PARAM_ keys. Changing a string here changes the keys or values
 * carried by every event that uses it.
 */
package ru.syvovio.client.analytics.events

/**
 * Event names in this group are public, unlike the internal event names further down, such as
 * UNLEASH_PAYLOAD_ERROR_EVENT.
 */
const val VIDEO_EVENT = "video"
const val AIR_EVENT = "air"
const val ADD_TO_FAVORITES_EVENT = "save"
const val REMOVE_FROM_FAVORITES_EVENT = "unsave"
const val COMMENT_EVENT = "comment"
const val REPLY_COMMENT_EVENT = "reply"
const val SEARCH_EVENT = "search"
const val SCREEN_EVENT = "screenview"
const val OPEN_LINK_EVENT = "outer_link"
const val SHARE_EVENT = "share"
const val LOGIN_EVENT = "login"
const val LOGOUT_EVENT = "logout"
const val CHROMECAST_EVENT = "chromecast"
const val PUSH_MESSAGE_EVENT = "push_message"
const val PUSH_IMAGE_DOWNLOAD_EVENT = "push_image_download"

/**
 * HeartbeatAir writes this under PARAM_DURATION, where HeartbeatVod writes a number of seconds
 * under the same key.
 */
internal const val DURATION_INFINITE = "infinite"

internal const val PARAM_VIDEO_ID = "video_id"
internal const val PARAM_DURATION = "duration"
internal const val PARAM_DURATION_MILLIS = "duration_millis"
internal const val PARAM_AIR_TYPE = "air_type"
internal const val PARAM_TIME = "time"
internal const val PARAM_SUBTITLES = "subtitles"
internal const val PARAM_SCREEN_NAME = "screenname"
internal const val PARAM_LINK = "link"
internal const val PARAM_TITLE = "title"
internal const val PARAM_QUERY = "query"
internal const val PARAM_FROM = "from"
internal const val PARAM_SOURCE = "source"
internal const val PARAM_ON_AIR = "on_air"
internal const val PARAM_ORBIT = "orbita"
internal const val PARAM_LOGIN_TYPE = "login_type"
internal const val PARAM_AUTH = "auth"
internal const val PARAM_IMAGE_URL = "image_url"
internal const val PARAM_TAGS = "tags"
internal const val PARAM_SUPER_TAGS = "super_tags"
internal const val PARAM_PROGRAMS = "programs"
internal const val PARAM_SUCCESS = "success"
internal const val PARAM_ERROR_MESSAGE = "error_message"

internal const val UNLEASH_PAYLOAD_ERROR_EVENT = "unleash_payload_error"
internal const val PARAM_FEATURE_FLAG_NAME = "feature_flag_name"
internal const val PARAM_CAUSE = "cause"

internal const val SUBSCRIPTION_MIGRATION_EVENT = "subscription_migration"

internal const val PARAM_TELE_SHOW = "teleshow"

/**
 * Values for PARAM_FROM in ScreenViewEvent. That class puts the push value after the favorites
 * value.
 */
internal const val FROM_FAVORITES = "Favorites"
internal const val FROM_PUSH = "push"

/**
 * Values for PARAM_AIR_TYPE, one for each NtLiveThread.LiveType case mapped in HeartbeatAir.
 */
internal const val AIR_VERTICAL = "vertical"
internal const val AIR_360 = "360"
internal const val AIR_FLAT = "flat"

/**
 * Values for PARAM_LOGIN_TYPE, one for each AuthService case mapped in Login. The when there has
 * no else branch, so each new AuthService case needs a matching constant.
 */
internal const val LOGIN_TYPE_VK = "vk"
internal const val LOGIN_TYPE_OK = "ok"
internal const val LOGIN_TYPE_GOOGLE = "google"
internal const val LOGIN_TYPE_YANDEX = "yandex"
internal const val LOGIN_TYPE_TELEGRAM = "telegram"
internal const val LOGIN_TYPE_EMAIL = "email"
