/*
 * Holds one search response: the query text, the reported hit total, the sort mode and a mixed
 * list of result items. The JSON constructor reads the "results" array and chooses a parser for
 * each element from its "cat" string, dropping categories it does not recognise. writeToParcel
 * writes keytext, the sort ordinal, the hit total, the item count and then, for each item, a TYPE_
 * tag plus the item's parcel. The Parcel constructor reads these in the same order and uses each
 * tag to pick a class loader.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtSearch extends NtObject {
    public static final Parser<NtSearch> PARSER = new Parser<NtSearch>() {
        @Override
        public NtSearch parseObject(JSONObject obj) {
            return new NtSearch(obj);
        }
    };

    public static final Creator<NtSearch> CREATOR = new Creator<NtSearch>() {
        @Override
        public NtSearch createFromParcel(Parcel in) {
            return new NtSearch(in);
        }

        @Override
        public NtSearch[] newArray(final int size) {
            return new NtSearch[size];
        }
    };


    /**
     * toString returns the text given to each constant; for SCORE and PUBLISH_TIME this is the
     * same string that parseSort matches.
     */
    public enum Sort {
        NONE(""),

        SCORE("SCORE"),

        PUBLISH_TIME("PUBLISH_TIME");


        private final String text;

        private Sort(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private ArrayList<NtObject> data;

    private String keytext;

    private Sort sort;

    /**
     * Taken from the "founded" key rather than counted from data, and 0 when the key is missing.
     */
    private int foundedCount;



    public NtSearch(JSONObject obj) {
        super(obj);

        // The null fallback makes a missing key yield null rather than an empty string.
        keytext = obj.optString("keytext", null);

        foundedCount = obj.optInt("founded");

        // A missing or unrecognised sort value falls to the default branch of parseSort and
        // becomes NONE.
        sort = parseSort(obj.optString("sort"));

        // Created before the array check, so data is never null even when "results" is absent.
        data = new ArrayList<>();

        final JSONArray array = obj.optJSONArray("results");
        if (array == null)
            return;

        for (int i = 0; i < array.length(); i++) {
            final JSONObject objInArr = array.optJSONObject(i);

            // Category strings must match exactly, in upper case; for example "news" gets no
            // parser and that element is dropped.
            final String category = objInArr.optString("cat");

            Parser<? extends NtObject> parser = null;

            switch (category) {
                case "NEWS":
                    parser = NtNews.PARSER;

                    break;

                case "VIDEO":
                    parser = NtVideo.PARSER;

                    break;

                case "PROGRAM":
                    parser = NtProgram.PARSER;

                    break;

                case "ISSUE":
                    parser = NtIssue.PARSER;

                    break;

                // PERSON results become NtFace, a type that NtObjectList's eid mapping never
                // produces.
                case "PERSON":
                    parser = NtFace.PARSER;

                    break;

                case "BLOG":
                    parser = NtBlog.PARSER;

                    break;
            }

            if (parser != null)
                data.add(create(objInArr, parser));
        }
    }

    /**
     * These tags apply only to this class's parcel layout and are numbered differently from
     * NtObjectList's (VIDEO is 1 here and 2 there), so neither class can read the other's entries.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PROGRAM = 2;
    private static final int TYPE_ISSUE = 3;
    private static final int TYPE_FACE = 4;
    private static final int TYPE_BLOG = 5;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(keytext);
        // The reader indexes Sort.values() with this ordinal, so the declaration order of Sort is
        // part of the parcel layout.
        dest.writeInt(sort.ordinal());
        dest.writeInt(foundedCount);

        dest.writeInt(data.size());
        for (final NtObject nt: data) {
            if (nt instanceof NtNews)
                dest.writeInt(TYPE_NEWS);

            else if (nt instanceof NtVideo)
                dest.writeInt(TYPE_VIDEO);

            else if (nt instanceof NtProgram)
                dest.writeInt(TYPE_PROGRAM);

            else if (nt instanceof NtIssue)
                dest.writeInt(TYPE_ISSUE);

            else if (nt instanceof NtFace)
                dest.writeInt(TYPE_FACE);

            else if (nt instanceof NtBlog)
                dest.writeInt(TYPE_BLOG);

            dest.writeParcelable(nt,0);
        }
    }

    protected NtSearch(Parcel in) {
        super(in);

        keytext = in.readString();
        // For example, PUBLISH_TIME is written as ordinal 2 and read back as values()[2].
        sort = Sort.values()[in.readInt()];
        foundedCount = in.readInt();

        data = new ArrayList<>();
        final int count = in.readInt();
        for (int i = 0;i < count;i++) {

            ClassLoader loader = null;

            final int type = in.readInt();

            switch (type) {
                case TYPE_NEWS:
                    loader = NtNews.class.getClassLoader();
                    break;

                case TYPE_VIDEO:
                    loader = NtVideo.class.getClassLoader();
                    break;

                case TYPE_PROGRAM:
                    loader = NtProgram.class.getClassLoader();
                    break;

                case TYPE_ISSUE:
                    loader = NtIssue.class.getClassLoader();
                    break;

                case TYPE_FACE:
                    loader = NtFace.class.getClassLoader();
                    break;

                case TYPE_BLOG:
                    loader = NtBlog.class.getClassLoader();
                    break;
            }

            // A tag outside the switch leaves loader null, and no entry is added.
            if (loader != null)
                data.add(in.<NtObject>readParcelable(loader));
        }
    }

    public String getKeytext() {
        return keytext;
    }

    public Sort getSort() {
        return sort;
    }

    public ArrayList<NtObject> getData() {
        return data;
    }

    public int getFoundedCount() {
        return foundedCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Matching is exact and case-sensitive; for example "score" returns NONE.
     */
    private Sort parseSort(String srt) {
        switch (srt) {
            case "SCORE":
                return Sort.SCORE;

            case "PUBLISH_TIME":
                return Sort.PUBLISH_TIME;

            default:
                return Sort.NONE;
        }
    }

}
