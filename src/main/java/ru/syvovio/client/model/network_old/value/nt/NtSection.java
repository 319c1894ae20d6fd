/*
 * Describes one section entry from JSON: a link, a name, a main flag and a section type. The type
 * string is mapped to the Type enum, with NEWS as the default. The type travels through a Parcel
 * as its enum ordinal and the flag as a single byte.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtSection extends NtObject {
    public static final Parser<NtSection> PARSER = new Parser<NtSection>() {
        @Override
        public NtSection parseObject(JSONObject obj) {
            return new NtSection(obj);
        }
    };

    public static final Parcelable.Creator<NtSection> CREATOR = new Parcelable.Creator<NtSection>() {
        @Override
        public NtSection createFromParcel(Parcel in) {
            return new NtSection(in);
        }

        @Override
        public NtSection[] newArray(int size) {
            return new NtSection[size];
        }
    };

    private String link;
    private String name;
    private boolean main;
    private Type type;

    public NtSection(JSONObject obj) {
        super(obj);
        link = obj.optString("link", null);
        name = obj.optString("name", null);
        // A missing or unrecognised type string falls back to NEWS, so type is never null after
        // JSON parsing.
        type = parseType( obj.optString("type", null) );
        // optBoolean returns false when the key is absent or not a boolean.
        main = obj.optBoolean("main");
    }

    protected NtSection(Parcel in) {
        super(in);
        link = in.readString();
        name = in.readString();
        // The type is stored as its enum ordinal, so reordering or inserting Type constants
        // changes how previously written parcels decode.
        int typeOrd = in.readInt();
        type = Type.values()[typeOrd];
        // main travels as one byte, 1 for true and 0 for false.
        main = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
        dest.writeString(name);
        dest.writeInt( type == null ? -1 : type.ordinal() );
        dest.writeByte((byte) (main ? 1 : 0));
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public boolean isMain() {
        return main;
    }

    public Type getType() {
        return type;
    }

    /**
     * Maps the wire strings to Type. For example, "video" gives VIDEO and "photo" gives NEWS. The
     * switch is case-sensitive, so "Video" also gives NEWS.
     */
    private Type parseType(String s) {
        if (s == null) {
            return Type.NEWS;
        }
        switch (s) {
            case "news":
                return Type.NEWS;
            case "video":
                return Type.VIDEO;
            case "cards":
                return Type.CARDS;
            case "copyright":
                return Type.COPYRIGHT;
        }
        return Type.NEWS;
    }

    /**
     * Each constant keeps the same string that parseType accepts, and toString returns that string
     * rather than the constant name.
     */
    public enum Type {
        NEWS("news"),
        VIDEO("video"),
        CARDS("cards"),
        COPYRIGHT("copyright");

        private final String text;

        private Type(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
