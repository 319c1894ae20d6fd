/*
 * Models one comment and its replies as a tree, parsed from the JSON API and passed between
 * Android components as a Parcelable. The JSON constructor parses "childs" with this class's own
 * PARSER. The parcel code writes and reads the children with this class's own CREATOR. Both routes
 * therefore recurse to whatever depth the data has. After the superclass part, the parcel fields
 * must be written and read in the same order.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtComment extends NtObject {


    public static final Parser<NtComment> PARSER = new Parser<NtComment>() {
        @Override
        public NtComment parseObject(JSONObject jsonObject) {
            return new NtComment(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtComment> CREATOR = new Parcelable.Creator<NtComment>() {
        @Override
        public NtComment createFromParcel(Parcel source) {
            return new NtComment(source);
        }

        @Override
        public NtComment[] newArray(int size) {
            return new NtComment[size];
        }
    };
    private String person;
    private String text;
    private String url;
    private String mkey;
    private String ckey;
    private ArrayList<NtComment> childs;
    private long ts;
    private int level;
    private int rate;
    private int urate;
    private boolean deleted;

    /**
     * Strings default to null when absent. "ts", "level", "rate" and "urate" default to 0, and
     * "deleted" defaults to false. The comment text is read from the "txt" key.
     */
    public NtComment(JSONObject object) {
        super(object);
        person = object.optString("person", null);
        text = object.optString("txt", null);
        url = object.optString("url", null);
        mkey = object.optString("mkey", null);
        ckey = object.optString("ckey", null);
        ts = object.optLong("ts");
        level = object.optInt("level");
        rate = object.optInt("rate");
        urate = object.optInt("urate");
        deleted = object.optBoolean("deleted");
        // Recurses once per nesting level, and each reply is itself a full NtComment with its own
        // childs.
        childs = create(object.optJSONArray("childs"), PARSER);
    }

    protected NtComment(Parcel in) {
        super(in);
        this.person = in.readString();
        this.text = in.readString();
        this.url = in.readString();
        this.mkey = in.readString();
        this.ckey = in.readString();
        // The child list sits between ckey and ts in both directions. createTypedArrayList
        // rebuilds each child through CREATOR, which in turn recurses into that child's children.
        this.childs = in.createTypedArrayList(CREATOR);
        this.ts = in.readLong();
        this.level = in.readInt();
        this.rate = in.readInt();
        this.urate = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        this.deleted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.person);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.mkey);
        dest.writeString(this.ckey);
        dest.writeTypedList(this.childs);
        dest.writeLong(this.ts);
        dest.writeInt(this.level);
        dest.writeInt(this.rate);
        dest.writeInt(this.urate);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    }

    public String getPerson() {
        return person;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getMkey() {
        return mkey;
    }

    public String getCkey() {
        return ckey;
    }

    public ArrayList<NtComment> getChilds() {
        return childs;
    }

    public long getTs() {
        return ts;
    }

    public int getLevel() {
        return level;
    }

    public int getRate() {
        return rate;
    }

    public int getUrate() {
        return urate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
