/*
 * Holds one live text feed read from a JSON object: its flags, end time, link and command strings,
 * a sport type and a list of NtTextTranslationItem posts. The JSON constructor fills every field
 * with opt lookups. Absent keys therefore give false, zero, null strings or the NONE type rather
 * than an exception. Posts are built through NtObject.create with the item PARSER. The private
 * Parcel constructor and writeToParcel carry the same fields in one shared order after the
 * NtObject state, and CREATOR rebuilds instances from a parcel.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtTextTranslation extends NtObject implements Parcelable
{
    public static final NtObject.Parser<NtTextTranslation> PARSER = new NtObject.Parser<NtTextTranslation>() {
        @Override public NtTextTranslation parseObject(JSONObject obj) {
            return new NtTextTranslation(obj);
        }
    };

    public static final Creator<NtTextTranslation> CREATOR = new Creator<NtTextTranslation>() {
        @Override
        public NtTextTranslation createFromParcel(Parcel source) {
            return new NtTextTranslation(source);
        }

        @Override
        public NtTextTranslation[] newArray(int size) {
            return new NtTextTranslation[size];
        }
    };


    private boolean isActive;
    private boolean isLive;
    private long end;
    private String link;
    private String update;
    private String command1;
    private String command2;
    private String result;
    private Type type;
    private int postsCount;

    /**
     * Returns the list field itself, so a caller that changes the list changes this feed's posts.
     */
    public ArrayList<NtTextTranslationItem> getPosts() {
        return posts;
    }

    private ArrayList<NtTextTranslationItem> posts;

    public enum Type
    {
        FOOTBALL,
        HOCKEY,
        NEWS,
        NONE
    }

    public NtTextTranslation(JSONObject obj) {
        super(obj);

        // postsCount comes from its own key and is not derived from the posts array, so the two
        // can differ.
        postsCount = obj.optInt("posts_count");
        isActive = obj.optBoolean("active");
        isLive = obj.optBoolean("live");
        end = obj.optLong("end");
        // The null fallback keeps an absent string key as null instead of the empty string that
        // optString returns by default.
        link = obj.optString("link", null);
        update = obj.optString("update", null);
        command1 = obj.optString("command1", null);
        command2 = obj.optString("command2", null);
        result =obj.optString("result", null);
        // optString without a fallback yields an empty string for a missing key, so parseType
        // never receives null here and maps that empty string to NONE.
        type = parseType(obj.optString("type"));
        posts = create(obj.optJSONArray("posts"), NtTextTranslationItem.PARSER);
    }

    private NtTextTranslation(Parcel parcel) {
        super(parcel);

        // Booleans travel as single bytes; any non-zero byte reads back as true.
        isActive = parcel.readByte() != 0;
        isLive = parcel.readByte() != 0;
        // The read order is isActive, isLive, postsCount, end, the five strings, the type ordinal
        // and then posts. This differs from the field declaration order but must match the write
        // sequence in writeToParcel exactly.
        postsCount = parcel.readInt();
        end = parcel.readLong();
        link = parcel.readString();
        update = parcel.readString();
        command1 = parcel.readString();
        command2 = parcel.readString();
        result = parcel.readString();
        // The ordinal written by writeToParcel indexes back into Type.values(), so both sides must
        // see the same constant order.
        int typeOrdinal = parcel.readInt();
        type = Type.values()[typeOrdinal];
        posts =  parcel.createTypedArrayList(NtTextTranslationItem.CREATOR);
    }

    /**
     * The superclass state is written first, as the parcel constructor calls super(parcel);
     * both sides must agree on whatever NtObject reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(isLive ? (byte) 1 : (byte) 0);
        dest.writeInt(postsCount);
        dest.writeLong(end);
        dest.writeString(link);
        dest.writeString(update);
        dest.writeString(command1);
        dest.writeString(command2);
        dest.writeString(result);
        dest.writeInt(type.ordinal());
        dest.writeTypedList(posts);
    }


    public boolean isActive() {
        return isActive;
    }

    public boolean isLive() {
        return isLive;
    }


    public long getEnd() {
        return end;
    }

    public String getLink() {
        return link;
    }

    public String getUpdate() {
        return update;
    }

    public String getCommand1() {
        return command1;
    }

    public String getCommand2() {
        return command2;
    }

    public String getResult() {
        return result;
    }

    public Type getType() {
        return type;
    }

    public int getPostsCount() {
        return postsCount;
    }

    /**
     * Matches exact upper-case names only; for example "hockey" or "" falls through to default and
     * gives NONE.
     */
    private Type parseType(String _type) {
        switch (_type) {
            case "NEWS":
                return Type.NEWS;
            case "FOOTBALL":
                return Type.FOOTBALL;
            case "HOCKEY":
                return Type.HOCKEY;
            default:
                return Type.NONE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
