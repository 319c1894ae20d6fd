/*
 * Holds a genre title and its list of programs, built from JSON, from a Parcel, or directly from a
 * title and a list. Both non-Parcel constructors call sort, so archived programs end up after the
 * rest. The Parcel path restores the list in its written order without sorting it again.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class NtProgramGenre extends NtObject {

    //region Parser
    public static final Parser<NtProgramGenre> PARSER = new Parser<NtProgramGenre>() {
        @Override
        @NonNull
        public NtProgramGenre parseObject(@NonNull final JSONObject jsonObject) {
            return new NtProgramGenre(jsonObject);
        }
    };
    //endregion

    //region Parcelable
    public static final Creator<NtProgramGenre> CREATOR = new Creator<NtProgramGenre>() {
        @Override
        public NtProgramGenre createFromParcel(Parcel source) {
            return new NtProgramGenre(source);
        }

        @Override
        public NtProgramGenre[] newArray(int size) {
            return new NtProgramGenre[size];
        }
    };

    //endregion

    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Reads title then programs, the same order in which writeToParcel writes them.
     */
    protected NtProgramGenre(Parcel in) {
        super(in);
        title = in.readString();
        programs = in.createTypedArrayList(NtProgram.CREATOR);
    }

    /**
     * Builds the base from an empty JSONObject, so base fields get whatever the base JSON
     * constructor sets for missing keys. The given list is kept by reference and sorted in place,
     * so the caller's list is reordered too.
     */
    public NtProgramGenre(@Nullable final String title, @NonNull final ArrayList<NtProgram> programs) {
        super(new JSONObject());
        this.title = title;
        this.programs = programs;
        sort();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeTypedList(programs);
    }

    @Nullable
    private String title;

    @NonNull
    public ArrayList<NtProgram> getPrograms() {
        return programs;
    }

    /**
     * Collections.sort is stable, so programs keep their relative order within each group: [A
     * archived, B, C archived, D] becomes [B, D, A, C].
     */
    private void sort() {
        // Archived programs go after the others
        Collections.sort(programs, (lhs, rhs) -> {
            boolean archivedLhs = lhs.isArchived();
            boolean achivedRhs = rhs.isArchived();
            return archivedLhs && !achivedRhs ? 1 :  !archivedLhs && achivedRhs ? -1 : 0;
        });
    }

    @NonNull
    private ArrayList<NtProgram> programs;

    public NtProgramGenre(@NonNull final JSONObject jsonObject) {
        super(jsonObject);
        title = jsonObject.optString("title", null);
        programs = create(jsonObject.optJSONArray("programs"), NtProgram.PARSER);
        sort();
    }

}
