/*
 * Holds one page of search results: the query text, the sort order, the reported match count and a
 * mixed list of result objects. The JSON constructor picks a parser for each result from its "cat"
 * field, so the list can hold news, issues, videos, programs, people and blogs side by side. The
 * Parcel cannot tell these classes apart by itself. writeToParcel therefore writes a private type
 * code before each result, and the Parcel constructor switches on that code to choose the class
 * loader.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtSearch extends NtObject {

    /**
     * toString returns the text each constant was built with. The constant order must stay fixed
     * because the Parcel stores sort by its ordinal.
     */
    public enum Sort {
        NONE(""), SCORE("SCORE"), PUBLISH_TIME("PUBLISH_TIME");

        private final String text;

        Sort(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Type codes written before each result in the Parcel. Their values must not change, so that
     * written and read codes agree. They are separate from the "cat" strings used in JSON.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PROGRAM = 2;
    private static final int TYPE_ISSUE = 3;
    private static final int TYPE_FACE = 4;
    private static final int TYPE_BLOG = 5;

    //region Parser
    public static final Parser<NtSearch> PARSER = new Parser<NtSearch>() {
        @Override
        @NonNull
        public NtSearch parseObject(@NonNull final JSONObject jsonObject) {
            return new NtSearch(jsonObject);
        }
    };
    //endregion

    //region Parcelable
    public static final Creator<NtSearch> CREATOR = new Creator<NtSearch>() {
        @Override
        public NtSearch createFromParcel(Parcel source) {
            return new NtSearch(source);
        }

        @Override
        public NtSearch[] newArray(int size) {
            return new NtSearch[size];
        }
    };

    protected NtSearch(Parcel in) {
        super(in);
        keytext = in.readString();
        int tmpSort = in.readInt();
        // The ordinal written by writeToParcel indexes back into Sort.values(). Reordering or
        // inserting constants would restore a different Sort, and an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        sort = Sort.values()[tmpSort];
        foundedCount = in.readInt();
        data = new ArrayList<NtObject>();
        int len = in.readInt();
        // Each result is a type code followed by the object, and the code picks the class loader
        // for readParcelable. Example: codes 2 then 0 restore an NtProgram, then an NtNews, in
        // that order.
        for (int i = 0; i < len; i++)
            switch (in.readInt()) {
                case TYPE_NEWS:
                    data.add(in.readParcelable(NtNews.class.getClassLoader()));
                    break;
                case TYPE_VIDEO:
                    data.add(in.readParcelable(NtVideo.class.getClassLoader()));
                    break;
                case TYPE_PROGRAM:
                    data.add(in.readParcelable(NtProgram.class.getClassLoader()));
                    break;
                case TYPE_FACE:
                    data.add(in.readParcelable(NtFace.class.getClassLoader()));
                    break;
                case TYPE_ISSUE:
                    data.add(in.readParcelable(NtIssue.class.getClassLoader()));
                    break;
                case TYPE_BLOG:
                    data.add(in.readParcelable(NtBlog.class.getClassLoader()));
                    break;

            }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(keytext);
        dest.writeInt(sort.ordinal());
        dest.writeInt(foundedCount);

        // The size goes first so the reader knows how many code and object pairs follow.
        dest.writeInt(data.size());
        for (NtObject o : data) {
            // The instanceof chain writes the code that leads the Parcel constructor to the
            // matching class loader. A new result class needs a code here and a case there.
            if (o instanceof NtNews)
                dest.writeInt(TYPE_NEWS);

            else if (o instanceof NtVideo)
                dest.writeInt(TYPE_VIDEO);

            else if (o instanceof NtProgram)
                dest.writeInt(TYPE_PROGRAM);

            else if (o instanceof NtIssue)
                dest.writeInt(TYPE_ISSUE);

            else if (o instanceof NtFace)
                dest.writeInt(TYPE_FACE);

            else if (o instanceof NtBlog)
                dest.writeInt(TYPE_BLOG);

            dest.writeParcelable(o, 0);
        }
    }
    //endregion

    @Nullable
    private String keytext;

    @NonNull
    private Sort sort;

    private int foundedCount;

    @NonNull
    private ArrayList<NtObject> data;

    @Nullable
    public String getKeytext() {
        return keytext;
    }

    @NonNull
    public Sort getSort() {
        return sort;
    }

    @NonNull
    public ArrayList<NtObject> getData() {
        return data;
    }

    public int getFoundedCount() {
        return foundedCount;
    }

    public NtSearch(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        keytext = jsonObject.optString("keytext", null);

        // optInt gives 0 when "founded" is missing. The count is stored as given and is not
        // checked against data.size().
        foundedCount = jsonObject.optInt("founded");

        // A missing "sort" reads as an empty string, and parseSort maps that to NONE.
        sort = parseSort(jsonObject.optString("sort"));

        data = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("results");
        if (jsonArray != null) for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            Parser parser = null;
            // The category text is matched exactly, and "PERSON" maps to NtFace. Results with any
            // other "cat" get no parser and are left out, so data keeps only recognized kinds, in
            // their original order.
            switch (obj.optString("cat")) {
                case "NEWS": parser = NtNews.PARSER; break;
                case "ISSUE": parser = NtIssue.PARSER; break;
                case "VIDEO": parser = NtVideo.PARSER; break;
                case "PROGRAM": parser = NtProgram.PARSER; break;
                case "PERSON": parser = NtFace.PARSER; break;
                case "BLOG": parser = NtBlog.PARSER; break;
            }
            if (parser != null) data.add(create(obj, parser));
        }

    }

    @NonNull
    private Sort parseSort(@NonNull final String sort) {
        switch (sort) {
            case "PUBLISH_TIME":
                return Sort.PUBLISH_TIME;
            case "SCORE":
                return Sort.SCORE;
        }
        return Sort.NONE;
    }
}
