/*
 * Holds a theme entry with a count, a cc value, a link and a title, read from JSON or restored
 * from an Android Parcel in the same field order that writeToParcel uses after the NtObject state.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtTheme extends NtObject implements Parcelable {

    public static final Parser<NtTheme> PARSER = new Parser<NtTheme>() {
        @NonNull
        @Override
        public NtTheme parseObject(@NonNull JSONObject jsonObject) {
            return new NtTheme(jsonObject);
        }
    };

    public static final Creator<NtTheme> CREATOR = new Creator<NtTheme>() {
        @Override
        public NtTheme createFromParcel(Parcel in) {
            return new NtTheme(in);
        }

        @Override
        public NtTheme[] newArray(int size) {
            return new NtTheme[size];
        }
    };

    private int count, cc;

    @Nullable
    private String link, title;

    public NtTheme(@NonNull JSONObject json) {
        super(json);
        // count is read from the cnt key; a missing key gives 0, as it does for cc.
        this.count = json.optInt("cnt");
        this.cc = json.optInt("cc");
        // The null fallback keeps a missing link or title as null rather than an empty string.
        this.link = json.optString("link", null);
        this.title = json.optString("title", null);
    }

    private NtTheme(Parcel in) {
        super(in);
        this.count = in.readInt();
        this.cc = in.readInt();
        this.link = in.readString();
        this.title = in.readString();
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
        dest.writeInt(this.cc);
        dest.writeString(this.link);
        dest.writeString(this.title);
    }

    @Nullable
    public String getLink() {
        return this.link;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    public int getCc() {
        return this.cc;
    }
}
