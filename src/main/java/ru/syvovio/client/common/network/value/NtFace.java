/*
 * Describes a person card from server JSON: a name, a position, a description, a link, an image
 * address and a list of social network entries. Only the image and the socials have extra logic;
 * every other field is copied as a string. Parceling writes the five strings and then the socials
 * list. The private Parcel constructor, reached only through CREATOR, reads them back in that same
 * order.
 */
package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NtFace extends NtObject {
    public static final Parser<NtFace> PARSER = new Parser<NtFace>() {
        @Override
        @NonNull
        public NtFace parseObject(final @NonNull JSONObject jsonObject) {
            return new NtFace(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtFace> CREATOR = new Parcelable.Creator<NtFace>() {
        @Override
        public NtFace createFromParcel(final Parcel source) {
            return new NtFace(source);
        }

        @Override
        public NtFace[] newArray(final int size) {
            return new NtFace[size];
        }
    };
    private @Nullable String fullName;
    private @Nullable String img;
    private @Nullable String post;
    private @Nullable String description;
    private @Nullable String link;
    private @NonNull ArrayList<NtSocialNetwork> socials;

    public NtFace(final @NonNull JSONObject jsonObject) {
        super(jsonObject);

        this.description = jsonObject.optString("descr", null);
        this.fullName = jsonObject.optString("fullname", null);
        this.post = jsonObject.optString("post", null);
        this.link = jsonObject.optString("link", null);
        // When img is absent the constructor falls back to previewImg, and if both are missing img
        // stays null. For example, {"previewImg":"a.png"} makes getImg() return "a.png".
        this.img = jsonObject.optString("img", null);
        if(this.img == null){
            this.img = jsonObject.optString("previewImg", null);
        }

        // socials is an object keyed by network, not an array, so each key is passed to
        // NtSocialNetwork together with its value. Values that are not JSON objects are skipped. A
        // missing socials object leaves an empty list rather than null.
        final JSONObject jsonSocials = jsonObject.optJSONObject("socials");

        this.socials = new ArrayList<>();
        if (jsonSocials != null) {
            final Iterator<String> keys = jsonSocials.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final JSONObject jsonSocial = jsonSocials.optJSONObject(key);
                if (jsonSocial != null) {
                    this.socials.add(new NtSocialNetwork(jsonSocial, key));
                }
            }
        }
    }

    /**
     * Field order must mirror writeToParcel: fullName, img, post, description, link, then socials.
     * description is read fourth here, even though the JSON constructor sets it first.
     */
    private NtFace(final Parcel in) {
        super(in);

        this.fullName = in.readString();
        this.img = in.readString();
        this.post = in.readString();
        this.description = in.readString();
        this.link = in.readString();
        this.socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.fullName);
        dest.writeString(this.img);
        dest.writeString(this.post);
        dest.writeString(this.description);
        dest.writeString(this.link);
        dest.writeTypedList(this.socials);
    }

    public @Nullable String getFullName() {
        return this.fullName;
    }

    public @Nullable String getImg() {
        return this.img;
    }

    public @Nullable String getPost() {
        return this.post;
    }

    public @Nullable String getDescription() {
        return this.description;
    }

    public @Nullable String getLink() {
        return this.link;
    }

    public @NonNull ArrayList<NtSocialNetwork> getSocials() {
        return this.socials;
    }
}
