/*
 * Carries the stream links of one item (DASH, HLS and two plain video links, any of which may be
 * null) and passes it between Android components as a Parcelable; the parcel constructor must read
 * the four strings in the same order writeToParcel writes them.
 */
package ru.syvovio.client.model.network_old.value

import android.os.Parcel
import android.os.Parcelable

data class Playback(
    val dash: String?,
    val hls: String?,
    val video: String?,
    val hdVideo: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dash)
        parcel.writeString(hls)
        parcel.writeString(video)
        parcel.writeString(hdVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    val maxQualityLink: String?
        get() {
            // Prefers hdVideo, then video; dash and hls are never considered, so an item with only
            // an HLS link yields null.
            if (hdVideo != null) return hdVideo
            if (video != null) return video
            return null
        }

    companion object CREATOR : Parcelable.Creator<Playback> {
        override fun createFromParcel(parcel: Parcel) = Playback(parcel)
        override fun newArray(size: Int): Array<Playback?> = arrayOfNulls(size)
    }
}
