/*
 * Describes one person's entry, with name, post, description, image, link, videos, social network
 * accounts and rich text, parsed from JSON and sent through Parcels. The JSON constructor fills
 * the plain strings with optString and takes the image from "img", falling back to "previewImg".
 * It builds videos through NtVideo.PARSER and turns each entry of the "socials" object into an
 * NtSocialNetwork tagged with its key. NtFaceContainer builds lists of these objects through
 * PARSER.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class NtFace extends NtObject {
    public static final Parcelable.Creator<NtFace> CREATOR = new Parcelable.Creator<NtFace>() {
        @Override
        public NtFace createFromParcel(Parcel in) {
            return new NtFace(in);
        }

        @Override
        public NtFace[] newArray(int size) {
            return new NtFace[size];
        }
    };
    public static final Parser<NtFace> PARSER = new Parser<NtFace>() {
        @NonNull
        @Override
        public NtFace parseObject(@NonNull JSONObject jsonObject) {
            return new NtFace(jsonObject);
        }
    };
    @Nullable
    private String fullName;
    @Nullable
    private String img;
    @Nullable
    private String post;
    @Nullable
    private String description;
    @Nullable
    private String link;

    @NonNull
    private ArrayList<NtVideo> videos;
    @NonNull
    private ArrayList<NtSocialNetwork> socials;
    @Nullable
    private NtSmartText smartText;
    private boolean withAction;

    public NtFace(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // The description field is read from the "descr" key.
        description = jsonObject.optString("descr", null);
        fullName = jsonObject.optString("fullname", null);
        post = jsonObject.optString("post", null);
        link = jsonObject.optString("link", null);

        // NtSmartText is parsed from this same object, not from a nested key, so it sees all of
        // the face's fields.
        smartText = create(jsonObject, NtSmartText.PARSER);

        withAction = jsonObject.optBoolean("with_action");

        img = jsonObject.optString("img", null);
        // previewImg is read only when img came back null, for example when the "img" key is
        // absent.
        if (img == null) { // если img нет, берём previewImg
            img = jsonObject.optString("previewImg", null);
        }

        videos = create(jsonObject.optJSONArray("video_list"), NtVideo.PARSER);

        // "socials" is a JSON object, not an array. Each key whose value is an object becomes one
        // NtSocialNetwork that also receives the key, and keys with any other kind of value are
        // skipped. For {"a":{...},"b":5}, the list gets one entry, built with key "a".
        JSONObject jsonSocials = jsonObject.optJSONObject("socials");
        // The list is created before the null check, so socials is empty rather than null when the
        // "socials" key is missing.
        socials = new ArrayList<>();
        if (jsonSocials != null) {
            Iterator<String> keys = jsonSocials.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonSocial = jsonSocials.optJSONObject(key);
                if (jsonSocial != null) {
                    socials.add(new NtSocialNetwork(jsonSocial, key));
                }
            }
        }
    }

    private NtFace(Parcel in) {
        super(in);
        fullName = in.readString();
        img = in.readString();
        post = in.readString();
        description = in.readString();
        link = in.readString();
        // Fields are read in the same order writeToParcel writes them; the videos list must come
        // before socials.
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);
        smartText = in.readParcelable(NtSmartText.class.getClassLoader());
        withAction = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fullName);
        dest.writeString(img);
        dest.writeString(post);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeTypedList(videos);
        dest.writeTypedList(socials);
        dest.writeParcelable(smartText, 0);
        dest.writeByte((byte) (withAction ? 1 : 0));
    }

    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Nullable
    public String getImg() {
        return img;
    }

    @Nullable
    public String getPost() {
        return post;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @NonNull
    public ArrayList<NtSocialNetwork> getSocials() {
        return socials;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public boolean isWithAction() {
        return withAction;
    }

    @Nullable
    public NtSmartText getSmartText() {
        return smartText;
    }
}
