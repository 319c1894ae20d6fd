/*
 * Holds up to three stream URLs for one video, at low, high and HD quality, and picks the best or
 * the lowest available one on request. The "video", "hi_video" and "hd_video" keys are read
 * directly from the object passed in, which NtVideo supplies as its whole video object.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtVideoLinks extends NtObject {
    @NonNull
    public static final Parser<NtVideoLinks> PARSER =
            new Parser<NtVideoLinks>() {
                @NonNull
                @Override
                public NtVideoLinks parseObject(@NonNull JSONObject jsonObject) {
                    return new NtVideoLinks(jsonObject);
                }
            };
    
    @NonNull
    public static final Parcelable.Creator<NtVideoLinks> CREATOR =
            new Parcelable.Creator<NtVideoLinks>() {
                @Override
                public NtVideoLinks createFromParcel(Parcel source) {
                    return new NtVideoLinks(source);
                }

                @Override
                public NtVideoLinks[] newArray(int size) {
                    return new NtVideoLinks[size];
                }
            };
    
    @Nullable private String loVideoLink;
    @Nullable private String hiVideoLink;
    @Nullable private String hdVideoLink;

    public NtVideoLinks(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // A key that is absent leaves its link null, which is what the two selection methods below
        // test for.
        loVideoLink = jsonObject.optString("video"    , null);
        hiVideoLink = jsonObject.optString("hi_video" , null);
        hdVideoLink = jsonObject.optString("hd_video" , null);
    }

    /**
     * The Parcel order lo, hi, hd matches writeToParcel.
     */
    protected NtVideoLinks(Parcel in) {
        super(in);
        loVideoLink = in.readString();
        hiVideoLink = in.readString();
        hdVideoLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(loVideoLink);
        dest.writeString(hiVideoLink);
        dest.writeString(hdVideoLink);
    }

    @Nullable
    public String getLoVideoLink() {
        return loVideoLink;
    }

    @Nullable
    public String getHiVideoLink() {
        return hiVideoLink;
    }

    @Nullable
    public String getHdVideoLink() {
        return hdVideoLink;
    }

    /**
     * Tries hd, then hi, then lo. For example, with hd null, hi "a" and lo "b" it returns "a". It
     * returns null only when all three are null.
     */
    @Nullable
    public String getMaxQualityLink() {
        return hdVideoLink == null ? hiVideoLink == null ? loVideoLink : hiVideoLink : hdVideoLink;
    }

    /**
     * Uses the reverse preference of getMaxQualityLink: lo, then hi, then hd. With the same
     * example it returns "b". In both methods only null counts as absent.
     */
    @Nullable
    public String getLowQualityLink() {
        return loVideoLink == null ? hiVideoLink == null ? hdVideoLink : hiVideoLink : loVideoLink;
    }
}
