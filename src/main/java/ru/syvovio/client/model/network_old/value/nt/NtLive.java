/*
 * Holds one live-stream entry, built either from a server JSON object or from a Parcel, and writes
 * itself back to a Parcel so it can pass between Android components. The JSON constructor and the
 * Parcel constructor fill the same fields. The Parcel constructor must read in exactly the order
 * writeToParcel writes, after the superclass part. The main flag is the only non-final field, and
 * getScreenName depends on it.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtLive extends NtObject implements ScreenNameHolder {
    /**
     * Method reference to the JSON constructor, in the form create expects when turning JSON
     * arrays into typed lists.
     */
    public static final NtObject.Parser<NtLive> PARSER = NtLive::new;
    private final String title;
    private final String link;
    private final String img;
    private final String txt;
    private final String stream;
    private final String statCallback;
    private final String channelCode;
    private final ArrayList<NtVideo> videos;
    private final long started;
    private final long stopped;
    private final long ts;
    private final boolean active;
    // не приходит с сервера, задаётся через setMain
    private boolean main;
    private final boolean thematicChannel;

    /**
     * Missing keys do not fail the build: optString yields an empty string, optLong yields zero
     * and optBoolean yields false, so a sparse object still constructs. Keys are case-sensitive,
     * so the stream address is taken only from "Stream" with a capital S. The main flag is left
     * false here.
     */
    public NtLive(JSONObject jsonObject) {
        super(jsonObject);
        this.link = jsonObject.optString("link");
        this.title = jsonObject.optString("title");
        this.txt = jsonObject.optString("txt");
        this.img = jsonObject.optString("img");
        this.stream = jsonObject.optString("Stream");
        this.statCallback = jsonObject.optString("stat_callback");
        this.channelCode = jsonObject.optString("channel_code");
        this.started = jsonObject.optLong("started");
        this.stopped = jsonObject.optLong("stopped");
        this.ts = jsonObject.optLong("ts");
        this.active = jsonObject.optBoolean("active");
        this.thematicChannel = jsonObject.optBoolean("isThematicChannel");
        // The video list comes from the "video" array through NtVideo.PARSER, and create decides
        // what it holds when that key is absent.
        this.videos = create(jsonObject.optJSONArray("video"), NtVideo.PARSER);
    }

    /**
     * Reads fields in the same order writeToParcel writes them, starting with the superclass part.
     * Adding, removing or reordering a field on one side without the other shifts every later
     * value. Unlike the JSON path, this also restores main.
     */
    protected NtLive(Parcel in) {
        super(in);
        this.title = in.readString();
        this.link = in.readString();
        this.img = in.readString();
        this.txt = in.readString();
        this.stream = in.readString();
        this.statCallback = in.readString();
        this.channelCode = in.readString();
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.started = in.readLong();
        this.stopped = in.readLong();
        this.ts = in.readLong();
        this.active = in.readByte() != 0;
        this.main = in.readByte() != 0;
        this.thematicChannel = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.img);
        dest.writeString(this.txt);
        dest.writeString(this.stream);
        dest.writeString(this.statCallback);
        dest.writeString(this.channelCode);
        // Written as a typed list so the reader can rebuild it with NtVideo.CREATOR.
        dest.writeTypedList(this.videos);
        dest.writeLong(this.started);
        dest.writeLong(this.stopped);
        dest.writeLong(this.ts);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        // The main flag is parcelled too, so a value set through setMain survives a Parcel round
        // trip even though the server never sends it.
        dest.writeByte(this.main ? (byte) 1 : (byte) 0);
        dest.writeByte(this.thematicChannel ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    public String getImg() {
        return this.img;
    }

    public String getTxt() {
        return this.txt;
    }

    public String getStream() {
        return this.stream;
    }

    public String getStatCallback() {
        return this.statCallback;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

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

    public boolean isMain() {
        return this.main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public boolean isThematicChannel() {
        return this.thematicChannel;
    }

    /**
     * The main stream always reports "Streaming/Live". Any other stream gives "Streaming/" plus
     * its title, so a title of "Sport" gives "Streaming/Sport". A title left empty by the JSON
     * constructor gives just "Streaming/".
     */
    @Override
    public String getScreenName() {
        if (isMain()) return "Streaming/Live";
        return "Streaming/" + getTitle();
    }

    /**
     * Rebuilds instances through the Parcel constructor, while newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<NtLive> CREATOR = new Parcelable.Creator<NtLive>()
    {
        @Override
        public NtLive createFromParcel(Parcel source)
        {
            return new NtLive(source);
        }

        @Override
        public NtLive[] newArray(int size)
        {
            return new NtLive[size];
        }
    };
}
