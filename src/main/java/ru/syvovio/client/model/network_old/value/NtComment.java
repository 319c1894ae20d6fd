/*
 * Holds one comment parsed from a JSON object, along with its nested replies, and carries it
 * between Android components as a Parcelable. The JSON constructor reads each field with the opt
 * getters, so a missing key leaves a string null and a number 0 or false. It builds the replies by
 * passing PARSER back into create, which gives a tree of NtComment of any depth. The Parcel
 * constructor must read the fields, after the NtObject part handled by super, in exactly the order
 * writeToParcel writes them.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Класс, описывающий отдельный комментарий
 */
@SuppressWarnings("WeakerAccess")
public class NtComment extends NtObject {

    /**
     * Rebuilds comments from a Parcel. createTypedArrayList also uses it for the childs list, so
     * nested replies are restored recursively.
     */
    public static final Parcelable.Creator<NtComment> CREATOR = new Parcelable.Creator<NtComment>() {
        @Override
        public NtComment createFromParcel(Parcel in) {
            return new NtComment(in);
        }

        @Override
        public NtComment[] newArray(int size) {
            return new NtComment[size];
        }
    };
    /**
     * Lets create turn each element of a JSON array into an NtComment. The constructor passes it
     * for its own "childs" array, so parsing recurses down the reply tree.
     */
    public static final Parser<NtComment> PARSER = new Parser<NtComment>() {
        @NonNull
        @Override
        public NtComment parseObject(@NonNull JSONObject jsonObject) {
            return new NtComment(jsonObject);
        }
    };
    @Nullable
    private String person;
    @Nullable
    private String service;
    @Nullable
    private String text;
    @Nullable
    private String url;
    @Nullable
    private String mkey;
    @Nullable
    private String ckey;
    @NonNull
    private ArrayList<NtComment> childs;
    private long ts;
    private int level;
    private int rate;
    private int urate;
    private boolean deleted;

    public NtComment(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        person = jsonObject.optString("person", null);
        service = jsonObject.optString("service", null);
        // The comment body is read from the JSON key "txt", not "text".
        text = jsonObject.optString("txt", null);
        url = jsonObject.optString("url", null);
        mkey = jsonObject.optString("mkey", null);
        ckey = jsonObject.optString("ckey", null);
        // optLong and optInt return 0 when the key is absent or is not a number, so a missing ts,
        // level, rate or urate reads as 0.
        ts = jsonObject.optLong("ts");
        level = jsonObject.optInt("level");
        rate = jsonObject.optInt("rate");
        urate = jsonObject.optInt("urate");

        deleted = jsonObject.optBoolean("deleted");
        childs = create(jsonObject.optJSONArray("childs"), PARSER);
    }

    protected NtComment(Parcel in) {
        super(in);
        person = in.readString();
        service = in.readString();
        text = in.readString();
        url = in.readString();
        mkey = in.readString();
        ckey = in.readString();
        // Replies are read here, between ckey and ts, because writeToParcel writes them there.
        // Moving either call shifts every field after it.
        childs = in.createTypedArrayList(CREATOR);
        ts = in.readLong();
        level = in.readInt();
        rate = in.readInt();
        urate = in.readInt();
        deleted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(person);
        dest.writeString(service);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(mkey);
        dest.writeString(ckey);
        dest.writeTypedList(childs);
        dest.writeLong(ts);
        dest.writeInt(level);
        dest.writeInt(rate);
        dest.writeInt(urate);
        // The boolean is stored as a single byte, 1 for true and 0 for false; the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (deleted ? 1 : 0));
    }

    @Nullable
    public String getPerson() {
        return person;
    }

    @Nullable
    public String getService() {
        return service;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getMkey() {
        return mkey;
    }

    @Nullable
    public String getCkey() {
        return ckey;
    }

    @NonNull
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
}
