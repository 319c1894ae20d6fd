/*
 * Holds one comment in a tree: text, author, service, time, rating fields, a deleted flag and
 * nested child comments. It is built from JSON, recursing into "childs", or from a Parcel,
 * recursing through NtComment's own class loader. getContentValues stores the parcel bytes with
 * the class name, and equals matches comments by timestamp and text.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.db.DbHelper;
import ru.syvovio.client.utils.L;

public class NtComment extends NtObject {
    /**
     * Each child is itself an NtComment, so the tree is serialized recursively by both the JSON
     * and the Parcel paths. Leaves keep childs null.
     */
    public NtComment[] childs;
    public String person;
    public String service;
    public String text;
    public long ts;
    public String url;
    public int level;
    public String mkey;
    public String ckey;
    public int rate;
    public int urate;
    public boolean deleted;

    {
        childs = null;
        person = null;
        service = null;
        text = null;
        ts = 0;
        url = null;
    }

    public NtComment() {
    }

    /**
     * The read order must mirror writeToParcel field for field: id, person, service, text, ts,
     * url, childs, level, mkey, ckey, rate, urate, deleted.
     */
    public NtComment(Parcel parcel) {
        id = parcel.readLong();
        person = parcel.readString();
        service = parcel.readString();
        text = parcel.readString();
        ts = parcel.readLong();
        url = parcel.readString();
        // Child comments are read with NtComment's class loader, which rebuilds nested levels
        // through this same constructor.
        Parcelable[] p = parcel.readParcelableArray(NtComment.class.getClassLoader());
        if (p != null) {
            childs = new NtComment[p.length];
            for (int i = 0; i < p.length; i++) {
                childs[i] = (NtComment) p[i];
            }
        }
        level = parcel.readInt();
        mkey = parcel.readString();
        ckey = parcel.readString();
        rate = parcel.readInt();
        urate = parcel.readInt();
        // The deleted flag is the last value in the parcel. If reading it fails, the error is
        // caught and deleted stays false.
        try {
            deleted = parcel.readInt() != 0;
        } catch (Exception e) {
            L.e(e);
        }
    }

    public NtComment(JSONObject o) {
        if (o != null) {
            id = o.optLong("id");
            person = o.optString("person");
            service = o.optString("service");
            // The JSON key for the text is "txt", not "text".
            text = o.optString("txt");
            ts = o.optLong("ts");
            url = o.optString("url");
            // Each child object goes through this same constructor, so a nested "childs" array at
            // any depth becomes a subtree. A missing or null key leaves childs null.
            if (!o.isNull("childs")) {
                JSONArray cs = o.optJSONArray("childs");
                childs = new NtComment[cs.length()];
                for (int i = 0; i < cs.length(); i++) {
                    childs[i] = new NtComment(cs.optJSONObject(i));
                }
            }
            level = o.optInt("level");
            mkey = o.optString("mkey");
            ckey = o.optString("ckey");
            rate = o.optInt("rate");
            urate = o.optInt("urate");
            // optBoolean gives false when "deleted" is absent.
            deleted = o.optBoolean("deleted");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(person);
        dest.writeString(service);
        dest.writeString(text);
        dest.writeLong(ts);
        dest.writeString(url);
        dest.writeParcelableArray(childs, 0);
        dest.writeInt(level);
        dest.writeString(mkey);
        dest.writeString(ckey);
        dest.writeInt(rate);
        dest.writeInt(urate);
        dest.writeInt(deleted ? 1 : 0);
    }

    /**
     * Two comments are equal when they have the same ts and equal text. id, person and the other
     * fields are ignored. For example, two comments with ts 100 and text "a" are equal even with
     * different ids.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NtComment) {
            if (((NtComment) o).ts == ts) {
                return ((NtComment) o).text.equals(text);
            }
        }
        return false;
    }

    public static final Parcelable.Creator<NtComment> CREATOR = new Parcelable.Creator<NtComment>() {
        public NtComment createFromParcel(Parcel parcel) {
            return new NtComment(parcel);
        }

        public NtComment[] newArray(int size) {
            return new NtComment[size];
        }
    };

    /**
     * Only class_name and the marshalled parcel are put. The oid and eid columns of the comments
     * table are not set here.
     */
    @Override
    public ContentValues getContentValues() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        ContentValues value = new ContentValues();
        value.put(DbHelper.CLASS_NAME, NtComment.class.getName());
        value.put(DbHelper.NT_OBJECT, p.marshall());
        p.recycle();
        return value;
    }
}
