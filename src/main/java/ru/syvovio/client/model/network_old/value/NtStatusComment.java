/*
 * Holds three optional parts of a server reply, a comment, a status and a token, and moves them
 * between JSON and an Android Parcel. The JSON constructor reads each part through the matching
 * PARSER and create from NtObject. The Parcel constructor and writeToParcel carry the same three
 * parts after the NtObject state, in the order comment, status, token, which must match in both
 * because a Parcel is read back in the order it was written.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtStatusComment extends NtObject {

    /**
     * Builds an instance from a JSON object through the JSON constructor, in the same form as the
     * NtComment, NtStatus and NtToken parsers passed to create below.
     */
    @NonNull
    public static final Parser<NtStatusComment> PARSER = new Parser<NtStatusComment>() {
        @NonNull
        @Override
        public NtStatusComment parseObject(@NonNull JSONObject jsonObject) {
            return new NtStatusComment(jsonObject);
        }
    };

    @NonNull
    public static final Parcelable.Creator<NtStatusComment> CREATOR = new Parcelable.Creator<NtStatusComment>() {
        @Override
        public NtStatusComment createFromParcel(Parcel in) {
            return new NtStatusComment(in);
        }

        @Override
        public NtStatusComment[] newArray(int size) {
            return new NtStatusComment[size];
        }
    };

    @Nullable
    private NtComment comment;

    @Nullable
    private NtStatus status;

    @Nullable
    private NtToken token;

    public NtStatusComment(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        // The comment sits two levels deep, at data.comments; if either level is missing or is not
        // an object, create is not called and comment keeps its default null.
        JSONObject commentJson = jsonObject.optJSONObject("data");
        if (commentJson != null) commentJson = commentJson.optJSONObject("comments");
        if (commentJson != null) this.comment = create(commentJson, NtComment.PARSER);

        this.status = create(jsonObject.optJSONObject("status"), NtStatus.PARSER);
        this.token = create(jsonObject.optJSONObject("token"), NtToken.PARSER);
    }

    protected NtStatusComment(Parcel in) {
        super(in);
        this.comment = in.readParcelable(NtComment.class.getClassLoader());
        this.status = in.readParcelable(NtStatus.class.getClassLoader());
        this.token = in.readParcelable(NtToken.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.comment, 0);
        dest.writeParcelable(this.status, 0);
        dest.writeParcelable(this.token, 0);
    }

    @Nullable
    public NtComment getComment() {
        return this.comment;
    }

    @Nullable
    public NtStatus getStatus() {
        return this.status;
    }

    @Nullable
    public NtToken getToken() {
        return this.token;
    }
}
