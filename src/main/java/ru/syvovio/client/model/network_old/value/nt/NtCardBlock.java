/*
 * Pairs a card title with an NtSmartText body. The constructor takes two JSON objects: the title
 * object supplies the NtObject state and the title, and both objects are passed to NtSmartText.
 * PARSER passes the same object for both, so a single JSON card fills every part.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtCardBlock extends NtObject {

    public static final Parser<NtCardBlock> PARSER = new Parser<NtCardBlock>() {
        @Override
        public NtCardBlock parseObject(JSONObject o) {
            return new NtCardBlock(o, o);
        }
    };

    public static final Parcelable.Creator<NtCardBlock> CREATOR = new Parcelable.Creator<NtCardBlock>() {
        public NtCardBlock createFromParcel(Parcel source) {
            return new NtCardBlock(source);
        }

        public NtCardBlock[] newArray(int size) {
            return new NtCardBlock[size];
        }
    };

    private String title;
    private NtSmartText smartText;

    public NtCardBlock(JSONObject content, JSONObject title) {
        super(title);
        // A missing title gives null, not an empty string.
        this.title = title.optString("title", null);
        this.smartText = new NtSmartText(content, title);
    }

    private NtCardBlock(Parcel in) {
        // Read order title then smart text must match writeToParcel after the superclass data.
        super(in);
        this.title = in.readString();
        this.smartText = in.readParcelable(NtSmartText.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeParcelable(this.smartText, 0);
    }

    public String getTitle() {
        return title;
    }

    public NtSmartText getSmartText() {
        return smartText;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
