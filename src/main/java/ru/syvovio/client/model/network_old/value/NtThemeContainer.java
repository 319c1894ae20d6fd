/*
 * Builds a bundle of news, cards, videos and an optional theme tag from one JSON response, and
 * carries that bundle between Android components as a Parcelable. The JSON constructor takes the
 * news array from the first of several keys that is present, falling back to "events". The Parcel
 * constructor restores the four fields in the exact order writeToParcel emits them, after the base
 * NtObject data. PARSER serves the JSON source and CREATOR the Parcel source.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtThemeContainer extends NtObject implements Parcelable {
    @NonNull
    public static final Parser<NtThemeContainer> PARSER =
            new Parser<NtThemeContainer>() {
                @NonNull
                @Override
                public NtThemeContainer parseObject(@NonNull JSONObject jsonObject) {
                    return new NtThemeContainer(jsonObject);
                }
            };
    @NonNull
    public static final Parcelable.Creator<NtThemeContainer> CREATOR = new Parcelable.Creator<NtThemeContainer>() {
        @Override
        public NtThemeContainer createFromParcel(Parcel source) {
            return new NtThemeContainer(source);
        }

        @Override
        public NtThemeContainer[] newArray(int size) {
            return new NtThemeContainer[size];
        }
    };

    @Nullable private NtTheme tag;
    @NonNull private ArrayList<NtNews> news;
    @NonNull private ArrayList<NtNews> cards;
    @NonNull private ArrayList<NtVideo> videos;

    public NtThemeContainer(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        // Only the first non-null key in this chain is used. For example, a response with both
        // "chp" and "sport" fills news from "chp" alone.
        JSONArray jsonArray = null;
        if (!jsonObject.isNull("news")) {
            jsonArray = jsonObject.optJSONArray("news");
            // When "news" holds an object rather than an array, the list sits one level deeper
            // under "newslist". jsonObject is reassigned here, so the tag, cards and videos below
            // are read from that nested object, not from the outer response.
            if (jsonArray == null) {
                jsonObject = jsonObject.optJSONObject("news");
                jsonArray = jsonObject.optJSONArray("newslist");
            }
        } else if (!jsonObject.isNull("newslist")) {
            jsonArray = jsonObject.optJSONArray("newslist");
        } else if (!jsonObject.isNull("chp")) {
            jsonArray = jsonObject.optJSONArray("chp");
        } else if (!jsonObject.isNull("exclusive")) {
            jsonArray = jsonObject.optJSONArray("exclusive");
        } else if (!jsonObject.isNull("sport")) {
            jsonArray = jsonObject.optJSONArray("sport");
        } else if (!jsonObject.isNull("topnews")) {
            jsonArray = jsonObject.optJSONArray("topnews");
        } else if (!jsonObject.isNull("sos")) {
            jsonArray = jsonObject.optJSONArray("sos");
        } else if (!jsonObject.isNull("cards")) {
            jsonArray = jsonObject.optJSONArray("cards");
        }

        // Reached when none of the keys above is present or the chosen key is not an array, e.g. a
        // response that carries only "events".
        if (jsonArray == null) {
            jsonArray = jsonObject.optJSONArray("events");
        }

        news    = create(jsonArray, NtNews.PARSER);
        tag     = create(jsonObject, NtTheme.PARSER);
        // If "cards" was the key picked above, the same JSON array feeds both news and cards.
        cards   = create(jsonObject.optJSONArray("cards"), NtNews.PARSER);
        videos  = create(jsonObject.optJSONArray("video"), NtVideo.PARSER);
    }

    /**
     * Reads in the same order writeToParcel writes: base fields, tag, news, cards, videos.
     * Changing one side without the other misaligns every later field.
     */
    private NtThemeContainer(Parcel in) {
        super(in);
        tag     = in.readParcelable(NtTheme.class.getClassLoader());
        news    = in.createTypedArrayList(NtNews.CREATOR);
        cards   = in.createTypedArrayList(NtNews.CREATOR);
        videos  = in.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(tag, 0);
        dest.writeTypedList(news);
        dest.writeTypedList(cards);
        dest.writeTypedList(videos);
    }

    @Nullable
    public NtTheme getTag() {
        return tag;
    }

    @NonNull
    public ArrayList<NtNews> getNews() {
        return news;
    }

    @NonNull
    public ArrayList<NtNews> getCards() {
        return cards;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }
}
