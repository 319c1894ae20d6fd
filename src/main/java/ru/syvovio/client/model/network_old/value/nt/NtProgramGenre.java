/*
 * Holds a titled group of programs, built either from a JSON object through PARSER or from a title
 * and a list, and passed between Android components as a Parcelable. Both non-parcel constructors
 * reorder the program list so that archived programs come last. The parcel path restores the list
 * in the order it was written, which is already sorted. The genre also builds a screen name under
 * the "Teleshow" prefix from its title.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class NtProgramGenre extends NtObject implements ScreenNameHolder {
    public static final Parser<NtProgramGenre> PARSER = new Parser<NtProgramGenre>() {
        @Override
        public NtProgramGenre parseObject(JSONObject obj) {
            return new NtProgramGenre(obj);
        }
    };

    public static final Parcelable.Creator<NtProgramGenre> CREATOR = new Parcelable.Creator<NtProgramGenre>() {
        @Override
        public NtProgramGenre createFromParcel(Parcel in) {
            return new NtProgramGenre(in);
        }

        @Override
        public NtProgramGenre[] newArray(int size) {
            return new NtProgramGenre[size];
        }
    };

    private String title;
    private ArrayList<NtProgram> programs;

    /**
     * Builds a genre without source JSON. The list passed in is stored and sorted in place, so the
     * caller's list object is reordered too.
     */
    public NtProgramGenre(String title, ArrayList<NtProgram> programs) {
        super(new JSONObject());
        this.title = title;
        this.programs = programs;
        sort();
    }

    public NtProgramGenre(JSONObject obj) {
        super(obj);
        title = obj.optString("title", null);
        programs = create(obj.optJSONArray("programs"), NtProgram.PARSER);
        sort();
    }

    /**
     * Collections.sort is stable, so this comparator only moves archived programs behind
     * unarchived ones and keeps the original order inside each group. For example, [A archived, B,
     * C archived, D] becomes [B, D, A, C].
     */
    private void sort() {
        Collections.sort(programs, (lhs, rhs) -> {
						boolean lhsArchived = lhs.isArchived();
						boolean rhsArchived = rhs.isArchived();
						if (lhsArchived && !rhsArchived) {
								return 1;
						} else if (!lhsArchived && rhsArchived) {
								return -1;
						} else {
								return 0;
						}
			  });
    }

    /**
     * Reads fields in the same order writeToParcel writes them: superclass data, title, then the
     * program list. No re-sort is needed because the list was sorted before it was written.
     */
    protected NtProgramGenre(Parcel in) {
        super(in);
        title = in.readString();
        programs = in.createTypedArrayList(NtProgram.CREATOR);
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

    public String getTitle() {
        return title;
    }

    public ArrayList<NtProgram> getPrograms() {
        return programs;
    }

		@Override
		public String getScreenName() {
				// The match ignores case, so a title such as "ГЛАВНОЕ" still yields
				// "Teleshow/Главное". Any other title is appended as it stands.
				if ("Главное".equalsIgnoreCase(getTitle())) {
						return "Teleshow" + "/" + "Главное";
				} else {
						return "Teleshow" + "/" + getTitle();
				}
		}
}
