/*
 * Describes a gallery with a title, link, image and list of NtVideo items, parsed from JSON or
 * restored from a Parcel. setParentScreenName stores the caller's screen name and pushes a derived
 * name into each video, so gallery and video names form one path.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtVideoGallery
        extends NtObject
        implements ScreenNameHolder {

    public static final Parser<NtVideoGallery>                 PARSER  = NtVideoGallery::new;
    public static final Parcelable.Creator<NtVideoGallery> CREATOR = new Parcelable.Creator<NtVideoGallery>() {
        @Override
        public NtVideoGallery createFromParcel(Parcel source) {
            return new NtVideoGallery(source);
        }

        @Override
        public NtVideoGallery[] newArray(int size) {
            return new NtVideoGallery[size];
        }
    };

    private final String            title;
    private final String            link;
    private final String            img;
    private final ArrayList<NtVideo> videos;

    private String parentScreenName;

    public NtVideoGallery(JSONObject jsonObject) {
        super(jsonObject);
        // Without a fallback, optString gives an empty string for a missing key, so these three
        // fields are empty rather than null.
        title = jsonObject.optString("title");
        link = jsonObject.optString("link");
        img = jsonObject.optString("img");
        this.videos = create(jsonObject.optJSONArray("videos"), NtVideo.PARSER);
    }

    /**
     * Link is read before title to mirror writeToParcel, not the field declaration order; change
     * both together.
     */
    protected NtVideoGallery(Parcel in) {
        super(in);
        link = in.readString();
        title = in.readString();
        img = in.readString();
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        parentScreenName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeTypedList(videos);
        dest.writeString(parentScreenName);
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    @Override
    public String getScreenName() {
        // A parent of "Home" yields "Home/Gallery".
        return parentScreenName + "/Gallery";
    }

    /**
     * Assigns the field first because getScreenName reads it; parent "Home" and a video with id 42
     * give "Home/Gallery/Video42". Videos added to the list later get no name until this runs
     * again.
     */
    public void setParentScreenName(String parentScreenName) {
        this.parentScreenName = parentScreenName;
        for (NtVideo video : videos) {
            video.setRawScreenName(getScreenName() + "/Video" + video.getId());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
