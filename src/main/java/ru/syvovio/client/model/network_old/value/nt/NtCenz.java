/*
 * Reads the coded integer "k" from JSON into a Type constant and keeps "v" as a string. Both cross
 * parcels as a serialized enum followed by the string.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtCenz extends NtObject {

    public static final Parser<NtCenz> PARSER = new Parser<NtCenz>() {
        @Override
        public NtCenz parseObject(final JSONObject o) {
            return new NtCenz(o);
        }
    };

    public static final Parcelable.Creator<NtCenz> CREATOR = new Parcelable.Creator<NtCenz>() {
        public NtCenz createFromParcel(Parcel source) {
            return new NtCenz(source);
        }

        public NtCenz[] newArray(int size) {
            return new NtCenz[size];
        }
    };

    private Type k;
    private String v;

    public NtCenz(JSONObject json) {
        super(json);
        // A missing k defaults to -1, which parseK maps to CENZ_NONE.
        k = parseK(json.optInt("k", -1));
        v = json.optString("v", null);
    }

    private NtCenz(Parcel in) {
        super(in);
        // The Type was written with writeSerializable, so enum constants are restored by name
        // rather than by position.
        this.k = (Type) in.readSerializable();
        this.v = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.k);
        dest.writeString(this.v);
    }

    public Type getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    /**
     * Maps 0 to CENZ_0, 1 to CENZ_6, 2 to CENZ_12, 3 to CENZ_16 and 4 to CENZ_18; any other value,
     * such as -1 or 7, gives CENZ_NONE.
     */
    private Type parseK(int k) {
        switch (k) {
            case 0:
                return Type.CENZ_0;
            case 1:
                return Type.CENZ_6;
            case 2:
                return Type.CENZ_12;
            case 3:
                return Type.CENZ_16;
            case 4:
                return Type.CENZ_18;
            default:
                return Type.CENZ_NONE;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each constant stores the same code that parseK maps to it, from -1 for CENZ_NONE up to 4 for
     * CENZ_18.
     */
    public enum Type {
        CENZ_NONE(-1),
        CENZ_0(0),
        CENZ_6(1),
        CENZ_12(2),
        CENZ_16(3),
        CENZ_18(4);

        private final int num;

        Type(final int num) {
            this.num = num;
        }
    }
}
