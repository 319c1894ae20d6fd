/*
 * Holds an announcement: id, description, title, timestamp and an array of NtVideo. It is built
 * from JSON or from a Parcel. The videos travel as a nested parcelable array, and each element is
 * built through the NtVideo JSON constructor.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtAnnounce extends NtObject {
    public String descr;
    public String title;
    public long ts;
    public NtVideo[] videos;

    public static final Parcelable.Creator<NtAnnounce> CREATOR = new Parcelable.Creator<NtAnnounce>() {
        public NtAnnounce createFromParcel(Parcel parcel) {
            return new NtAnnounce(parcel);
        }

        public NtAnnounce[] newArray(int size) {
            return new NtAnnounce[size];
        }
    };

    public NtAnnounce() {
    }

    /**
     * The read order id, descr, title, ts, videos must match writeToParcel exactly, or the
     * following fields are read from the wrong bytes.
     */
    public NtAnnounce(Parcel parcel) {
        id = parcel.readLong();
        descr = parcel.readString();
        title = parcel.readString();
        ts = parcel.readLong();
        // A null array written by writeToParcel comes back as null, so videos stays null rather
        // than becoming an empty array.
        Parcelable[] p = parcel.readParcelableArray(NtVideo.class.getClassLoader());
        if (p != null) {
            videos = new NtVideo[p.length];
            for (int i = 0; i < p.length; i++) {
                videos[i] = (NtVideo) p[i];
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(descr);
        dest.writeString(title);
        dest.writeLong(ts);
        dest.writeParcelableArray(videos, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Missing keys give 0 for id and ts and empty strings for descr and title.
     */
    public NtAnnounce(JSONObject o) {
        if (o != null) {
            id = o.optLong("id");
            descr = o.optString("descr");
            title = o.optString("title");
            ts = o.optLong("ts");
            try {
                // isNull is true both for a missing key and for JSON null, and in both cases
                // videos stays null. If "videos" is not an array, v is null and v.length() throws.
                // The catch below then handles it, and videos is still unassigned.
                if (!o.isNull("videos")) {
                    JSONArray v = o.optJSONArray("videos");
                    videos = new NtVideo[v.length()];
                    for (int i = 0; i < v.length(); i++) {
                        videos[i] = new NtVideo(v.optJSONObject(i));
                    }
                }
            } catch (Exception e) {
                L.e("error " + e.getMessage(), e);
            }
        }
    }
}
