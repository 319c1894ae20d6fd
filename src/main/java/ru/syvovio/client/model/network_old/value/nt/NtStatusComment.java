/*
 * Reads the response to posting a comment: the created comment, nested under data.comments, and
 * the sibling status object, and parcels both in that order.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtStatusComment extends NtObject {
    /**
     * A constructor reference works here because Parser's single method takes a JSONObject and
     * returns the new instance.
     */
    public static final Parser<NtStatusComment> PARSER = NtStatusComment::new;

    public static final Creator<NtStatusComment> CREATOR = new Creator<NtStatusComment>() {
        @Override
        public NtStatusComment createFromParcel(Parcel in) {
            return new NtStatusComment(in);
        }

        @Override
        public NtStatusComment[] newArray(final int size) {
            return new NtStatusComment[size];
        }
    };

    private NtComment comment;

    private final NtStatus status;

    public NtStatusComment(final JSONObject obj) {
        super(obj);

        // Each level is checked for null, so a missing "data" or "comments" key leaves comment
        // null instead of throwing.
        JSONObject copy = obj.optJSONObject("data");
        if (copy != null)
            copy = copy.optJSONObject("comments");

        if (copy != null)
            comment = create(copy, NtComment.PARSER);

        status = create(obj.optJSONObject("status"), NtStatus.PARSER);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The Parcel constructor reads these in the same order, comment before status, so the two
        // calls must not be swapped.
        dest.writeParcelable(comment, 0);
        dest.writeParcelable(status, 0);
    }

    protected NtStatusComment(Parcel in) {
        super(in);

        comment = in.readParcelable(NtComment.class.getClassLoader());
        status = in.readParcelable(NtStatus.class.getClassLoader());
    }

    public NtComment getComment() {
        return comment;
    }

    public NtStatus getStatus() {
        return status;
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
