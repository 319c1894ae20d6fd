/*
 * Groups schedule entries into one live NtProgram and four NtProgram arrays: programs, films,
 * serials and archive. It is built from a JSON object whose keys differ from the field names, or
 * from a Parcel. getContentValues stores its parcel bytes as a database row with the class name.
 * Each array section is parsed independently, so one malformed section leaves only its own field
 * null.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.db.DbHelper;

public class NtBroadcast extends NtObject {
    /**
     * Any of these may be null when its JSON key was missing or malformed, so callers must check
     * before iterating.
     */
    public NtProgram[] films;
    public NtProgram live;
    public NtProgram[] programs;
    public NtProgram[] serials;
    public NtProgram[] archive;

    public static final Parcelable.Creator<NtBroadcast> CREATOR = new Parcelable.Creator<NtBroadcast>() {
        public NtBroadcast createFromParcel(Parcel parcel) {
            return new NtBroadcast(parcel);
        }

        public NtBroadcast[] newArray(int size) {
            return new NtBroadcast[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is live, programs, films, serials, archive. The Parcel constructor reads in
     * exactly this order, which differs from the order the JSON constructor fills the fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(live, 0);
        dest.writeParcelableArray(programs, 0);
        dest.writeParcelableArray(films, 0);
        dest.writeParcelableArray(serials, 0);
        dest.writeParcelableArray(archive, 0);
    }

    public NtBroadcast() {
    }

    public NtBroadcast(Parcel parcel) {
        // readParcelable returns null when live was written as null, so a broadcast without a live
        // entry survives a round trip.
        live = (NtProgram) parcel.readParcelable(NtProgram.class.getClassLoader());
        Parcelable[] p = parcel.readParcelableArray(NtProgram.class.getClassLoader());
        if (p != null) {
            programs = new NtProgram[p.length];
            for (int i = 0; i < p.length; i++) {
                programs[i] = (NtProgram) p[i];
            }
        }
        // The local variable p is reused for each of the remaining three arrays. Each block reads
        // the next array in writeToParcel's order and copies it into a typed array, because the
        // read returns a Parcelable[].
        p = parcel.readParcelableArray(NtProgram.class.getClassLoader());
        if (p != null) {
            films = new NtProgram[p.length];
            for (int i = 0; i < p.length; i++) {
                films[i] = (NtProgram) p[i];
            }
        }
        p = parcel.readParcelableArray(NtProgram.class.getClassLoader());
        if (p != null) {
            serials = new NtProgram[p.length];
            for (int i = 0; i < p.length; i++) {
                serials[i] = (NtProgram) p[i];
            }
        }
        p = parcel.readParcelableArray(NtProgram.class.getClassLoader());
        if (p != null) {
            archive = new NtProgram[p.length];
            for (int i = 0; i < p.length; i++) {
                archive[i] = (NtProgram) p[i];
            }
        }
    }

    /**
     * Maps JSON keys to fields as follows: "s" to live, "serial" to serials, "kino" to films,
     * "peredacha" to programs, "archive" to archive. A key that is missing or null leaves its
     * field null.
     */
    public NtBroadcast(JSONObject o) {
        if (o != null) {
            JSONArray k;
            if (!o.isNull("s")) {
                JSONObject s = o.optJSONObject("s");
                live = new NtProgram(s);
            }
            if (!o.isNull("serial")) {
                // getJSONArray throws when the value is not an array, and the empty catch swallows
                // the error. That section is then silently skipped, and the other sections still
                // parse.
                try {
                    k = o.getJSONArray("serial");
                    this.serials = new NtProgram[k.length()];
                    for (int i = 0; i < k.length(); i++) {
                        this.serials[i] = new NtProgram(k.optJSONObject(i));
                    }
                } catch (Exception e) {
                }
            }
            if (!o.isNull("kino")) {
                try {
                    k = o.getJSONArray("kino");
                    this.films = new NtProgram[k.length()];
                    for (int i = 0; i < k.length(); i++) {
                        this.films[i] = new NtProgram(k.optJSONObject(i));
                    }
                } catch (Exception e) {
                }
            }
            if (!o.isNull("peredacha")) {
                try {
                    k = o.getJSONArray("peredacha");
                    this.programs = new NtProgram[k.length()];
                    for (int i = 0; i < k.length(); i++) {
                        this.programs[i] = new NtProgram(k.optJSONObject(i));
                    }
                } catch (Exception e) {
                }
            }
            if (!o.isNull("archive")) {
                try {
                    k = o.getJSONArray("archive");
                    this.archive = new NtProgram[k.length()];
                    for (int i = 0; i < k.length(); i++) {
                        this.archive[i] = new NtProgram(k.optJSONObject(i));
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The BLOB layout follows writeToParcel. The class_name value lets a reader choose
     * NtBroadcast's CREATOR when it unmarshals the stored row.
     */
    @Override
    public ContentValues getContentValues() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        ContentValues value = new ContentValues();
        value.put(DbHelper.CLASS_NAME, NtBroadcast.class.getName());
        value.put(DbHelper.NT_OBJECT, p.marshall());
        p.recycle();
        return value;
    }
}
