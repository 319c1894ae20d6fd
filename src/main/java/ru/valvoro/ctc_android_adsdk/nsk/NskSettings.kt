/*
 * Holds the parameters of an NSK ad request and its Everest measurement part as data classes with
 * var fields. Macro resolvers can therefore rewrite the string fields in place after the request
 * is built, and the nullable Everest fields may each be left unset.
 */
package ru.valvoro.ctc_android_adsdk.nsk

/** Which kind of slot an NSK request is for. */
enum class AdType { PREROLL, MIDROLL, PAUSEROLL }

enum class NskDeviceType { Tv, Mobile }

/**
 * An NSK ad request. The String fields may hold mustache or bracket macros that the player's
 * resolvers replace in place, so they are vars.
 */
data class NskSettings(
    var bundleId: String,
    var streamName: String,
    var type: AdType,
    var deviceType: NskDeviceType,
    var userAgent: String,
    var timeLimit: String,
    var upid: Int?,
    var everestSettings: EverestSettings,
)

/** The Everest (audience measurement) part of an NSK request. */
data class EverestSettings(
    var channelId: String?,
    var cId: String?,
    var sdkVersion: String?,
    var viTvId: String?,
    var prId: String?,
    var ssId: String?,
    var caId: String?,
    var resolution: String?,
)
