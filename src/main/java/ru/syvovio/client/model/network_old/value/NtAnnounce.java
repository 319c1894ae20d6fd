/*
 * Models an announcement with an optional description and title, a timestamp and a list of NtVideo
 * entries parsed through NtVideo.PARSER. The JSON constructor fills it from server data. The
 * Parcel constructor and writeToParcel must agree on field order so an instance survives being
 * passed between Android components.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtAnnounce extends NtObject {

    public static final NtObject.Parser<NtAnnounce> PARSER = new Parser<NtAnnounce>() {
        @NonNull
        @Override
        public NtAnnounce parseObject(@NonNull JSONObject jsonObject) {
            return new NtAnnounce(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtAnnounce> CREATOR = new Parcelable.Creator<NtAnnounce>() {
        @Override
        public NtAnnounce createFromParcel(Parcel source) {
            return new NtAnnounce(source);
        }

        @Override
        public NtAnnounce[] newArray(int size) {
            return new NtAnnounce[size];
        }
    };

    @Nullable
    private String descr;
    @Nullable
    private String title;
    @NonNull
    private ArrayList<NtVideo> videos;
    /**
     * Public, so callers can change the timestamp directly as well as reading it through getTs.
     */
    public long ts;

    public NtAnnounce(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        descr = jsonObject.optString("descr", null);
        title = jsonObject.optString("title", null);
        // Without a "ts" key the timestamp is 0.
        ts = jsonObject.optLong("ts");
        videos = create(jsonObject.optJSONArray("videos"), NtVideo.PARSER);
    }

    public NtAnnounce(Parcel in) {
        super(in);

        // The order here is descr, title, videos, ts, the same as in writeToParcel; the JSON
        // constructor's order has no effect on the Parcel layout.
        descr = in.readString();
        title = in.readString();
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        ts = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(descr);
        dest.writeString(title);
        dest.writeTypedList(videos);
        dest.writeLong(ts);
    }

    @Nullable
    public String getDescr() {
        return descr;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public long getTs() {
        return ts;
    }

}
