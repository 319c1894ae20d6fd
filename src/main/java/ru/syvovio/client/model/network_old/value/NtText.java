/*
 * Holds a piece of text content with an optional title, body text, NtVideo and NtSmartText, read
 * from JSON or restored from an Android Parcel. Both Parcel methods handle the NtObject state
 * first, then title, text, video and smartText, in the same order.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtText extends NtObject {

    @NonNull
    public static final Parser<NtText> PARSER = new Parser<NtText>() {
        @NonNull
        @Override
        public NtText parseObject(@NonNull JSONObject jsonObject) {
            return new NtText(jsonObject);
        }
    };

    @NonNull
    public static final Parcelable.Creator<NtText> CREATOR = new Parcelable.Creator<NtText>() {
        @Override
        public NtText createFromParcel(Parcel in) {
            return new NtText(in);
        }

        @Override
        public NtText[] newArray(int size) {
            return new NtText[size];
        }
    };

    @Nullable
    private String title;

    @Nullable
    private String text;

    @Nullable
    private NtVideo video;

    @Nullable
    private NtSmartText smartText;

    public NtText(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        this.title = jsonObject.optString("title", null);
        // The body text is stored under the key txt, not text.
        this.text = jsonObject.optString("txt", null);
        this.video = create(jsonObject.optJSONObject("video"), NtVideo.PARSER);
        // NtSmartText is parsed from this same JSON object rather than from a nested key, so its
        // parser receives every key of the object, including title, txt and video.
        this.smartText = create(jsonObject, NtSmartText.PARSER);
    }

    public NtText(Parcel in) {
        super(in);
        this.title = in.readString();
        this.text = in.readString();
        this.video = in.readParcelable(NtVideo.class.getClassLoader());
        this.smartText = in.readParcelable(NtSmartText.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.text);
        // video and smartText are written with writeParcelable, so either may be null and reads
        // back as null.
        dest.writeParcelable(this.video, 0);
        dest.writeParcelable(this.smartText, 0);
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getText() {
        return this.text;
    }

    @Nullable
    public NtSmartText getSmartText() {
        return this.smartText;
    }

    @Nullable
    public NtVideo getVideo() {
        return this.video;
    }
}
