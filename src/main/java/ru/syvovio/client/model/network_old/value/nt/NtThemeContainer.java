/*
 * Gathers a screen's content from one JSON object: a news list, an NtTheme tag, card items and
 * videos. The JSON constructor takes the news array from the first present key in a fixed priority
 * order and falls back to "events". It may also switch to a nested "news" object for all remaining
 * reads. After the NtObject state, the Parcel constructor and writeToParcel carry the tag as a
 * parcelable and then the three lists as typed lists, in one shared order.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtThemeContainer extends NtObject implements Parcelable {
    public static final NtObject.Parser<NtThemeContainer> PARSER = new NtObject.Parser<NtThemeContainer>() {
        @Override public NtThemeContainer parseObject(JSONObject obj) {
            return new NtThemeContainer(obj);
        }
    };

    private NtTheme tag;
    private ArrayList<NtNews> news;
    private ArrayList<NtNews> cards;
    private ArrayList<NtVideo> videos;

    public NtThemeContainer(JSONObject obj) {
        super(obj);

        // isNull is true both for an absent key and for an explicit JSON null. The chain therefore
        // picks the first key that has any value, in the order news, newslist, chp, exclusive,
        // sport, topnews, sos, cards.
        JSONArray newsJson = null;
        if (!obj.isNull("news")) {
            newsJson = obj.optJSONArray("news");
            // When "news" holds an object instead of an array, obj is replaced by that object. Its
            // "newslist" and every later lookup here, including "events", the tag, "cards" and
            // "video", then read from the nested object.
            if (newsJson == null) {
                obj = obj.optJSONObject("news");
                newsJson = obj.optJSONArray("newslist");
            }
        } else if (!obj.isNull("newslist")) {
            newsJson = obj.optJSONArray("newslist");
        } else if (!obj.isNull("chp")) {
            newsJson = obj.optJSONArray("chp");
        } else if (!obj.isNull("exclusive")) {
            newsJson = obj.optJSONArray("exclusive");
        } else if (!obj.isNull("sport")) {
            newsJson = obj.optJSONArray("sport");
        } else if (!obj.isNull("topnews")) {
            newsJson = obj.optJSONArray("topnews");
        } else if (!obj.isNull("sos")) {
            newsJson = obj.optJSONArray("sos");
        } else if (!obj.isNull("cards")) {
            newsJson = obj.optJSONArray("cards");
        }

        // The fallback also runs when the chosen key held something other than an array; for
        // example {"chp": {}, "events": [...]} takes news from "events".
        if (newsJson == null) newsJson = obj.optJSONArray("events");

        news = create(newsJson, NtNews.PARSER);
        // The tag is parsed from the same object the lists came from, not from a sub-key.
        tag = create(obj, NtTheme.PARSER);
        // cards is read independently of the chain above, so an object whose only list key is
        // "cards" fills both news and cards from that one array.
        JSONArray cardsJson = obj.optJSONArray("cards");
        cards = create(cardsJson, NtNews.PARSER);
        videos = create(obj.optJSONArray("video"), NtVideo.PARSER);
    }

    private NtThemeContainer(Parcel parcel) {
        super(parcel);

        // NtTheme's class loader is passed so the platform can resolve the parcelled tag class.
        tag = parcel.readParcelable(NtTheme.class.getClassLoader());
        news = parcel.createTypedArrayList(NtNews.CREATOR);
        cards = parcel.createTypedArrayList(NtNews.CREATOR);
        videos = parcel.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(tag, 0);
        dest.writeTypedList(news);
        dest.writeTypedList(cards);
        dest.writeTypedList(videos);
    }

    public NtTheme getTag() {
        return tag;
    }

    public ArrayList<NtNews> getNews() {
        return news;
    }

    public ArrayList<NtNews> getCards() {
        return cards;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public static final Creator<NtThemeContainer> CREATOR = new Creator<NtThemeContainer>() {
        @Override
        public NtThemeContainer createFromParcel(Parcel source) {
            return new NtThemeContainer(source);
        }

        @Override
        public NtThemeContainer[] newArray(int size) {
            return new NtThemeContainer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
