/*
 * Gathers several content sections into one object parsed from JSON. News lists come from "chp",
 * "sport" and "topnews", photo galleries from "pgals", themes from "toptheme", and an optional
 * video block from "videos". Each list is built by create with the parser of its element type, and
 * the block by create with NtVideoByCategory.PARSER. The same six fields are written to and read
 * from a Parcel in one fixed order.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class NtHomeLine extends NtObject {
    public static final Parcelable.Creator<NtHomeLine> CREATOR = new Parcelable.Creator<NtHomeLine>() {
        @Override
        public NtHomeLine createFromParcel(Parcel in) {
            return new NtHomeLine(in);
        }

        @Override
        public NtHomeLine[] newArray(int size) {
            return new NtHomeLine[size];
        }
    };
    public static final Parser<NtHomeLine> PARSER = new Parser<NtHomeLine>() {
        @NonNull
        @Override
        public NtHomeLine parseObject(@NonNull JSONObject jsonObject) {
            return new NtHomeLine(jsonObject);
        }
    };

    @NonNull
    private ArrayList<NtNews> chp;
    @NonNull
    private ArrayList<NtNews> sport;
    @NonNull
    private ArrayList<NtPhotoGallery> pgals;
    @NonNull
    private ArrayList<NtNews> topnews;
    @NonNull
    private ArrayList<NtTheme> toptheme;
    @Nullable
    private NtVideoByCategory videosByCategory;

    public NtHomeLine(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // Three lists share NtNews.PARSER and are told apart only by their JSON key, so mixing up
        // keys here swaps sections without any error.
        chp = create(jsonObject.optJSONArray("chp"), NtNews.PARSER);
        sport = create(jsonObject.optJSONArray("sport"), NtNews.PARSER);
        pgals = create(jsonObject.optJSONArray("pgals"), NtPhotoGallery.PARSER);
        topnews = create(jsonObject.optJSONArray("topnews"), NtNews.PARSER);
        toptheme = create(jsonObject.optJSONArray("toptheme"), NtTheme.PARSER);
        // Unlike the other sections, "videos" is read as one object rather than an array, and this
        // field is nullable while every list field is marked non-null.
        videosByCategory = create(jsonObject.optJSONObject("videos"), NtVideoByCategory.PARSER);
    }

    protected NtHomeLine(Parcel in) {
        super(in);
        // Reads follow the write order exactly: chp, sport, pgals, topnews, toptheme, then the
        // video block. Swapping two NtNews lists would not fail, but it would put news in the
        // wrong section.
        chp = in.createTypedArrayList(NtNews.CREATOR);
        sport = in.createTypedArrayList(NtNews.CREATOR);
        pgals = in.createTypedArrayList(NtPhotoGallery.CREATOR);
        topnews = in.createTypedArrayList(NtNews.CREATOR);
        toptheme = in.createTypedArrayList(NtTheme.CREATOR);
        videosByCategory = in.readParcelable(NtVideoByCategory.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(chp);
        dest.writeTypedList(sport);
        dest.writeTypedList(pgals);
        dest.writeTypedList(topnews);
        dest.writeTypedList(toptheme);
        // writeParcelable accepts null, so a missing video block is written as null and read back
        // as null.
        dest.writeParcelable(videosByCategory, 0);
    }

    @NonNull
    public ArrayList<NtNews> getChp() {
        return chp;
    }

    @NonNull
    public ArrayList<NtNews> getSport() {
        return sport;
    }

    @NonNull
    public ArrayList<NtPhotoGallery> getPgals() {
        return pgals;
    }

    @NonNull
    public ArrayList<NtNews> getTopnews() {
        return topnews;
    }

    @NonNull
    public ArrayList<NtTheme> getToptheme() {
        return toptheme;
    }

    @Nullable
    public NtVideoByCategory getVideosByCategory() {
        return videosByCategory;
    }
}
