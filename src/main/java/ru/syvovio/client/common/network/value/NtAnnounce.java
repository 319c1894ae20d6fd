/*
 * Holds an announcement read from a server JSON object: a description, a title, a timestamp and a
 * list of videos, each built through NtVideo.PARSER. The JSON constructor and the Parcel
 * constructor are the two ways to create one. The Parcel constructor must read fields in the same
 * order writeToParcel writes them, after the base NtObject part.
 */
package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtAnnounce extends NtObject {
    /**
     * Adapter for generic NtObject parsing code, such as create, which builds one NtAnnounce from
     * each JSON object it is given.
     */
    public static final NtObject.Parser<NtAnnounce> PARSER = new NtObject.Parser<NtAnnounce>() {
        @Override
        @NonNull
        public NtAnnounce parseObject(@NonNull JSONObject jsonObject) {
            return new NtAnnounce(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtAnnounce> CREATOR = new Parcelable.Creator<NtAnnounce>() {
        @Override
        public NtAnnounce createFromParcel(final Parcel source) {
            return new NtAnnounce(source);
        }

        @Override
        public NtAnnounce[] newArray(final int size) {
            return new NtAnnounce[size];
        }
    };
    @Nullable
    private String descr;
    @Nullable
    private String title;
    @NonNull
    private ArrayList<NtVideo> videos;

    public long ts;

    /**
     * A missing title or descr stays null because of the null fallback, and a missing ts becomes 0
     * through optLong.
     */
    public NtAnnounce(@NonNull final JSONObject jsonObject){
        super(jsonObject);

        this.descr = jsonObject.optString("descr", null);
        this.title = jsonObject.optString("title", null);
        this.ts = jsonObject.optLong("ts");
        this.videos = create(jsonObject.optJSONArray("videos"), NtVideo.PARSER);
    }

    public NtAnnounce(final Parcel in) {
        super(in);

        this.descr = in.readString();
        this.title = in.readString();
        // Reads follow the exact write order of writeToParcel: base fields, descr, title, videos,
        // then ts. Swapping any two steps shifts every later value.
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.ts = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.descr);
        dest.writeString(this.title);
        dest.writeTypedList(this.videos);
        dest.writeLong(this.ts);
    }

    @Nullable
    public String getDescr() {
        return this.descr;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return this.videos;
    }

    public long getTs() {
        return this.ts;
    }
}
