/*
 * Groups a list of person entries under a title and link, and derives an ids string from the
 * link's last path segment. As a ScreenNameHolder it joins the caller-supplied parent screen name
 * with the title; all five fields, including parentScreenName, travel through parcels.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtFaceContainer extends NtObject implements ScreenNameHolder {

    public static final Parser<NtFaceContainer> PARSER = NtFaceContainer::new;

    public static final Parcelable.Creator<NtFaceContainer> CREATOR = new Parcelable.Creator<NtFaceContainer>() {
        public NtFaceContainer createFromParcel(Parcel source) {
            return new NtFaceContainer(source);
        }

        public NtFaceContainer[] newArray(int size) {
            return new NtFaceContainer[size];
        }
    };

    private final String link;
    private final String title;
    private final ArrayList<NtFace> employee;
    private String ids;
    private String parentScreenName;

    public NtFaceContainer(JSONObject json) {
        super(json);
        // Without a fallback optString returns an empty string for a missing key, so link is never
        // null and the isEmpty check is enough.
        title = json.optString("title");
        link = json.optString("link");
        if (!link.isEmpty()) {
            Uri uri = Uri.parse(link);
            // For a link whose path ends in /team/42 the last segment gives ids "42"; an empty
            // link leaves ids null.
            ids = uri.getLastPathSegment();
        }
        employee = create(json.optJSONArray("employee"), NtFace.PARSER);
    }

    private NtFaceContainer(Parcel in) {
        super(in);
        this.link = in.readString();
        this.title = in.readString();
        this.employee = in.createTypedArrayList(NtFace.CREATOR);
        this.ids = in.readString();
        this.parentScreenName = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeTypedList(employee);
        dest.writeString(this.ids);
        dest.writeString(this.parentScreenName);
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<NtFace> getEmployee() {
        return employee;
    }

    public String getIds() {
        return this.ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getScreenName() {
        // Until setParentScreenName is called the prefix renders as "null", for example
        // "null/Team".
        return parentScreenName + "/" + title;
    }

    public void setParentScreenName(String parentScreenName) {
        this.parentScreenName = parentScreenName;
    }
}
