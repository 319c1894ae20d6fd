/*
 * Groups a titled, linked list of NtFace entries parsed from JSON and round-trips it through a
 * Parcel. Each element of the "employee" array becomes an NtFace through NtFace.PARSER. The Parcel
 * constructor reads link, title and then the list, in the order writeToParcel writes them.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtFaceContainer extends NtObject{
    public static final Parcelable.Creator<NtFaceContainer> CREATOR = new Parcelable.Creator<NtFaceContainer>() {
        @Override
        public NtFaceContainer createFromParcel(Parcel in) {
            return new NtFaceContainer(in);
        }

        @Override
        public NtFaceContainer[] newArray(int size) {
            return new NtFaceContainer[size];
        }
    };
    public static final Parser<NtFaceContainer> PARSER = new Parser<NtFaceContainer>() {
        @NonNull
        @Override
        public NtFaceContainer parseObject(@NonNull JSONObject jsonObject) {
            return new NtFaceContainer(jsonObject);
        }
    };

    @Nullable
    private String link;
    @Nullable
    private String title;

    @NonNull
    private ArrayList<NtFace> employee;

    public NtFaceContainer(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        title = jsonObject.optString("title", null);
        link = jsonObject.optString("link", null);
        employee = create(jsonObject.optJSONArray("employee"), NtFace.PARSER);
    }

    /**
     * This constructor is private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private NtFaceContainer(Parcel in) {
        super(in);
        link = in.readString();
        title = in.readString();
        // NtFace.CREATOR rebuilds each face, including its own videos and socials lists.
        employee = in.createTypedArrayList(NtFace.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
        dest.writeString(title);
        // The list is written last to match the read order. Link and title are written in the
        // reverse of the order the JSON constructor assigns them, which only has to agree with the
        // Parcel constructor.
        dest.writeTypedList(employee);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    public ArrayList<NtFace> getEmployee() {
        return employee;
    }

}
