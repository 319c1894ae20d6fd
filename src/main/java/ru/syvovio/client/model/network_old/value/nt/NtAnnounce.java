/*
 * Turns an announcement JSON object into a parcelable value holding a description, title,
 * timestamp and a list of videos, and moves the same fields across Android parcels. The JSON
 * constructor backs PARSER, and the parcel constructor backs CREATOR, which round-trips the object
 * with writeToParcel; both constructors hand their source to the NtObject superclass first.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtAnnounce extends NtObject {

    public static final Parser<NtAnnounce> PARSER = new Parser<NtAnnounce>() {
        @Override
        public NtAnnounce parseObject(final JSONObject o) {
            return new NtAnnounce(o);
        }
    };

    public static final Parcelable.Creator<NtAnnounce> CREATOR = new Parcelable.Creator<NtAnnounce>() {
        public NtAnnounce createFromParcel(Parcel source) {
            return new NtAnnounce(source);
        }

        public NtAnnounce[] newArray(int size) {
            return new NtAnnounce[size];
        }
    };

    private String descr;
    private String title;
    private ArrayList<NtVideo> videos;
    public long ts;

    public NtAnnounce(JSONObject p) {
        super(p);
        // The null fallback keeps descr and title null, not empty, when their keys are missing.
        descr = p.optString("descr", null);
        title = p.optString("title", null);
        // A missing ts yields 0.
        ts = p.optLong("ts");
        videos = create(p.optJSONArray("videos"), NtVideo.PARSER);
    }

    public NtAnnounce(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, after the superclass's
        // own data; changing one side without the other shifts every later read.
        super(in);
        this.descr = in.readString();
        this.title = in.readString();
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.ts = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.descr);
        dest.writeString(this.title);
        dest.writeTypedList(videos);
        dest.writeLong(this.ts);
    }

    public String getDescr() {
        return descr;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public long getTs() {
        return ts;
    }

    public int describeContents() {
        return 0;
    }
}
