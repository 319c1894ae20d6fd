/*
 * Maps a JSON object of named events to Kotlin, giving each event key its own nullable list of
 * strings, filled in by Gson from the snake_case key in each SerializedName annotation.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys only by the SerializedName values, so renaming a Kotlin property is
 * harmless but changing an annotation string silently stops that key from mapping. A key that is
 * missing from the JSON, or set to null, leaves its property null. Gson builds the object
 * reflectively and does not enforce Kotlin nullability, so every property is nullable and callers
 * must check for null before iterating. Being a data class, equals and hashCode compare the list
 * contents.
 */
data class Events(

    @SerializedName("adserror")
    val adsError: List<String>?,

    @SerializedName("advert_click")
    val advertClick: List<String>?,

    @SerializedName("client_ad_block_end")
    val adBlockEnd: List<String>?,

    @SerializedName("client_ad_block_skip")
    val adBlockSkip: List<String>?,

    @SerializedName("client_creative_end")
    val creativeEnd: List<String>?,

    @SerializedName("ad_request_no_wrapper")
    val adRequestNoWrapper: List<String>?,

    @SerializedName("content_end")
    val contentEnd: List<String>?,

    @SerializedName("error")
    val error: List<String>?,

    @SerializedName("heartbeat")
    val heartbeat: List<String>?,

    @SerializedName("heartbeat_tns")
    val heartbeatTns: List<String>?,

    @SerializedName("init_end")
    val initComplete: List<String>?,

    @SerializedName("pause_start")
    val pauseStart: List<String>?,

    @SerializedName("pause_end")
    val pauseEnd: List<String>?,

    @SerializedName("client_creative_start")
    val creativeStart: List<String>?,

    @SerializedName("tvis_request_no_wrapper")
    val tvisRequest: List<String>?,

    @SerializedName("tvis_creative_start")
    val tvisCreativeStart: List<String>?,

    @SerializedName("tvis_creative_end")
    val tvisCreativeEnd: List<String>?,

    @SerializedName("tvis_error")
    val tvisError: List<String>?,

    @SerializedName("tvis_creative_expanded")
    val tvisCreativeExpanded: List<String>?,

    @SerializedName("client_blackout_start")
    val blackoutStart: List<String>?,

    @SerializedName("first_play_or_ad")
    val firstPlayOrAd: List<String>?,

    @SerializedName("stream_fail")
    val streamFail: List<String>?,

    @SerializedName("apierror")
    val apiError: List<String>?,

    @SerializedName("ad_creative_vast_loaded")
    val adCreativeVastLoaded: List<String>?,

    @SerializedName("ad_creative_loaded")
    val adCreativeLoaded: List<String>?,

    @SerializedName("ad_tracking_failed")
    val adTrackingFailed: List<String>?,

    @SerializedName("socdem_request")
    val socdemRequest: List<String>?,

    @SerializedName("socdem_load")
    val socdemLoad: List<String>?,

    @SerializedName("socdem_error")
    val socdemError: List<String>?,

    @SerializedName("first_play")
    val firstPlay: List<String>?
)
