/*
 * Models one post inside a text feed: a minute and second, an overtime number, a timestamp, text,
 * an event type and attached NtVideo clips. Values come either from JSON through the public
 * constructor, or from a Parcel through the private constructor that CREATOR calls. In the JSON
 * path, missing keys become zero, null text or Type.NONE. After the NtObject state, writeToParcel
 * and the parcel constructor share the order min, sec, overtime, time, type ordinal, text, videos.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtTextTranslationItem extends NtObject implements Parcelable
{
    public static final NtObject.Parser<NtTextTranslationItem> PARSER = new NtObject.Parser<NtTextTranslationItem>() {
        @Override public NtTextTranslationItem parseObject(JSONObject obj) {
            return new NtTextTranslationItem(obj);
        }
    };

    public static final Creator<NtTextTranslationItem> CREATOR = new Creator<NtTextTranslationItem>() {
        @Override
        public NtTextTranslationItem createFromParcel(Parcel source) {
            return new NtTextTranslationItem(source);
        }

        @Override
        public NtTextTranslationItem[] newArray(int size) {
            return new NtTextTranslationItem[size];
        }
    };

    public  enum Type {
        SUBSTITUTION,
        YELLOW_CARD,
        IMPORTANT,
        RED_CARD,
        NO_TYPE,
        PENALTY,
        PUCK,
        NONE,
        GOL
    }

    private int overtime;
    private int min;
    private int sec;
    private Type type;
    private String text;
    private long time;
    private ArrayList<NtVideo> videos;

    public NtTextTranslationItem(JSONObject obj) {
        super(obj);

        overtime = obj.optInt("overtime");
        min = obj.optInt("min");
        sec = obj.optInt("sec");
        time = obj.optLong("time");
        // Passing null as the fallback keeps a missing "text" as null rather than an empty string.
        text = obj.optString("text", null);
        // A missing "type" gives an empty string, which parseType maps to NONE.
        type = parseType(obj.optString("type"));
        // Each clip in the "videos" array is built with NtVideo.PARSER.
        videos = create(obj.optJSONArray("videos"), NtVideo.PARSER);
    }

    private NtTextTranslationItem(Parcel parcel) {
        super(parcel);

        // Reads min before sec and overtime, which is not the order the JSON constructor assigns
        // them but is the order writeToParcel writes them.
        min = parcel.readInt();
        sec = parcel.readInt();
        overtime = parcel.readInt();
        time = parcel.readLong();
        int typeOrdinal = parcel.readInt();
        // Relies on the ordinal written by writeToParcel; an index outside Type.values() would
        // throw ArrayIndexOutOfBoundsException.
        type = Type.values()[typeOrdinal];
        text = parcel.readString();
        videos = parcel.createTypedArrayList(NtVideo.CREATOR);
    }

    /**
     * super.writeToParcel is called first, matching super(parcel) in the parcel constructor;
     * keep the two in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(min);
        dest.writeInt(sec);
        dest.writeInt(overtime);
        dest.writeLong(time);
        dest.writeInt(type.ordinal());
        dest.writeString(text);
        dest.writeTypedList(videos);
    }

    public int getMin() {
        return min;
    }

    public int getSec() {
        return sec;
    }
 

    public int getOvertime() {
        return overtime;
    }

    public long getTime() {
        return time;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }


    public ArrayList<NtVideo> getVideos() {
        return videos;
    }


    /**
     * Maps exact server strings to constants through a string switch; any other value, including
     * the empty string, yields NONE.
     */
    private Type parseType(String _type) {
        switch (_type) {
            case "GOL":
                return Type.GOL;
            case "PUCK":
                return Type.PUCK;
            case "IMPORTANT":
                return Type.IMPORTANT;
            case "SUBSTITUION":
                return Type.SUBSTITUTION;
            case "RED_CARD":
                return Type.RED_CARD;
            case "PENALTY":
                return Type.PENALTY;
            case "YELLOW_CARD":
                return Type.YELLOW_CARD;
            default:
                return Type.NONE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
