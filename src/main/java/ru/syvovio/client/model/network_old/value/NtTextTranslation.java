/*
 * Models a text broadcast with active and live flags, an end value, several optional strings, a
 * Type chosen from the type key, and a list of NtTextTranslationItem posts. The JSON constructor
 * maps each key with org.json opt methods and builds the posts list through the item PARSER. The
 * Parcel constructor and writeToParcel carry the same fields in one shared order after the
 * NtObject state. Type is stored in a Parcel by its ordinal, so the enum order must be the same
 * where the Parcel is written and where it is read.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtTextTranslation extends NtObject implements Parcelable {

    public static final Parser<NtTextTranslation> PARSER = new Parser<NtTextTranslation>() {
        @NonNull
        @Override
        public NtTextTranslation parseObject(@NonNull JSONObject jsonObject) {
            return new NtTextTranslation(jsonObject);
        }
    };

    public static final Creator<NtTextTranslation> CREATOR = new Creator<NtTextTranslation>() {
        @Override
        public NtTextTranslation createFromParcel(Parcel in) {
            return new NtTextTranslation(in);
        }

        @Override
        public NtTextTranslation[] newArray(int size) {
            return new NtTextTranslation[size];
        }
    };

    /**
     * NONE stands for any type string that parseType does not recognise.
     */
    public enum Type {FOOTBALL, HOCKEY, NEWS, NONE}

    private boolean isActive, isLive;

    private int postsCount;

    private long end;

    @Nullable
    private String link, update, command1, command2, result;

    @NonNull
    private Type type;

    @NonNull
    private ArrayList<NtTextTranslationItem> posts;

    public NtTextTranslation(@NonNull JSONObject json) {
        super(json);
        // postsCount comes from posts_count and is kept apart from the posts list, so it can
        // differ from posts.size().
        this.postsCount = json.optInt("posts_count");
        this.isActive = json.optBoolean("active");
        this.isLive = json.optBoolean("live");
        this.end = json.optLong("end");
        this.link = json.optString("link", null);
        this.update = json.optString("update", null);
        this.command1 = json.optString("command1", null);
        this.command2 = json.optString("command2", null);
        this.result = json.optString("result", null);
        // optString without a fallback gives an empty string for a missing key, and parseType
        // turns that into NONE.
        this.type = parseType(json.optString("type"));
        this.posts = create(json.optJSONArray("posts"), NtTextTranslationItem.PARSER);
    }

    private NtTextTranslation(Parcel in) {
        super(in);
        this.isActive = in.readByte() != 0;
        this.isLive = in.readByte() != 0;
        this.postsCount = in.readInt();
        this.end = in.readLong();
        this.link = in.readString();
        this.update = in.readString();
        this.command1 = in.readString();
        this.command2 = in.readString();
        this.result = in.readString();
        // The stored int is an index into Type.values(); with the order FOOTBALL, HOCKEY, NEWS,
        // NONE, a written 2 reads back as NEWS.
        int tmpType = in.readInt();
        this.type = Type.values()[tmpType];
        this.posts = in.createTypedArrayList(NtTextTranslationItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.isActive ? 1 : 0));
        dest.writeByte((byte) (this.isLive ? 1 : 0));
        dest.writeInt(this.postsCount);
        dest.writeLong(this.end);
        dest.writeString(this.link);
        dest.writeString(this.update);
        dest.writeString(this.command1);
        dest.writeString(this.command2);
        dest.writeString(this.result);
        dest.writeInt(this.type.ordinal());
        // writeTypedList pairs with createTypedArrayList(NtTextTranslationItem.CREATOR) in the
        // Parcel constructor, which rebuilds each post through its own Parcel constructor.
        dest.writeTypedList(this.posts);
    }

    public boolean isActive() {
        return this.isActive;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public long getEnd() {
        return this.end;
    }

    @Nullable
    public String getLink() {
        return this.link;
    }

    @Nullable
    public String getUpdate() {
        return this.update;
    }

    @Nullable
    public String getCommand1() {
        return this.command1;
    }

    @Nullable
    public String getCommand2() {
        return this.command2;
    }

    @Nullable
    public String getResult() {
        return this.result;
    }

    @NonNull
    public Type getType() {
        return this.type;
    }

    @NonNull
    public ArrayList<NtTextTranslationItem> getPosts() {
        return this.posts;
    }

    public int getPostsCount() {
        return this.postsCount;
    }

    /**
     * Matches the exact upper-case names, so "HOCKEY" gives HOCKEY, while "hockey" or an empty
     * string falls to the default and gives NONE.
     */
    @NonNull
    private Type parseType(@NonNull String type) {
        Type translationType;
        switch (type) {
            case "FOOTBALL":
                translationType = Type.FOOTBALL;
                break;
            case "HOCKEY":
                translationType = Type.HOCKEY;
                break;
            case "NEWS":
                translationType = Type.NEWS;
                break;
            default:
                translationType = Type.NONE;
                break;
        }

        return translationType;
    }
}
