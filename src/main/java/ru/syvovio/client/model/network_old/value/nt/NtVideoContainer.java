/*
 * Models a keyed, titled group of NtVideo items built from JSON or restored from a Parcel. Its
 * setters let callers replace any of the three fields afterwards. PARSER feeds the JSON
 * constructor, and CREATOR feeds the private Parcel constructor, which is the only way to build
 * one from a Parcel.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtVideoContainer extends NtObject implements Parcelable {

    public static final Parser<NtVideoContainer> PARSER = new Parser<NtVideoContainer>() {
        @Override
        public NtVideoContainer parseObject(JSONObject jsonObject) {
            return new NtVideoContainer(jsonObject);
        }
    };

    private String key;
    private String title;
    private ArrayList<NtVideo> videos;

    public NtVideoContainer(JSONObject jsonObject) {
        super(jsonObject);
        // The null fallback leaves key and title null when the JSON omits them, rather than the
        // empty string the one-argument optString would give.
        key = jsonObject.optString("key", null);
        title = jsonObject.optString("title", null);
        videos = create(jsonObject.optJSONArray("videos"), NtVideo.PARSER);
    }

    /**
     * Field order after the superclass data is key, title, videos, matching writeToParcel exactly;
     * a mismatch would swap the strings or misread the list.
     */
    private NtVideoContainer(Parcel in) {
        super(in);
        key = in.readString();
        title = in.readString();
        videos = in.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeTypedList(videos);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<NtVideo> videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NtVideoContainer> CREATOR = new Creator<NtVideoContainer>() {
        @Override
        public NtVideoContainer createFromParcel(Parcel in) {
            return new NtVideoContainer(in);
        }

        @Override
        public NtVideoContainer[] newArray(int size) {
            return new NtVideoContainer[size];
        }
    };
}
