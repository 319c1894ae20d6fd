/*
 * Models one post in a text broadcast: min, sec and overtime values, a time, an optional text, a
 * Type taken from the type key, and a list of NtVideo clips. The JSON constructor reads each key
 * with org.json opt methods, so missing numbers become 0, and builds the videos list through
 * NtVideo.PARSER. The Parcel constructor and writeToParcel share one field order after the
 * NtObject state, and type travels as its ordinal.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtTextTranslationItem extends NtObject implements Parcelable {

    public static final Parser<NtTextTranslationItem> PARSER = new Parser<NtTextTranslationItem>() {
        @NonNull
        @Override
        public NtTextTranslationItem parseObject(@NonNull JSONObject jsonObject) {
            return new NtTextTranslationItem(jsonObject);
        }
    };

    public static final Creator<NtTextTranslationItem> CREATOR = new Creator<NtTextTranslationItem>() {
        @Override
        public NtTextTranslationItem createFromParcel(Parcel in) {
            return new NtTextTranslationItem(in);
        }

        @Override
        public NtTextTranslationItem[] newArray(int size) {
            return new NtTextTranslationItem[size];
        }
    };

    /**
     * Constants are stored in a Parcel by ordinal, so inserting or reordering them changes which
     * type a stored index maps to; with this order, index 8 is GOL.
     */
    public enum Type {SUBSTITUTION, YELLOW_CARD, IMPORTANT, RED_CARD, NO_TYPE, PENALTY, PUCK, NONE, GOL}

    private int min, sec, overtime;

    private long time;

    @NonNull
    private Type type;

    @Nullable
    private String text;

    @NonNull
    private ArrayList<NtVideo> videos;

    public NtTextTranslationItem(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        this.overtime = jsonObject.optInt("overtime");
        this.min = jsonObject.optInt("min");
        this.sec = jsonObject.optInt("sec");
        this.time = jsonObject.optLong("time");
        // A missing text key leaves text null because of the null fallback.
        this.text = jsonObject.optString("text", null);
        this.type = parseType(jsonObject.optString("type"));
        this.videos = create(jsonObject.optJSONArray("videos"), NtVideo.PARSER);
    }

    /**
     * Reads in the order writeToParcel writes: min, sec, overtime, time, type, text, videos. The
     * JSON constructor reads overtime first, but order has no effect there.
     */
    private NtTextTranslationItem(Parcel in) {
        super(in);
        this.min = in.readInt();
        this.sec = in.readInt();
        this.overtime = in.readInt();
        this.time = in.readLong();
        int tmpType = in.readInt();
        this.type = Type.values()[tmpType];
        this.text = in.readString();
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.min);
        dest.writeInt(this.sec);
        dest.writeInt(this.overtime);
        dest.writeLong(this.time);
        dest.writeInt(this.type.ordinal());
        dest.writeString(this.text);
        dest.writeTypedList(this.videos);
    }

    public int getMin() {
        return this.min;
    }

    public int getSec() {
        return this.sec;
    }

    public int getOvertime() {
        return this.overtime;
    }

    public long getTime() {
        return this.time;
    }

    @NonNull
    public Type getType() {
        return this.type;
    }

    @Nullable
    public String getText() {
        return this.text;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return this.videos;
    }

    /**
     * Matches exact strings: seven of them give a type other than NONE, and the string SUBSTITUION
     * maps to Type.SUBSTITUTION. Any other text, including the empty string that a missing key
     * produces, gives NONE.
     */
    @NonNull
    private Type parseType(@NonNull String type) {
        Type parsedType;
        switch (type) {
            case "GOL":
                parsedType = Type.GOL;
                break;
            case "YELLOW_CARD":
                parsedType = Type.YELLOW_CARD;
                break;
            case "RED_CARD":
                parsedType = Type.RED_CARD;
                break;
            case "SUBSTITUION":
                parsedType = Type.SUBSTITUTION;
                break;
            case "PUCK":
                parsedType = Type.PUCK;
                break;
            case "PENALTY":
                parsedType = Type.PENALTY;
                break;
            case "IMPORTANT":
                parsedType = Type.IMPORTANT;
                break;
            default:
                parsedType = Type.NONE;
                break;
        }

        return parsedType;
    }
}
