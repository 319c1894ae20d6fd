/*
 * Groups a titled list of news items with its link, read from JSON or carried through a Parcel.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtNewsContainer extends NtObject{
    public String title;
    public String link;
    public NtNews [] news;

    public NtNewsContainer(){}

    /**
     * obj must not be null. This path never sets id, so it stays 0. If an entry of "newslist" is
     * not an object, getJSONObject throws, the exception is ignored and the remaining slots stay
     * null.
     */
    public NtNewsContainer(JSONObject obj){
        title = obj.optString("title");
        link = obj.optString("link");
        if (!obj.isNull("newslist")){
            try {
                JSONArray a = obj.getJSONArray("newslist");
                news = new NtNews[a.length()];
                for (int i = 0; i < a.length(); ++i){
                     news[i] = new NtNews(a.getJSONObject(i));
                }
            } catch (Exception ex){

            }
        }
    }

    /**
     * Reads id, link, title and the news array in the order writeToParcel writes them; a null
     * array on the write side reads back as null.
     */
    public NtNewsContainer(Parcel parcel){
        id = parcel.readLong();
        link = parcel.readString();
        title = parcel.readString();
        Parcelable [] a = parcel.readParcelableArray(NtNews.class.getClassLoader());
        if (a != null){
            news = new NtNews[a.length];
            for (int i = 0; i < a.length; ++i){
                news[i] = (NtNews)a[i];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(link);
        parcel.writeString(title);
        parcel.writeParcelableArray(news, 0);
    }

    public static final Parcelable.Creator<NtNewsContainer> CREATOR = new Parcelable.Creator<NtNewsContainer>() {
        public NtNewsContainer createFromParcel(Parcel parcel) {
            return new NtNewsContainer(parcel);
        }

        public NtNewsContainer[] newArray(int size) {
            return new NtNewsContainer[size];
        }
    };
}
