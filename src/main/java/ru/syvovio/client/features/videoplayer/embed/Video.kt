/*
 * Turns a Translation or one of two Channel variants into a VideoSource, so the embed player takes
 * one input type. Inputs backed by a live thread become Stream values, and a ValvoroChannel
 * becomes a Valvoro value built from its icon and config.
 */
package ru.syvovio.client.features.videoplayer.embed

import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.Translation

/**
 * screenName defaults to an empty string and shareLink to null.
 */
fun Translation.toVideoSource(
    screenName: String = "",
    shareLink: String? = null
): VideoSource =
    VideoSource.stream(
        previewUrl = liveThread.img,
        liveThreadId = liveThread.id,
        dash = liveThread.dash,
        liveType = liveThread.liveType,
        streamTitle = liveThread.title,
        statLink = liveThread.statLink,
        screenName = screenName,
        shareLink = shareLink
    )

/**
 * Copies the same liveThread fields as the Translation mapping, so both give equal Stream values
 * for equal live threads.
 */
fun Channel.NtvChannel.toVideoSource(
    screenName: String = "",
    shareLink: String? = null
): VideoSource =
    VideoSource.stream(
        previewUrl = liveThread.img,
        liveThreadId = liveThread.id,
        dash = liveThread.dash,
        liveType = liveThread.liveType,
        streamTitle = liveThread.title,
        statLink = liveThread.statLink,
        screenName = screenName,
        shareLink = shareLink
    )

fun Channel.ValvoroChannel.toVideoSource(): VideoSource =
    VideoSource.valvoro(
        previewUrl = icon,
        configUrl = config
    )
