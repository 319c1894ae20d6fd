/*
 * Gives PackageManager lookups one Long-flag signature across releases. On API 33 and later the
 * flags are wrapped in the matching flags object, and on older releases they are narrowed to Int.
 */
@file:JvmName("PackageManagerExtensionsKt")

package ru.syvovio.client.auth.telegram.internal.utils

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * The member overloads take an Int or a flags object, so calls with a Long or with no flags
 * resolve to this extension, while the inner calls resolve to the members.
 */
internal fun PackageManager.getApplicationInfo(
    packageName: String,
    flags: Long = 0,
): ApplicationInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getApplicationInfo(
            packageName,
            PackageManager.ApplicationInfoFlags.of(flags)
        )
    } else {
        // toInt keeps only the low 32 bits, so flag bits above those are dropped on older
        // releases.
        @Suppress("DEPRECATION")
        getApplicationInfo(packageName, flags.toInt())
    }
}

internal fun PackageManager.queryIntentActivities(
    intent: Intent,
    flags: Long = 0,
): List<ResolveInfo> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        queryIntentActivities(
            intent,
            PackageManager.ResolveInfoFlags.of(flags)
        )
    } else {
        @Suppress("DEPRECATION")
        queryIntentActivities(intent, flags.toInt())
    }
}

internal fun PackageManager.resolveService(
    intent: Intent,
    flags: Long = 0,
): ResolveInfo? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        resolveService(
            intent,
            PackageManager.ResolveInfoFlags.of(flags)
        )
    } else {
        @Suppress("DEPRECATION")
        resolveService(intent, flags.toInt())
    }
}
