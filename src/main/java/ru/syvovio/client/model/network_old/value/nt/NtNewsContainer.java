/*
 * Groups a titled list of news articles parsed from a "newslist" array. It builds a screen name
 * path from its own title and a parent name supplied through setParentScreenName. The parent name
 * is not in the JSON but is carried through the Parcel, whose reads mirror writeToParcel in order.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtNewsContainer extends NtObject implements ScreenNameHolder {
    private final String title;
    private final String link;

    private final ArrayList<NtNews> news;

    /**
     * Null until setParentScreenName is called, because the JSON constructor never sets it.
     */
    private String parentScreenName;

    public static final NtObject.Parser<NtNewsContainer> PARSER = NtNewsContainer::new;

    public NtNewsContainer(JSONObject jsonObject) {
        super(jsonObject);
        this.title = jsonObject.optString("title");
        this.link = jsonObject.optString("link");
        this.news = create(jsonObject.optJSONArray("newslist"), NtNews.PARSER);
    }

    private NtNewsContainer(Parcel in) {
        super(in);
        this.link = in.readString();
        this.title = in.readString();
        this.news = in.createTypedArrayList(NtNews.CREATOR);
        parentScreenName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeTypedList(this.news);
        dest.writeString(this.parentScreenName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<NtNews> getNews() {
        return this.news;
    }

    /**
     * Joins the parent name and the title with a slash, so "Novosti" and "Sport" give
     * "Novosti/Sport". Before a parent is set, the result starts with "null/".
     */
    @Override
    public String getScreenName() {
        return parentScreenName + "/" + getTitle();
    }

    public void setParentScreenName(String parentScreenName) {
        this.parentScreenName = parentScreenName;
    }

    public static final Parcelable.Creator<NtNewsContainer> CREATOR = new Parcelable.Creator<NtNewsContainer>() {
        @Override
        public NtNewsContainer createFromParcel(Parcel source) {
            return new NtNewsContainer(source);
        }

        @Override
        public NtNewsContainer[] newArray(int size) {
            return new NtNewsContainer[size];
        }
    };
}
