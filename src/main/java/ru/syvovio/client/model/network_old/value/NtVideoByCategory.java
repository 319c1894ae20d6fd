/*
 * Groups videos into four lists read from the "last", "popular", "selected" and "announce" arrays,
 * each entry parsed with NtVideo.PARSER. The Parcel form stores the lists as typed lists after the
 * NtObject base data, in a fixed order that both directions share.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtVideoByCategory extends NtObject {
    @NonNull
    public static final Parser<NtVideoByCategory> PARSER =
            new Parser<NtVideoByCategory>() {
                @NonNull
                @Override
                public NtVideoByCategory parseObject(@NonNull JSONObject jsonObject) {
                    return new NtVideoByCategory(jsonObject);
                }
            };
    
    @NonNull
    public static final Parcelable.Creator<NtVideoByCategory> CREATOR =
            new Parcelable.Creator<NtVideoByCategory>() {
                @Override
                public NtVideoByCategory createFromParcel(Parcel source) {
                    return new NtVideoByCategory(source);
                }

                @Override
                public NtVideoByCategory[] newArray(int size) {
                    return new NtVideoByCategory[size];
                }
            };
    
    @NonNull private ArrayList<NtVideo> selected;
    @NonNull private ArrayList<NtVideo> popular;
    @NonNull private ArrayList<NtVideo> last;
    @NonNull private ArrayList<NtVideo> announce;

    public NtVideoByCategory(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        
        // The order of these reads does not matter, because each list comes from its own key.
        last      = create(jsonObject.optJSONArray("last")     , NtVideo.PARSER);
        popular   = create(jsonObject.optJSONArray("popular")  , NtVideo.PARSER);
        selected  = create(jsonObject.optJSONArray("selected") , NtVideo.PARSER);
        announce  = create(jsonObject.optJSONArray("announce") , NtVideo.PARSER);
    }

    /**
     * The Parcel order is selected, popular, last, announce. It must stay identical to
     * writeToParcel, even though the JSON constructor fills the lists in a different order.
     */
    protected NtVideoByCategory(Parcel in) {
        super(in);
        selected  = in.createTypedArrayList(NtVideo.CREATOR);
        popular   = in.createTypedArrayList(NtVideo.CREATOR);
        last      = in.createTypedArrayList(NtVideo.CREATOR);
        announce  = in.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList stores the list size before the items, which lets createTypedArrayList on
        // the reading side rebuild a list of the same length.
        dest.writeTypedList(selected);
        dest.writeTypedList(popular);
        dest.writeTypedList(last);
        dest.writeTypedList(announce);
    }

    @NonNull
    public ArrayList<NtVideo> getSelected() {
        return selected;
    }

    @NonNull
    public ArrayList<NtVideo> getPopular() {
        return popular;
    }

    @NonNull
    public ArrayList<NtVideo> getLast() {
        return last;
    }

    @NonNull
    public ArrayList<NtVideo> getAnnounce() {
        return announce;
    }
}
