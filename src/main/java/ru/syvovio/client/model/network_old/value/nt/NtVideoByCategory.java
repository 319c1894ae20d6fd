/*
 * Holds four lists of NtVideo items read from a JSON object under the keys "last", "popular",
 * "selected" and "announce", and carries them across a Parcel. The JSON constructor hands each
 * array to the inherited create helper with NtVideo.PARSER. The Parcel path rebuilds each list
 * with NtVideo.CREATOR.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtVideoByCategory extends NtObject {

    public static final Parser<NtVideoByCategory> PARSER = new Parser<NtVideoByCategory>() {
        @Override
        public NtVideoByCategory parseObject(JSONObject jsonObject) {
            return new NtVideoByCategory(jsonObject);
        }
    };

    private ArrayList<NtVideo> selected;
    private ArrayList<NtVideo> popular;
    private ArrayList<NtVideo> last;
    private ArrayList<NtVideo> announce;

    /**
     * optJSONArray yields null for a missing or non-array key, so what a list holds in that case
     * depends on create. The order of these four calls does not matter, unlike the Parcel order.
     */
    public NtVideoByCategory(JSONObject jsonObject) {
        super(jsonObject);
        last = create(jsonObject.optJSONArray("last"), NtVideo.PARSER);
        popular = create(jsonObject.optJSONArray("popular"), NtVideo.PARSER);
        selected = create(jsonObject.optJSONArray("selected"), NtVideo.PARSER);
        announce = create(jsonObject.optJSONArray("announce"), NtVideo.PARSER);
    }

    /**
     * Reads the lists in the order selected, popular, last, announce, after the superclass fields.
     * This must stay identical to writeToParcel or the lists land in the wrong fields.
     */
    protected NtVideoByCategory(Parcel in) {
        super(in);
        selected = in.createTypedArrayList(NtVideo.CREATOR);
        popular = in.createTypedArrayList(NtVideo.CREATOR);
        last = in.createTypedArrayList(NtVideo.CREATOR);
        announce = in.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(selected);
        dest.writeTypedList(popular);
        dest.writeTypedList(last);
        dest.writeTypedList(announce);
    }

    public ArrayList<NtVideo> getSelected() {
        return selected;
    }

    public ArrayList<NtVideo> getPopular() {
        return popular;
    }

    public ArrayList<NtVideo> getLast() {
        return last;
    }

    public ArrayList<NtVideo> getAnnounce() {
        return announce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NtVideoByCategory> CREATOR = new Creator<NtVideoByCategory>() {
        @Override
        public NtVideoByCategory createFromParcel(Parcel source) {
            return new NtVideoByCategory(source);
        }

        @Override
        public NtVideoByCategory[] newArray(int size) {
            return new NtVideoByCategory[size];
        }
    };
}
