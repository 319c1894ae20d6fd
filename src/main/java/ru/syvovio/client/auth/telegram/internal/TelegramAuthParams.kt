/*
 * Bundles the manifest-derived options with the caller's login options into one Parcelable that
 * travels in the activity intent.
 */
package ru.syvovio.client.auth.telegram.internal

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import ru.syvovio.client.auth.telegram.TelegramAuthLoginOptions

internal class TelegramAuthParams(
    val options: TelegramAuthOptions,
    val loginOptions: TelegramAuthLoginOptions
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Options are written as a nested parcelable with its class name and login options as raw
        // fields; createFromParcel must read them back in this same order.
        dest.writeParcelable(options, flags)
        loginOptions.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<TelegramAuthParams> {

        override fun createFromParcel(parcel: Parcel): TelegramAuthParams {
            return TelegramAuthParams(
                parcel.readParcelable(TelegramAuthParams::class.java.classLoader)!!,
                parcelableCreator<TelegramAuthLoginOptions>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TelegramAuthParams?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TelegramAuthParams> = Creator()
    }
}
