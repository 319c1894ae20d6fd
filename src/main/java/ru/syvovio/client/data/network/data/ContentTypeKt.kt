/*
 * Extension properties grouping ContentType into three program kinds and two theme kinds; JvmName
 * fixes the Java facade class as ContentTypeKt.
 */
@file:JvmName("ContentTypeKt")

package ru.syvovio.client.data.network.data

val ContentType.isProgram: Boolean
    get() = this == ContentType.TV_SHOW || this == ContentType.SERIES || this == ContentType.MOVIE

val ContentType.isTheme: Boolean
    get() = this == ContentType.TAG || this == ContentType.SUPER_TAG
