/*
 * Describes a video gallery: title, link and image strings plus its list of videos, parsed from
 * JSON or restored from a Parcel. Each video comes from the "videos" array through NtVideo.PARSER,
 * so gallery parsing follows every rule of NtVideo.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtVideoGallery extends NtObject {
    @NonNull
    public static final Parser<NtVideoGallery> PARSER =
            new Parser<NtVideoGallery>() {
                @NonNull
                @Override
                public NtVideoGallery parseObject(@NonNull JSONObject jsonObject) {
                    return new NtVideoGallery(jsonObject);
                }
            };
    
    @NonNull
    public static final Parcelable.Creator<NtVideoGallery> CREATOR =
            new Parcelable.Creator<NtVideoGallery>() {
                @Override
                public NtVideoGallery createFromParcel(Parcel source) {
                    return new NtVideoGallery(source);
                }

                @Override
                public NtVideoGallery[] newArray(int size) {
                    return new NtVideoGallery[size];
                }
            };
    
    @Nullable private String  link;
    @Nullable private String  title;
    @Nullable private String  img;
    @NonNull private ArrayList<NtVideo> videos;

    public NtVideoGallery(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // The explicit null fallback leaves a string null when its key is absent.
        title       = jsonObject.optString("title" , null);
        link        = jsonObject.optString("link"  , null);
        img         = jsonObject.optString("img"   , null);

        // Only the "videos" array is consulted; any other list key in the gallery object is
        // ignored.
        videos  = create(jsonObject.optJSONArray("videos"), NtVideo.PARSER);
    }

    /**
     * Reads link, title, img, then the video list, the same order writeToParcel uses. The
     * title-first order of the JSON constructor has no bearing on the Parcel.
     */
    protected NtVideoGallery(Parcel in) {
        super(in);
        link    = in.readString ();
        title   = in.readString ();
        img     = in.readString ();
        videos  = in.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeTypedList(videos);
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getImg() {
        return img;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }
}
