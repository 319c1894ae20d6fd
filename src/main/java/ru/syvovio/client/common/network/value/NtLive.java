/*
 * Describes a live broadcast from server JSON: its texts, an image, a stream address, a list of
 * videos, start, stop and timestamp times, and an active flag. Both constructors fill the same
 * fields. The Parcel constructor reads them in the order writeToParcel writes them, with the
 * boolean encoded as a single byte.
 */
package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtLive extends NtObject {
    public static final Parser<NtLive> PARSER = new Parser<NtLive>() {
        @Override
        @NonNull
        public NtLive parseObject(@NonNull final JSONObject jsonObject) {
            return new NtLive(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtLive> CREATOR = new Parcelable.Creator<NtLive>() {
        @Override
        public NtLive createFromParcel(final Parcel source) {
            return new NtLive(source);
        }

        @Override
        public NtLive[] newArray(final int size) {
            return new NtLive[size];
        }
    };
    @Nullable
    private String title;
    @Nullable
    private String link;
    @Nullable
    private String img;
    @Nullable
    private String txt;
    @Nullable
    private String stream;
    @NonNull
    private ArrayList<NtVideo> videos;

    /**
     * started, stopped and ts are raw longs from JSON. optLong gives 0 when a key is missing, so a
     * missing key and an explicit 0 look the same.
     */
    private long started;
    private long stopped;
    private long ts;
    private boolean active;

    public NtLive(@NonNull final JSONObject jsonObject) {
        super(jsonObject);
        this.link = jsonObject.optString("link", null);
        this.title = jsonObject.optString("title", null);
        this.txt = jsonObject.optString("txt", null);
        this.img = jsonObject.optString("img", null);

        // The key is read exactly as "Stream" with a capital S. JSON keys are case sensitive, so a
        // lowercase "stream" key would leave this field null.
        this.stream =  jsonObject.optString("Stream", null);

        this.started = jsonObject.optLong("started");
        this.stopped = jsonObject.optLong("stopped");
        this.ts = jsonObject.optLong("ts");
        // optBoolean yields false when active is missing.
        this.active = jsonObject.optBoolean("active");


        // Videos come from the singular "video" key, unlike the "videos" key that NtAnnounce
        // reads.
        this.videos = create(jsonObject.optJSONArray("video"), NtVideo.PARSER);
    }

    protected NtLive(final Parcel in) {
        super(in);
        this.title = in.readString();
        this.link = in.readString();
        this.img = in.readString();
        this.txt = in.readString();
        this.stream = in.readString();
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.started = in.readLong();
        this.stopped = in.readLong();
        this.ts = in.readLong();
        // Any non-zero byte counts as true, while writeToParcel only ever writes 1 or 0.
        this.active = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.img);
        dest.writeString(this.txt);
        dest.writeString(this.stream);
        dest.writeTypedList(this.videos);
        dest.writeLong(this.started);
        dest.writeLong(this.stopped);
        dest.writeLong(this.ts);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getLink() {
        return this.link;
    }

    @Nullable
    public String getImg() {
        return this.img;
    }

    @Nullable
    public String getTxt() {
        return this.txt;
    }

    @Nullable
    public String getStream() {
        return this.stream;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return this.videos;
    }

    public long getStarted() {
        return this.started;
    }

    public long getStopped() {
        return this.stopped;
    }

    public long getTs() {
        return this.ts;
    }

    public boolean isActive() {
        return this.active;
    }


}
