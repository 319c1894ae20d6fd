/*
 * Wraps a Context to expose its files directory and asset streams, plus an API-level check usable
 * without an instance.
 */
package com.dorsaren.core.utils

import android.content.Context
import android.os.Build
import java.io.File
import java.io.IOException
import java.io.InputStream

@Suppress("ClassName")
internal class Env(private val context: Context) {
    fun getFilesDir(): File = context.filesDir

    fun openAsset(fileName: String): InputStream = context.assets.open(fileName)

    companion object {
        fun hasApi29() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
