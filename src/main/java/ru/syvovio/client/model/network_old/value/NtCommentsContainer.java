/*
 * Wraps a list of comments with a description, a key, a hidden flag and an optional profile,
 * parsed from JSON and passed around as a Parcelable. The JSON constructor hands each comment to
 * NtComment.PARSER and the profile object to NtProfileInfo.PARSER. The Parcel constructor reads
 * the same five fields in the order writeToParcel writes them.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtCommentsContainer extends NtObject {
    public static final Parcelable.Creator<NtCommentsContainer> CREATOR = new Parcelable.Creator<NtCommentsContainer>() {
        @Override
        public NtCommentsContainer createFromParcel(Parcel in) {
            return new NtCommentsContainer(in);
        }

        @Override
        public NtCommentsContainer[] newArray(int size) {
            return new NtCommentsContainer[size];
        }
    };
    public static final Parser<NtCommentsContainer> PARSER = new Parser<NtCommentsContainer>() {
        @NonNull
        @Override
        public NtCommentsContainer parseObject(@NonNull JSONObject jsonObject) {
            return new NtCommentsContainer(jsonObject);
        }
    };
    @Nullable
    private String descr;
    @Nullable
    private String ckey;
    /**
     * This field is public, unlike the others, so callers can read or reassign it without going
     * through getProfile.
     */
    @Nullable
    public NtProfileInfo profile;
    @NonNull
    private ArrayList<NtComment> comments;

    private boolean hidden;

    public NtCommentsContainer(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        hidden = jsonObject.optBoolean("hidden");
        descr = jsonObject.optString("descr", null);
        ckey = jsonObject.optString("ckey", null);
        comments = create(jsonObject.optJSONArray("comments"), NtComment.PARSER);
        // The profile is taken from the "activity_details" object, not from a key named profile.
        profile = create(jsonObject.optJSONObject("activity_details"), NtProfileInfo.PARSER);
    }

    protected NtCommentsContainer(Parcel in) {
        super(in);
        descr = in.readString();
        ckey = in.readString();
        // The class loader of NtProfileInfo is passed so that readParcelable can locate that class
        // when it rebuilds the profile written by writeParcelable.
        profile = in.readParcelable(NtProfileInfo.class.getClassLoader());
        comments = in.createTypedArrayList(NtComment.CREATOR);
        hidden = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(descr);
        dest.writeString(ckey);
        dest.writeParcelable(profile, 0);
        dest.writeTypedList(comments);
        // hidden goes last, as one byte, to match the final read in the Parcel constructor.
        dest.writeByte((byte) (hidden ? 1 : 0));
    }

    @Nullable
    public String getDescr() {
        return descr;
    }

    @Nullable
    public String getCkey() {
        return ckey;
    }

    @Nullable
    public NtProfileInfo getProfile() {
        return profile;
    }

    @NonNull
    public ArrayList<NtComment> getComments() {
        return comments;
    }

    public boolean isHidden() {
        return hidden;
    }
}
