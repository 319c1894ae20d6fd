/*
 * Holds one promotional item with a link, a title, two icon values and the "app_play" value, built
 * from JSON or restored from a Parcel. The JSON constructor reads each string with a null
 * fallback, so a missing key leaves that field null. The Parcel constructor reads the five strings
 * after the base fields, in the same order writeToParcel writes them. Changing the order in one
 * method without the other shifts every later value into the wrong field.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;

import org.json.JSONObject;

public class NtPromo extends NtObject {

    //region Parser
    public static final Parser<NtPromo> PARSER = new Parser<NtPromo>() {
        @Override
        @NonNull
        public NtPromo parseObject(@NonNull final JSONObject jsonObject) {
            return new NtPromo(jsonObject);
        }
    };
    //endregion

    //region Parcelable
    public static final Creator<NtPromo> CREATOR = new Creator<NtPromo>() {
        @Override
        public NtPromo createFromParcel(Parcel source) {
            return new NtPromo(source);
        }

        @Override
        public NtPromo[] newArray(int size) {
            return new NtPromo[size];
        }
    };

    protected NtPromo(Parcel in) {
        super(in);
        link = in.readString();
        title = in.readString();
        iconXhdpi = in.readString();
        iconXXhdpi = in.readString();
        playUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(iconXhdpi);
        dest.writeString(iconXXhdpi);
        dest.writeString(playUrl);
    }

    //endregion

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getIconXhdpi() {
        return iconXhdpi;
    }

    public String getIconXXhdpi() {
        return iconXXhdpi;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    private String link;
    private String title;
    private String iconXhdpi;
    private String iconXXhdpi;
    private String playUrl;

    public NtPromo(@NonNull final JSONObject jsonObject) {
        super(jsonObject);
        link = jsonObject.optString("link", null);
        title = jsonObject.optString("title", null);
        // Only these two icon keys are read, and each field has exactly one JSON key with no
        // fallback to a second key.
        iconXhdpi = jsonObject.optString("android_icon_xhdpi", null);
        iconXXhdpi = jsonObject.optString("android_icon_xxhdpi", null);
        playUrl = jsonObject.optString("app_play", null);
    }

}
