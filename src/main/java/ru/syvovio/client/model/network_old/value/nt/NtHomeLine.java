/*
 * Groups several JSON arrays into typed lists, plus one videos-by-category object, parsed from the
 * JSON API and passed between Android components as a Parcelable. There are three NtNews lists
 * ("chp", "sport", "topnews"), photo galleries and top themes. Each list is built by the element
 * class's PARSER on the way in and by its CREATOR when read back from a Parcel. chp, sport and
 * topnews all hold NtNews, so in the parcel only their position tells them apart.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtHomeLine extends NtObject {

    public static final Parser<NtHomeLine> PARSER = new Parser<NtHomeLine>() {
        @Override
        public NtHomeLine parseObject(JSONObject jsonObject) {
            return new NtHomeLine(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtHomeLine> CREATOR = new Parcelable.Creator<NtHomeLine>() {
        @Override
        public NtHomeLine createFromParcel(Parcel source) {
            return new NtHomeLine(source);
        }

        @Override
        public NtHomeLine[] newArray(int size) {
            return new NtHomeLine[size];
        }
    };

    private ArrayList<NtNews> chp;
    private ArrayList<NtNews> sport;
    private ArrayList<NtPhotoGallery> pgals;
    private ArrayList<NtNews> topnews;
    private ArrayList<NtTheme> toptheme;
    private NtVideoByCategory videosByCategory;

    public NtHomeLine(JSONObject object) {
        super(object);
        chp = create(object.optJSONArray("chp"), NtNews.PARSER);
        sport = create(object.optJSONArray("sport"), NtNews.PARSER);
        pgals = create(object.optJSONArray("pgals"), NtPhotoGallery.PARSER);
        topnews = create(object.optJSONArray("topnews"), NtNews.PARSER);
        toptheme = create(object.optJSONArray("toptheme"), NtTheme.PARSER);
        // "videos" is a JSON object, not an array, so it goes through the object form of create
        // with NtVideoByCategory's parser.
        videosByCategory = create(object.optJSONObject("videos"), NtVideoByCategory.PARSER);
    }

    /**
     * The lists come back as chp, sport, pgals, topnews and toptheme, then the video object. This
     * must match writeToParcel exactly, because the Parcel carries no field names.
     */
    protected NtHomeLine(Parcel in) {
        super(in);
        this.chp = in.createTypedArrayList(NtNews.CREATOR);
        this.sport = in.createTypedArrayList(NtNews.CREATOR);
        this.pgals = in.createTypedArrayList(NtPhotoGallery.CREATOR);
        this.topnews = in.createTypedArrayList(NtNews.CREATOR);
        this.toptheme = in.createTypedArrayList(NtTheme.CREATOR);
        this.videosByCategory = in.readParcelable(NtVideoByCategory.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.chp);
        dest.writeTypedList(this.sport);
        dest.writeTypedList(this.pgals);
        dest.writeTypedList(this.topnews);
        dest.writeTypedList(this.toptheme);
        // Written with flags 0, and restored with NtVideoByCategory's class loader.
        dest.writeParcelable(this.videosByCategory, 0);
    }

    public ArrayList<NtNews> getChp() {
        return chp;
    }

    public ArrayList<NtNews> getSport() {
        return sport;
    }

    public ArrayList<NtPhotoGallery> getPgals() {
        return pgals;
    }

    public ArrayList<NtNews> getTopnews() {
        return topnews;
    }

    public ArrayList<NtTheme> getToptheme() {
        return toptheme;
    }

    public NtVideoByCategory getVideosByCategory() {
        return videosByCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
