/*
 * Holds a theme or tag entry with a title, a link and two counters. It can be built from JSON,
 * from explicit values or from a Parcel. After the NtObject state, writeToParcel writes count, cc,
 * link and title in the order the parcel constructor reads them. It also derives a screen name
 * from its id and reports whether its eid equals the NtObject super-tag constant.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtTheme extends NtObject implements Parcelable, ScreenNameHolder {

    private final String link;
    private final String title;
    private final int count;
    private final int cc;

    public NtTheme(long eid, long id, String title, String link, int count, int cc) {
        // The cast selects the JSONObject superclass constructor over the Parcel one, which a bare
        // null could not choose; eid and id are then assigned directly to the inherited fields.
        super((JSONObject) null);

        this.eid = eid;
        this.id = id;
        this.link = link;
        this.title = title;
        this.count = count;
        this.cc = cc;
    }

    public NtTheme(JSONObject obj) {
        super(obj);

        count = obj.optInt("cnt");
        cc = obj.optInt("cc");
        // With no fallback given, a missing "link" or "title" becomes an empty string, not null.
        link = obj.optString("link");
        title = obj.optString("title");
    }

    private NtTheme(Parcel parcel) {
        super(parcel);

        count = parcel.readInt();
        cc = parcel.readInt();
        link = parcel.readString();
        title = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(count);
        dest.writeInt(cc);
        dest.writeString(link);
        dest.writeString(title);
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getCc() {
        return cc;
    }

    @Override
    public String getScreenName() {
        // For example, a theme whose getId() returns 42 reports "Themes/42".
        return "Themes/" + getId();
    }

    public boolean isSuperTag() {
        return eid == EID_SUPER_TAG;
    }

    public static final NtObject.Parser<NtTheme> PARSER = new NtObject.Parser<NtTheme>() {
        @Override public NtTheme parseObject(JSONObject obj) {
            return new NtTheme(obj);
        }
    };

    public static final Creator<NtTheme> CREATOR = new Creator<NtTheme>() {
        @Override
        public NtTheme createFromParcel(Parcel source) {
            return new NtTheme(source);
        }

        @Override
        public NtTheme[] newArray(int size) {
            return new NtTheme[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
