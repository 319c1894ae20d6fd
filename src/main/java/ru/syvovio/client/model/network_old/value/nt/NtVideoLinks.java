/*
 * Keeps up to three stream URLs for one video, in low, high and HD quality, and picks among them
 * in fixed preference orders. Each link is null when its JSON key is absent, and the pickers step
 * past nulls to the next quality.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtVideoLinks extends NtObject {

    public static final Parser<NtVideoLinks> PARSER = new Parser<NtVideoLinks>() {
        @Override
        public NtVideoLinks parseObject(JSONObject jsonObject) {
            return new NtVideoLinks(jsonObject);
        }
    };

    private String loVideoLink;
    private String hiVideoLink;
    private String hdVideoLink;

    public NtVideoLinks(JSONObject jsonObject) {
        super(jsonObject);
        loVideoLink = jsonObject.optString("video", null);
        hiVideoLink = jsonObject.optString("hi_video", null);
        hdVideoLink = jsonObject.optString("hd_video", null);
    }

    protected NtVideoLinks(Parcel in) {
        super(in);
        loVideoLink = in.readString();
        hiVideoLink = in.readString();
        hdVideoLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(loVideoLink);
        dest.writeString(hiVideoLink);
        dest.writeString(hdVideoLink);
    }

    public String getLoVideoLink() {
        return loVideoLink;
    }

    /**
     * Prefers high over low and never returns the HD link, so with only an HD link present it
     * returns null.
     */
    public String getVideoLink() {
        return hiVideoLink == null ? loVideoLink : hiVideoLink;
    }

    public String getHiVideoLink() {
        return hiVideoLink;
    }

    public String getHdVideoLink() {
        return hdVideoLink;
    }

    /**
     * Walks HD, then high, then low; for example, hd null, hi "a" and lo "b" returns "a". It
     * returns null only when all three are null.
     */
    public String getMaxQualityLink() {
        if (hdVideoLink != null) {
            return hdVideoLink;
        } else if (hiVideoLink != null) {
            return hiVideoLink;
        }
        return loVideoLink;
    }

    /**
     * The reverse walk of getMaxQualityLink: low, then high, then HD, so with only an HD link
     * present it still returns that link.
     */
    public String getLowQualityLink() {
        if (loVideoLink != null) {
            return loVideoLink;
        } else if (hiVideoLink != null) {
            return hiVideoLink;
        }
        return hdVideoLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NtVideoLinks> CREATOR = new Creator<NtVideoLinks>() {
        @Override
        public NtVideoLinks createFromParcel(Parcel source) {
            return new NtVideoLinks(source);
        }

        @Override
        public NtVideoLinks[] newArray(int size) {
            return new NtVideoLinks[size];
        }
    };
}
