/*
 * Holds one promotional entry parsed from JSON: a link and its label, a title, two icon values
 * keyed by screen density, and two store URLs. All fields are final, so an instance does not
 * change after construction. Instances move between Android components as Parcelables, and the
 * seven strings keep one fixed order in the parcel.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtPromo extends NtObject {
    public static final Parser<NtPromo> PARSER = NtPromo::new;

    public static final Parcelable.Creator<NtPromo> CREATOR = new Parcelable.Creator<NtPromo>() {
        @Override
        public NtPromo createFromParcel(Parcel in) {
            return new NtPromo(in);
        }

        @Override
        public NtPromo[] newArray(int size) {
            return new NtPromo[size];
        }
    };

    private final String link;
    private final String title;
    private final String iconXhdpi;
    private final String iconXXhdpi;
    private final String googlePlayUrl;
    private final String appGalleryUrl;
    private final String linkName;

    /**
     * optString without a fallback returns an empty string for a missing key, so every field is
     * non-null after JSON parsing. A missing key and an empty value therefore look the same to
     * callers.
     */
    public NtPromo(JSONObject obj) {
        super(obj);
        link = obj.optString("link");
        title = obj.optString("title");
        iconXhdpi = obj.optString("android_icon_xhdpi");
        iconXXhdpi = obj.optString("android_icon_xxhdpi");
        googlePlayUrl = obj.optString("app_play");
        appGalleryUrl = obj.optString("app_hw_store");
        linkName = obj.optString("link_name");
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both methods together, or the values land in the wrong
     * fields.
     */
    protected NtPromo(Parcel in) {
        super(in);
        link = in.readString();
        title = in.readString();
        iconXhdpi = in.readString();
        iconXXhdpi = in.readString();
        googlePlayUrl = in.readString();
        appGalleryUrl = in.readString();
        linkName = in.readString();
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
        dest.writeString(googlePlayUrl);
        dest.writeString(appGalleryUrl);
        dest.writeString(linkName);
    }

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

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public String getAppGalleryUrl() {
        return appGalleryUrl;
    }

    public String getLinkName() {
        return linkName;
    }
}
