/*
 * Builds a mixed list of NtObject entries from a JSON response and carries it across Android
 * parcels. The JSON constructor looks for the entry array under "events", then "results", then
 * "videos", and picks a parser for each element by its numeric eid, dropping elements whose eid
 * matches no branch. writeToParcel and the Parcel constructor share one layout: the base-class
 * fields, an entry count, then for each entry an int type tag followed by the entry's own parcel.
 * The TYPE_ tags belong only to that layout and are separate from the eid values.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtObjectList extends NtObject {

    public static final Parser<NtObjectList> PARSER = new Parser<NtObjectList>() {
        @Override
        public NtObjectList parseObject(JSONObject obj) {
            return new NtObjectList(obj);
        }
    };

    /**
     * Android rebuilds the list through the protected Parcel constructor, so that constructor must
     * read exactly what writeToParcel wrote, in the same order.
     */
    public static final Creator<NtObjectList> CREATOR = new Creator<NtObjectList>() {
        @Override
        public NtObjectList createFromParcel(Parcel in) {
            return new NtObjectList(in);
        }

        @Override
        public NtObjectList[] newArray(final int size) {
            return new NtObjectList[size];
        }
    };

    private ArrayList<NtObject> data = new ArrayList<>();

    public NtObjectList(JSONObject obj) {
        super(obj);

        // Only the first key that holds an array is used; if "events" is present, "results" and
        // "videos" are never read.
        JSONArray array = obj.optJSONArray("events");

        if (array == null)
            array = obj.optJSONArray("results");

        if (array == null)
            array = obj.optJSONArray("videos");

        // With none of the three keys, data stays the empty list it was initialised with, never
        // null.
        if (array == null)
            return;

        for (int i = 0; i < array.length(); i++) {
            JSONObject objInArr = array.optJSONObject(i);

            // Elements that are not JSON objects, such as numbers or strings, are skipped without
            // error.
            if (objInArr == null)
                continue;

            // A missing eid reads as 0, and the element is then kept only if one of the EID_
            // constants happens to equal 0.
            final long eid = objInArr.optInt("eid");


            Parser<? extends NtObject> parser = null;
            // Both the news-video and video-program eids produce NtVideo, so once parsed the two
            // cannot be told apart by class.
            if (eid == EID_NEWS) {
                // news
                parser = NtNews.PARSER;

            } else if (eid == EID_PHOTO_GALLERY) {
                // photo gallery
                parser = NtPhotoGallery.PARSER;

            } else if (eid == EID_NEWS_VIDEO) {
                // video
                parser = NtVideo.PARSER;

            } else if (eid == EID_VIDEO_PROGRAM) {
                // live video
                parser = NtVideo.PARSER;

            } else if (eid == EID_PROGRAM) {
                // program
                parser = NtProgram.PARSER;

            } else if (eid == EID_ISSUE) {
                // issue
                parser = NtIssue.PARSER;
            }

            if (parser != null)
                data.add(create(objInArr, parser));
        }


    }


    /**
     * Writer and reader must use the same tag values, since the reader maps each tag back to a
     * class loader.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_PG = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_PROGRAM = 3;
    private static final int TYPE_ISSUE = 4;
    private static final int TYPE_BLOG = 5;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The count goes first so the reader knows how many tag-and-entry pairs follow.
        dest.writeInt(data.size());
        for (final NtObject nt : data) {
            if (nt instanceof NtNews)
                dest.writeInt(TYPE_NEWS);

            else if (nt instanceof NtPhotoGallery)
                dest.writeInt(TYPE_PG);

            else if (nt instanceof NtVideo)
                dest.writeInt(TYPE_VIDEO);

            else if (nt instanceof NtProgram)
                dest.writeInt(TYPE_PROGRAM);

            else if (nt instanceof NtIssue)
                dest.writeInt(TYPE_ISSUE);

            else if (nt instanceof NtBlog)
                dest.writeInt(TYPE_BLOG);

            // Written after the tag because the reader needs the tag to pick a class loader before
            // it calls readParcelable.
            dest.writeParcelable(nt, 0);
        }
    }

    protected NtObjectList(Parcel in) {
        super(in);

        final int count = in.readInt();
        for (int i = 0; i < count; i++) {

            // Stays null for a tag outside the switch, in which case no entry is added.
            ClassLoader loader = null;

            final int type = in.readInt();

            switch (type) {
                case TYPE_NEWS:
                    loader = NtNews.class.getClassLoader();
                    break;

                case TYPE_PG:
                    loader = NtPhotoGallery.class.getClassLoader();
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

                case TYPE_BLOG:
                    loader = NtBlog.class.getClassLoader();
                    break;
            }

            if (loader != null)
                data.add(in.<NtObject>readParcelable(loader));
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers change this object.
     */
    public ArrayList<NtObject> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
