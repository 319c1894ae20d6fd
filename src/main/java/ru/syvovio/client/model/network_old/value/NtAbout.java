/*
 * Holds the title and text of an about block, built either from a JSON object or from a Parcel.
 * The Parcel constructor reads values in the same order writeToParcel writes them: the parent's
 * fields first, then title, then text, so a change on one side must be matched on the other.
 * PARSER and CREATOR are the two entry points that build instances.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class NtAbout extends NtObject {
    @Nullable
    private String text;
    @Nullable
    private String title;

    public static final Parser<NtAbout> PARSER = new Parser<NtAbout>() {
        @NonNull
        @Override
        public NtAbout parseObject(@NonNull JSONObject jsonObject) {
            return new NtAbout(jsonObject);
        }
    };
    public static final Creator<NtAbout> CREATOR = new Creator<NtAbout>() {
        @Override
        public NtAbout createFromParcel(Parcel source) {
            return new NtAbout(source);
        }

        @Override
        public NtAbout[] newArray(int size) {
            return new NtAbout[size];
        }
    };

    public NtAbout(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // optString with a null fallback leaves a field null when its key is absent; the body text
        // is read from the key "txt".
        title = jsonObject.optString("title", null);
        text = jsonObject.optString("txt", null);
    }

    private NtAbout(Parcel in) {
        super(in);
        title = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(text);
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
