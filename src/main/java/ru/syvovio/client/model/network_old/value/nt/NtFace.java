/*
 * Describes a person: name, post, description, link, image, videos, social network entries, an
 * NtSmartText body and an action flag, read from JSON or from a parcel. As a ScreenNameHolder it
 * builds its name from a parent screen name set by the caller, defaulting to "Person". Social
 * entries come from a keyed JSON object, and each object value becomes an NtSocialNetwork tagged
 * with its key.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NtFace extends NtObject implements ScreenNameHolder {

    public static final Parser<NtFace> PARSER = new Parser<NtFace>() {
        @Override
        public NtFace parseObject(JSONObject o) {
            return new NtFace(o);
        }
    };

    public static final Parcelable.Creator<NtFace> CREATOR = new Parcelable.Creator<NtFace>() {
        public NtFace createFromParcel(Parcel source) {
            return new NtFace(source);
        }

        public NtFace[] newArray(int size) {
            return new NtFace[size];
        }
    };

    private String fullName;
    private String img;
    private String post;
    private String description;
    private String link;
    private ArrayList<NtVideo> videos;
    private ArrayList<NtSocialNetwork> socials;
    private NtSmartText smartText;
    private boolean withAction;
    private String parentScreenName;

    public NtFace(JSONObject json) {
        super(json);
        description = json.optString("descr", null);
        fullName = json.optString("fullname", null);
        post = json.optString("post", null);
        link = json.optString("link", null);
        // The smart text is built from the whole person object, not from a nested field.
        smartText = create(json, NtSmartText.PARSER);
        withAction = json.optBoolean("with_action");
        // img falls back to previewImg only when the img key is absent; an empty img string is
        // kept as is.
        img = json.optString("img", null);
        if (img == null) {
            img = json.optString("previewImg", null);
        }

        videos = create(json.optJSONArray("video_list"), NtVideo.PARSER);

        JSONObject socialsJson = json.optJSONObject("socials");
        // After JSON parsing socials is always a list, empty when the socials key is missing or
        // not an object.
        socials = new ArrayList<>();
        if (socialsJson != null) {
            Iterator<String> it = socialsJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Values that are not JSON objects are skipped, so a socials object like
                // {"a":{...},"b":"text"} yields one entry keyed "a".
                JSONObject socialJson = socialsJson.optJSONObject(key);
                if (socialJson != null) {
                    socials.add(new NtSocialNetwork(socialJson, key));
                }
            }
        }
    }

    private NtFace(Parcel in) {
        super(in);
        this.fullName = in.readString();
        this.img = in.readString();
        this.post = in.readString();
        this.description = in.readString();
        this.link = in.readString();
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);
        this.smartText = in.readParcelable(NtSmartText.class.getClassLoader());
        this.withAction = in.readByte() != 0;
        // Unlike the JSON path, the parcel carries parentScreenName, so a restored face keeps the
        // name that was set before it was written.
        this.parentScreenName = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fullName);
        dest.writeString(this.img);
        dest.writeString(this.post);
        dest.writeString(this.description);
        dest.writeString(this.link);
        dest.writeTypedList(videos);
        dest.writeTypedList(socials);
        dest.writeParcelable(this.smartText, 0);
        dest.writeByte(this.withAction ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentScreenName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImg() {
        return img;
    }

    public String getPost() {
        return post;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<NtSocialNetwork> getSocials() {
        return socials;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public boolean isWithAction() {
        return withAction;
    }

    public NtSmartText getSmartText() {
        return smartText;
    }

    @Override
    public String getScreenName() {
        // The default is stored back into the field, so it sticks until setParentScreenName
        // replaces it; for fullName "Host" the result is "Person/Host".
        if (parentScreenName == null) {
            parentScreenName = "Person";
        }

        return parentScreenName + "/" + fullName;
    }

    public void setParentScreenName(String parentScreenName) {
        this.parentScreenName = parentScreenName;
    }
}
