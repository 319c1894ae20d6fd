/*
 * Wraps a comment section, parsed from the JSON API and passed as a Parcelable. It holds a list of
 * top-level NtComment trees plus a description, a key and a hidden flag. The JSON constructor and
 * the Parcel pair must cover the same fields, and the two parcel methods must use the same order.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtCommentsContainer extends NtObject {
    /**
     * A method reference to the JSON constructor. It does the same job as the anonymous Parser
     * classes used elsewhere in this package.
     */
    public static final Parser<NtCommentsContainer> PARSER = NtCommentsContainer::new;
    public static final Parcelable.Creator<NtCommentsContainer> CREATOR = new Parcelable.Creator<NtCommentsContainer>() {
        @Override
        public NtCommentsContainer createFromParcel(Parcel source) {
            return new NtCommentsContainer(source);
        }

        @Override
        public NtCommentsContainer[] newArray(int size) {
            return new NtCommentsContainer[size];
        }
    };

    private String descr;
    private String ckey;
    private ArrayList<NtComment> comments;
    private boolean hidden;

    public NtCommentsContainer(JSONObject object) {
        super(object);

        // A missing "hidden" reads as false, and missing strings read as null.
        hidden = object.optBoolean("hidden");
        descr = object.optString("descr", null);
        ckey = object.optString("ckey", null);
        comments = create(object.optJSONArray("comments"), NtComment.PARSER);
    }

    protected NtCommentsContainer(Parcel in) {
        super(in);
        this.descr = in.readString();
        this.ckey = in.readString();
        this.comments = in.createTypedArrayList(NtComment.CREATOR);
        // hidden travels as a byte, 1 or 0. It is written last, so it must also be read last.
        this.hidden = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.descr);
        dest.writeString(this.ckey);
        dest.writeTypedList(this.comments);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
    }

    public String getDescr() {
        return descr;
    }

    public String getCkey() {
        return ckey;
    }

    public ArrayList<NtComment> getComments() {
        return comments;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
