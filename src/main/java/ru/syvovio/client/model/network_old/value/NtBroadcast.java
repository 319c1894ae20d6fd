/*
 * Models a broadcast screen: optional live data from the "s" object, a list of program genres, and
 * a synthetic genre that wraps the "promoted" programs under a fixed label. The JSON constructor
 * builds all three. The Parcel constructor and writeToParcel then round-trip them in the order
 * live, genres, promoted.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtBroadcast extends NtObject {

    public static final NtObject.Parser<NtBroadcast> PARSER = new Parser<NtBroadcast>() {
        @NonNull
        @Override
        public NtBroadcast parseObject(@NonNull JSONObject jsonObject) {
            return new NtBroadcast(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtBroadcast> CREATOR = new Parcelable.Creator<NtBroadcast>() {
        @Override
        public NtBroadcast createFromParcel(Parcel source) {
            return new NtBroadcast(source);
        }

        @Override
        public NtBroadcast[] newArray(int size) {
            return new NtBroadcast[size];
        }
    };

    @Nullable
    private NtLive live;
    @NonNull
    private ArrayList<NtProgramGenre> genres;
    @Nullable
    private NtProgramGenre promoted;

    public NtBroadcast(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // The live data sits under the short key "s".
        live = create(jsonObject.optJSONObject("s"), NtLive.PARSER);
        genres = create(jsonObject.optJSONArray("genres"), NtProgramGenre.PARSER);
        // The promoted programs are parsed as an NtProgram list and are not kept directly; they go
        // only into the synthetic genre below.
        ArrayList<NtProgram> promotedPrograms = create(jsonObject.optJSONArray("promoted"), NtProgram.PARSER);
        // A new NtProgramGenre is created regardless of what "promoted" holds, so promoted is set
        // after JSON parsing even though the field is marked @Nullable. Its name is a fixed string
        // constant, not a value from the server.
        promoted = new NtProgramGenre("\u0413\u043b\u0430\u0432\u043d\u043e\u0435", promotedPrograms);
    }

    public NtBroadcast(Parcel in) {
        super(in);
        // Reads must follow the writeToParcel order: live, genres, then promoted.
        live = in.readParcelable(NtProgram.class.getClassLoader());
        genres = in.createTypedArrayList(NtProgramGenre.CREATOR);
        promoted = in.readParcelable(NtProgram.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Unlike the other models here, this passes the incoming flags through to nested
        // Parcelables instead of 0.
        dest.writeParcelable(live, flags);
        dest.writeTypedList(genres);
        dest.writeParcelable(promoted, flags);
    }

    @Nullable
    public NtLive getLive() {
        return live;
    }

    @NonNull
    public ArrayList<NtProgramGenre> getGenres() {
        return genres;
    }

    @Nullable
    public NtProgramGenre getPromoted() {
        return promoted;
    }
}
