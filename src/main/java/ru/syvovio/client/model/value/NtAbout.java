/*
 * Holds a titled text block with title and txt fields. It is built from a JSON object or from a
 * Parcel, and written back to a Parcel in the same field order.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtAbout extends NtObject {
    public String title;
    public String txt;

    public static final Parcelable.Creator<NtAbout> CREATOR = new Parcelable.Creator<NtAbout>() {
        public NtAbout createFromParcel(Parcel parcel) {
            return new NtAbout(parcel);
        }

        public NtAbout[] newArray(int size) {
            return new NtAbout[size];
        }
    };

    public NtAbout() {
    }

    /**
     * Reads id, title and txt in the same order writeToParcel writes them. Any change must be made
     * on both sides.
     */
    public NtAbout(Parcel parcel) {
        id = parcel.readLong();
        title = parcel.readString();
        txt = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(txt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only title and txt are read from JSON, so id keeps its default. Missing keys give empty
     * strings.
     */
    public NtAbout(JSONObject o) {
        if (o != null) {
            this.title = o.optString("title");
            this.txt = o.optString("txt");
        }
    }
}
