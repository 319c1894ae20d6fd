@file:JvmName("ContentTypeKt")

package ru.syvovio.client.data.network.data

/**
 * TV_SHOW, SERIES and MOVIE count as programs; TAG and SUPER_TAG count as themes.
 */
fun ContentType.isProgram(): Boolean =
    this == ContentType.TV_SHOW || this == ContentType.SERIES || this == ContentType.MOVIE

fun ContentType.isTheme(): Boolean =
    this == ContentType.TAG || this == ContentType.SUPER_TAG
