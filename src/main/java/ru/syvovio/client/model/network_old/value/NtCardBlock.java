/*
 * Models a titled card whose text is an NtSmartText built from two JSON objects: one supplying
 * content and one supplying the text and title. PARSER passes the same object for both roles, so a
 * card parsed that way reads everything from a single object.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtCardBlock extends NtObject {

    public static final NtObject.Parser<NtCardBlock> PARSER = new Parser<NtCardBlock>() {
        @NonNull
        @Override
        public NtCardBlock parseObject(@NonNull JSONObject jsonObject) {
            return new NtCardBlock(jsonObject, jsonObject);
        }
    };

    public static final Parcelable.Creator<NtCardBlock> CREATOR = new Parcelable.Creator<NtCardBlock>() {
        @Override
        public NtCardBlock createFromParcel(Parcel source) {
            return new NtCardBlock(source);
        }

        @Override
        public NtCardBlock[] newArray(int size) {
            return new NtCardBlock[size];
        }
    };

    @Nullable
    private String title;
    /**
     * The JSON constructor always sets this; after unparceling it holds whatever writeToParcel
     * wrote.
     */
    private NtSmartText smartText;

    public NtCardBlock(@NonNull JSONObject jsonObjectWithContent, @NonNull JSONObject jsonObjectWithText) {
        // The base NtObject and the title come from the text object, not from the content object.
        super(jsonObjectWithText);
        title = jsonObjectWithText.optString("title", null);
        smartText = new NtSmartText(jsonObjectWithContent, jsonObjectWithText);
    }

    private NtCardBlock(Parcel in) {
        super(in);

        title = in.readString();

        // Read after the title, matching the order in writeToParcel.
        smartText = in.readParcelable(NtSmartText.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(title);

        dest.writeParcelable(smartText, 0);
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public NtSmartText getSmartText() {
        return smartText;
    }
}
