/*
 * Holds the two web-login URLs that an app declares as manifest meta-data and carries them inside
 * intents as a Parcelable. The Context constructor reads them from the manifest, and the Parcel
 * constructor restores them in the order writeToParcel wrote them.
 */
package ru.syvovio.client.auth.telegram.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ru.syvovio.client.auth.telegram.internal.utils.getApplicationInfo

internal class TelegramAuthOptions : Parcelable {

    val redirectUrl: String
    val webAuthInitialPageUrl: String

    /**
     * Read order must match writeToParcel, initial page first and then redirect; if one side
     * changed order, the two URLs would be swapped.
     */
    constructor(inn: Parcel) {
        webAuthInitialPageUrl = inn.readString()!!
        redirectUrl = inn.readString()!!
    }

    constructor(context: Context) {
        val metaData = context.getAppMetaDataOrThrow()

        webAuthInitialPageUrl =
            metaData.requireMetaDataString("ru.syvovio.client.auth.telegram.WEB_AUTH_INITIAL_PAGE_URL")
        redirectUrl = metaData.requireMetaDataString("ru.syvovio.client.auth.telegram.WEB_AUTH_REDIRECT_URL")
    }

    private fun Context.getAppMetaDataOrThrow(): Bundle {
        return try {
            val packageManager = packageManager
            // An unknown package is rethrown unchecked, and a null meta-data bundle, as when the
            // manifest declares none, fails the !! with NullPointerException.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA.toLong()).metaData!!
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }
    }

    private fun Bundle.requireMetaDataString(key: String): String {
        // A key that is absent or holds a non-string value makes getString return null, which
        // fails with IllegalStateException naming the key.
        return checkNotNull(getString(key)) { "Application should provide meta '$key'" }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webAuthInitialPageUrl)
        dest.writeString(redirectUrl)
    }

    companion object CREATOR : Parcelable.Creator<TelegramAuthOptions> {
        override fun createFromParcel(parcel: Parcel): TelegramAuthOptions {
            return TelegramAuthOptions(parcel)
        }

        override fun newArray(size: Int): Array<TelegramAuthOptions?> {
            return arrayOfNulls(size)
        }
    }

}
