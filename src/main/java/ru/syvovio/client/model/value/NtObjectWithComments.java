/*
 * Pairs a single news item or video with its comments, read from JSON or a Parcel and stored
 * through ContentValues. The JSON constructor chooses the content class from the "eid" number and
 * copies id and ts from the content. The parcel form writes a private type tag before the content
 * so the reader can choose the class loader.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtObjectWithComments extends NtObject {

    /**
     * Private parcel tags, separate from the constants in NtObjectList: here a video is tagged 1,
     * not 2.
     */
    private final static int TYPE_NEWS = 0;
    private final static int TYPE_VIDEO = 1;

    public NtObject content;
    public NtComment[] comments;
    public long ts;

    public static final Parcelable.Creator<NtObjectWithComments> CREATOR = new Parcelable.Creator<NtObjectWithComments>() {
        public NtObjectWithComments createFromParcel(Parcel parcel) {
            return new NtObjectWithComments(parcel);
        }

        public NtObjectWithComments[] newArray(int size) {
            return new NtObjectWithComments[size];
        }
    };

    /**
     * Reads the tag, the content and the comments in the order writeToParcel writes them; id and
     * ts are not part of this layout, so they keep their defaults here.
     */
    public NtObjectWithComments(Parcel parcel){
        switch(parcel.readInt()){
            case TYPE_NEWS:
                content = parcel.readParcelable(NtNews.class.getClassLoader());
                break;
            case TYPE_VIDEO:
                content = parcel.readParcelable(NtVideo.class.getClassLoader());
                break;
        }

        Parcelable [] a = parcel.readParcelableArray(NtComment.class.getClassLoader());
        if (a != null){
            comments = new NtComment[a.length];
            for (int i = 0 ; i < a.length; ++i){
                comments[i] = (NtComment)a[i];
            }
        }
    }

    @Override
    public ContentValues getContentValues() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        ContentValues value = new ContentValues();
        value.put("class_name", NtObjectWithComments.class.getName());
        value.put("obj", p.marshall());
        value.put("ts", ts);
        value.put("id", id);
        p.recycle();
        return value;
    }

    public NtObjectWithComments(JSONObject obj){
        if (obj != null){
            int eid = obj.optInt("eid");
            // eid 1 gives a news item and 301 a video; any other value returns early, leaving
            // content and comments null and id and ts at 0.
            switch(eid){
                case 1:
                    content = new NtNews(obj);
                    this.id = content.id;
                    ts = ((NtNews)content).ts;
                    break;
                case 301:
                    content = new NtVideo(obj);
                    this.id = content.id;
                    ts = ((NtVideo)content).ts;
                    break;
                default:
                    return;
            }
            JSONArray a = obj.optJSONArray("comments");
            // An absent or empty "comments" array leaves comments null rather than an empty array.
            if (a != null && a.length() > 0){
                comments = new NtComment[a.length()];
                for (int i = 0; i < a.length(); ++i)
                    comments[i] = new NtComment(a.optJSONObject(i));
            }
        }
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i){
        if (content instanceof NtNews)
            parcel.writeInt(TYPE_NEWS);
        else if (content instanceof NtVideo)
            parcel.writeInt(TYPE_VIDEO);
        parcel.writeParcelable(content, 0);
        parcel.writeParcelableArray(comments, 0);
    }
}
