/*
 * Holds one page of search results: the query text, the found count, the sort mode and a mixed
 * array of result objects. The JSON constructor picks each result's class from its "cat" field. In
 * a Parcel, each result is written as an int type tag followed by the object, and the Parcel
 * constructor uses that tag to choose the class loader for reading it. sortToString turns a sort
 * code into the string form of that mode.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.utils.L;

public class NtSearch extends NtObject {

    /**
     * Tag values written before each result in the Parcel; only these five are read back.
     */
    private static final int TYPE_ISSUE = 4;// "ISSUE";
    private static final int TYPE_FACE = 5;// "PERSON";
    private static final int TYPE_VIDEO = 2;// "VIDEO";
    private static final int TYPE_PROGRAM = 3;// "PROGRAM";
    private static final int TYPE_NEWS = 0;// "NEWS";

    public static final int TYPE_SEARCH_NEWS = 0;
    public static final int TYPE_SEARCH_VIDEO = 1;
    public static final int TYPE_SEARCH_PROG = 2;
    public static final int TYPE_SEARCH_PERSON = 3;

    /**
     * These equal the 1 and 2 that sortToString handles.
     */
    public static final int SORT_DATE = 1;
    public static final int SORT_RELEVANT = 2;

    public String keytext;
    public int founded;
    public int sort;
    public NtObject[] data;

    public NtSearch() {
        super();
    }

    public NtSearch(Parcel parcel) {
        super();
        keytext = parcel.readString();
        founded = parcel.readInt();
        sort = parcel.readInt();
        // nl is the element count, and 0 leaves data null, so a null array and an empty array both
        // come back as null.
        int nl = parcel.readInt();
        if (nl != 0) {
            data = new NtObject[nl];
            for (int i = 0; i < nl; i++) {
                int ctype = parcel.readInt();
                // A tag with no case here, such as the -1 written for an unrecognized element,
                // leaves that slot null and reads nothing more for it.
                switch (ctype) {
                    case TYPE_NEWS:
                        data[i] = parcel.readParcelable(NtNews.class
                                .getClassLoader());
                        break;
                    case TYPE_VIDEO:
                        data[i] = parcel.readParcelable(NtVideo.class
                                .getClassLoader());
                        break;
                    case TYPE_PROGRAM:
                        data[i] = parcel.readParcelable(NtProgram.class
                                .getClassLoader());
                        break;
                    case TYPE_ISSUE:
                        data[i] = parcel.readParcelable(NtIssue.class
                                .getClassLoader());
                        break;
                    case TYPE_FACE:
                        data[i] = parcel.readParcelable(NtFacade.class
                                .getClassLoader());
                        break;
                }
            }
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keytext);
        dest.writeInt(founded);
        dest.writeInt(sort);
        // A null data array is written as zero elements.
        int nl = data == null ? 0 : data.length;
        dest.writeInt(nl);
        for (int i = 0; i < nl; i++) {

            // The first matching class decides the tag. A null element or one of any other class
            // gets tag -1 with no payload, which matches the reader, which also reads nothing
            // after -1.
            if (data[i] instanceof NtNews) {
                dest.writeInt(TYPE_NEWS);
                dest.writeParcelable((NtNews) data[i], 0);
            } else if (data[i] instanceof NtVideo) {
                dest.writeInt(TYPE_VIDEO);
                dest.writeParcelable((NtVideo) data[i], 0);
            } else if (data[i] instanceof NtProgram) {
                dest.writeInt(TYPE_PROGRAM);
                dest.writeParcelable((NtProgram) data[i], 0);
            } else if (data[i] instanceof NtIssue) {
                dest.writeInt(TYPE_ISSUE);
                dest.writeParcelable((NtIssue) data[i], 0);
            } else if (data[i] instanceof NtFace) {
                dest.writeInt(TYPE_FACE);
                dest.writeParcelable((NtFace) data[i], 0);
            } else {
                dest.writeInt(-1);
            }
        }
    }

    /**
     * data is sized from "results", and entries whose "cat" is not one of the five names stay
     * null. If "results" is missing or not an array, getJSONArray throws, the error is logged and
     * data stays null. A non-object element throws midway, which keeps earlier slots and leaves
     * the rest null.
     */
    public NtSearch(JSONObject jobj) {
        super();
        if (jobj != null) {
            keytext = jobj.optString("keytext");
            founded = jobj.optInt("founded");
            sort = jobj.optInt("sort");
            try {
                JSONArray ja = jobj.getJSONArray("results");
                data = new NtObject[ja.length()];

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jcont = ja.getJSONObject(i);

                    String type = jcont.optString("cat");

                    if (type.equals("NEWS"))
                        data[i] = new NtNews(jcont);
                    else if (type.equals("ISSUE"))
                        data[i] = new NtIssue(jcont);
                    else if (type.equals("VIDEO"))
                        data[i] = new NtVideo(jcont);
                    else if (type.equals("PROGRAM"))
                        data[i] = new NtProgram(jcont);
                    else if (type.equals("PERSON"))
                        data[i] = new NtFace(jcont);

                }
            } catch (Exception e) {
                L.e("error", e);
            }
        }
    }

    public static final Parcelable.Creator<NtSearch> CREATOR = new Parcelable.Creator<NtSearch>() {

        public NtSearch createFromParcel(Parcel in) {
            return new NtSearch(in);
        }

        public NtSearch[] newArray(int size) {
            return new NtSearch[size];
        }
    };

    /**
     * 1 gives "PUBLISH_TIME", 2 gives "SCORE", and any other code gives an empty string.
     */
    public static String sortToString(int cat) {
        String str = "";
        switch (cat) {
            case 1:
                str = "PUBLISH_TIME";
                break;
            case 2:
                str = "SCORE";
                break;

        }
        return str;
    }

}
