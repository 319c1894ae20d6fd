/*
 * Holds a titled archive entry, keyed by link, with an array of NtVideo issues. It is built from
 * JSON or from a Parcel. getContentValues stores its parcel bytes, together with the class name,
 * as a database row.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.model.db.DbHelper;
import ru.syvovio.client.utils.L;

public class NtArchive extends NtObject {
    public NtVideo[] issues;
    public String link;
    public String title;

    public static final Parcelable.Creator<NtArchive> CREATOR = new Parcelable.Creator<NtArchive>() {
        public NtArchive createFromParcel(Parcel parcel) {
            return new NtArchive(parcel);
        }

        public NtArchive[] newArray(int size) {
            return new NtArchive[size];
        }
    };

    public NtArchive() {
    }

    /**
     * Reads link, title and issues in that order, which is the order writeToParcel writes them.
     */
    public NtArchive(Parcel parcel) {
        link = parcel.readString();
        title = parcel.readString();
        Parcelable[] p = parcel.readParcelableArray(NtVideo.class.getClassLoader());
        if (p != null) {
            issues = new NtVideo[p.length];
            for (int i = 0; i < p.length; i++) {
                issues[i] = (NtVideo) p[i];
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(title);
        dest.writeParcelableArray(issues, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NtArchive(JSONObject o) {
        if (o != null) {
            link = o.optString("link");
            title = o.optString("title");
            // getJSONArray throws JSONException when "issues" holds something other than an array.
            // The catch logs it and leaves issues null.
            if (!o.isNull("issues")) {
                try {
                    JSONArray iss = o.getJSONArray("issues");
                    issues = new NtVideo[iss.length()];
                    for (int i = 0; i < iss.length(); i++) {
                        issues[i] = new NtVideo(iss.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    L.e("error", e);
                }
            }
        }
    }

    /**
     * Marshals this object's parcel into the obj column and records the class name. A reader can
     * then choose NtArchive's CREATOR to rebuild it from the stored bytes. The stored layout is
     * whatever writeToParcel writes, so reordering its fields makes rows already stored
     * unreadable.
     */
    @Override
    public ContentValues getContentValues() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        ContentValues value = new ContentValues();
        value.put(DbHelper.NT_OBJECT, p.marshall());
        value.put(DbHelper.CLASS_NAME, NtArchive.class.getName());
        // recycle returns the Parcel to the pool. It comes after marshall, once the bytes have
        // been taken.
        p.recycle();
        return value;
    }
}
