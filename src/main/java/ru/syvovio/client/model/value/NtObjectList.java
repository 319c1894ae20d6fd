/*
 * Holds a mixed list of news, photo galleries, videos and schedule programs built from an "events"
 * JSON array, and writes it to a Parcel or to ContentValues. Because the element types differ,
 * each parcel entry is preceded by one of the TYPE_ integer tags, which the reading constructor
 * uses to pick the class loader and the cast. The JSON constructor maps each event's "type" string
 * to a class instead.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtObjectList extends NtObject {

    public NtObject[] data;

    /**
     * Tags written before each element in a parcel. Their values are part of the stored byte
     * format, so changing them breaks reading of data that was already marshalled.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_PG = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PROGRAM = 3;

    public static final Parcelable.Creator<NtObjectList> CREATOR = new Parcelable.Creator<NtObjectList>() {
        public NtObjectList createFromParcel(Parcel parcel) {
            return new NtObjectList(parcel);
        }

        public NtObjectList[] newArray(int size) {
            return new NtObjectList[size];
        }
    };

    public NtObjectList(){

    }

    /**
     * The layout is a count followed by tag and object pairs; a count of 0 leaves data null.
     */
    public NtObjectList(Parcel parcel){
        int len = parcel.readInt();
        if (len != 0){
            data = new NtObject[len];
            for (int i  = 0; i < len; ++i){
                switch(parcel.readInt()){
                    case TYPE_NEWS:
                        data[i] = (NtNews) parcel.readParcelable(NtNews.class.getClassLoader());
                        break;
                    case TYPE_PG:
                        data[i] = (NtPhotoGallery) parcel.readParcelable(NtPhotoGallery.class.getClassLoader());
                        break;
                    case TYPE_VIDEO:
                        data[i] = (NtVideo) parcel.readParcelable(NtVideo.class.getClassLoader());
                        break;
                    case TYPE_PROGRAM:
                        data[i] = (NtProgram) parcel.readParcelable(NtProgram.class.getClassLoader());
                        break;
                }
            }
        }
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i){
        int len = data.length;
        parcel.writeInt(len);
        for (NtObject o:data){
            if (o instanceof NtNews){
                parcel.writeInt(TYPE_NEWS);
                parcel.writeParcelable((NtNews)o, 0);
            } else if (o instanceof  NtPhotoGallery){
                parcel.writeInt(TYPE_PG);
                parcel.writeParcelable((NtPhotoGallery)o, 0);
            } else if (o instanceof NtVideo){
                parcel.writeInt(TYPE_VIDEO);
                parcel.writeParcelable((NtVideo)o, 0);
            } else {
                parcel.writeInt(TYPE_PROGRAM);
                parcel.writeParcelable((NtProgram)o, 0);
            }
        }
    }

    @Override
    public ContentValues getContentValues() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        ContentValues value = new ContentValues(1);
        value.put("class_name", NtObjectList.class.getName());
        value.put("obj", p.marshall());
        p.recycle();
        return value;
    }

    /**
     * Types "news" and "news_with_video" become NtNews, "photogallery" becomes NtPhotoGallery,
     * "program_video" and "program_video_announce" become NtVideo, and "schedule" becomes
     * NtProgram; any other type leaves a null slot.
     */
    public NtObjectList(JSONObject obj){
        if (obj != null){
            try{

                // A missing "events" key or a non-object entry throws JSONException, which is
                // logged; data then keeps whatever slots were filled before the failure.
                JSONArray a = obj.getJSONArray("events");
                data = new NtObject[a.length()];
                for (int i = 0; i < a.length(); ++i){
                    // obj is reused for the current event, since the outer object is no longer
                    // needed once "events" has been read.
                    obj = a.getJSONObject(i);
                    String type = obj.optString("type");
                    if (type.equals("news") || type.equals("news_with_video"))
                        data[i] = new NtNews(obj);
                    else if (type.equals("photogallery"))
                        data[i] = new NtPhotoGallery(obj);
                    else if (type.equals("program_video") || type.equals("program_video_announce"))
                        data[i] = new NtVideo(obj);
                    else if (type.equals("schedule"))
                        data[i] = new NtProgram(obj);
                }
            } catch (JSONException ex){
                L.e("error", ex);
            }
        }
    }
}
