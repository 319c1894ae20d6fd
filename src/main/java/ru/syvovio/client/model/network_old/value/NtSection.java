/*
 * Holds one content section read from a JSON object: a link, a name, a main flag and a type chosen
 * from four fixed values. It can be built from JSON or from a Parcel, and writeToParcel writes the
 * fields, after the parent's base fields, in the same order the Parcel constructor reads them
 * back. Absent or unknown type strings fall back to NEWS, so an object built from JSON always has
 * a type.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtSection extends NtObject {

    public static final Parser<NtSection> PARSER = new Parser<NtSection>() {
        @NonNull
        @Override
        public NtSection parseObject(@NonNull JSONObject jsonObject) {
            return new NtSection(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtSection> CREATOR = new Parcelable.Creator<NtSection>() {
        @Override
        public NtSection createFromParcel(Parcel source) {
            return new NtSection(source);
        }

        @Override
        public NtSection[] newArray(int size) {
            return new NtSection[size];
        }
    };

    @Nullable
    private String link;
    @Nullable
    private String name;
    private boolean main;
    @Nullable
    private Type type;

    public NtSection(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // optString with a null fallback leaves link and name null when their keys are missing,
        // and optBoolean gives false when "main" is absent or not a boolean.
        link = jsonObject.optString("link", null);
        name = jsonObject.optString("name", null);
        type = parseType(jsonObject.optString("type", null));
        main = jsonObject.optBoolean("main");
    }

    protected NtSection(Parcel in) {
        super(in);
        this.link = in.readString();
        this.name = in.readString();
        // The type travels as its ordinal, so the writer and the reader must agree on the order of
        // the Type constants.
        int tmpClass = in.readInt();
        this.type = Type.values()[tmpClass];
        this.main = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.name);
        // Layout must match the Parcel constructor: link, name, type ordinal, then main as one
        // byte, 1 for true and 0 for false.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeByte(this.main ? (byte) 1 : (byte) 0);
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public boolean isMain() {
        return main;
    }

    @Nullable
    public Type getType() {
        return type;
    }

    @NonNull
    private Type parseType(@Nullable String type) {
        Type result;

        if (type == null) {
            return Type.NEWS;
        }

        switch (type) {
            case "news": {
                result = Type.NEWS;
                break;
            }
            case "video": {
                result = Type.VIDEO;
                break;
            }
            case "cards": {
                result = Type.CARDS;
                break;
            }
            case "copyright": {
                result = Type.COPYRIGHT;
                break;
            }
            default: {
                result = Type.NEWS;
                break;
            }
        }

        return result;
    }

    /**
     * Each constant keeps the string it is parsed from and returns it from toString, so NEWS
     * prints as "news", matching the case in parseType.
     */
    public enum Type {

        NEWS("news"),
        VIDEO("video"),
        CARDS("cards"),
        COPYRIGHT("copyright");

        private final String text;

        Type(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
