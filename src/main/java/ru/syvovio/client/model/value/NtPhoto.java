/*
 * Holds one photo with its texts and image links, parsed from JSON or carried through a Parcel.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtPhoto extends NtObject {

    /**
     * Copied from the "order" key; nothing in this class sorts by it.
     */
    public int order = 0;
    public String imageSource = null;
    public String imageAuthor = null;
    public String title = null;
    public String descr = null;
    public String img = null;
    public String preview = null;

    /**
     * A null object leaves all fields at their defaults; missing keys give 0 or empty strings
     * through the opt getters.
     */
    public NtPhoto(JSONObject o){
        if (o != null){
            id = o.optLong("id");
            order = o.optInt("order");
            imageSource = o.optString("image_source");
            imageAuthor = o.optString("image_author");
            title = o.optString("title");
            descr = o.optString("descr");
            img = o.optString("img");
            preview = o.optString("preview");
        }
    }

    public NtPhoto(){}

    /**
     * Reads the eight fields in the same order writeToParcel writes them; reordering either side
     * shifts every later value, for example title would receive the author string.
     */
    public NtPhoto(Parcel parcel){
        id = parcel.readLong();
        order = parcel.readInt();
        imageSource = parcel.readString();
        imageAuthor = parcel.readString();
        title = parcel.readString();
        descr = parcel.readString();
        img = parcel.readString();
        preview = parcel.readString();
    }

    public static final Parcelable.Creator<NtPhoto> CREATOR = new Parcelable.Creator<NtPhoto>() {
        public NtPhoto createFromParcel(Parcel parcel) {
            return new NtPhoto(parcel);
        }

        public NtPhoto[] newArray(int size) {
            return new NtPhoto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i){
        parcel.writeLong(id);
        parcel.writeInt(order);
        parcel.writeString(imageSource);
        parcel.writeString(imageAuthor);
        parcel.writeString(title);
        parcel.writeString(descr);
        parcel.writeString(img);
        parcel.writeString(preview);
    }

    @Override
    public int describeContents(){
        return 0;
    }
}
