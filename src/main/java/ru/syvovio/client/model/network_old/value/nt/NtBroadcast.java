/*
 * Assembles a broadcast listing from JSON: live data from the "s" object, a list of program
 * genres, and a synthesized genre holding the promoted programs. The parcel constructor and
 * writeToParcel carry the same three fields, in a fixed order, after the NtObject state.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtBroadcast extends NtObject {

    public static final Parser<NtBroadcast> PARSER = new Parser<NtBroadcast>() {
        @Override
        public NtBroadcast parseObject(final JSONObject o) {
            return new NtBroadcast(o);
        }
    };

    public static final Parcelable.Creator<NtBroadcast> CREATOR = new Parcelable.Creator<NtBroadcast>() {
        public NtBroadcast createFromParcel(Parcel source) {
            return new NtBroadcast(source);
        }

        public NtBroadcast[] newArray(int size) {
            return new NtBroadcast[size];
        }
    };

    private NtLive live;
    private ArrayList<NtProgramGenre> genres;
    private NtProgramGenre promoted;

    public NtBroadcast(JSONObject json) {
        super(json);
        // The live block is read from the short key "s".
        live = create(json.optJSONObject("s"), NtLive.PARSER);
        genres = create(json.optJSONArray("genres"), NtProgramGenre.PARSER);
        // Promoted programs arrive as a flat array; they are wrapped in an NtProgramGenre with a
        // fixed title so they can be handled like any other genre.
        ArrayList<NtProgram> programs = create(json.optJSONArray("promoted"), NtProgram.PARSER);
        promoted = new NtProgramGenre("Главное", programs);
    }

    public NtBroadcast(Parcel in) {
        // The read order live, genres, promoted must mirror writeToParcel, or each value lands in
        // the wrong field.
        super(in);
        this.live = in.readParcelable(NtProgram.class.getClassLoader());
        this.genres = in.createTypedArrayList(NtProgramGenre.CREATOR);
        this.promoted = in.readParcelable(NtProgram.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.live, flags);
        dest.writeTypedList(genres);
        dest.writeParcelable(this.promoted, flags);
    }

    public NtLive getLive() {
        return live;
    }

    public ArrayList<NtProgramGenre> getGenres() {
        return genres;
    }

    public NtProgramGenre getPromoted() {
        return promoted;
    }

    public int describeContents() {
        return 0;
    }
}
