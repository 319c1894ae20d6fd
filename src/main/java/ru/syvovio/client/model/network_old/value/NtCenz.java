/*
 * Holds an age-rating code k, mapped from an integer to a Type constant by parseK, plus an
 * optional string v. The enum crosses Parcels through Java serialization, and v is written after
 * it as a plain string.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtCenz extends NtObject {

    public static final NtObject.Parser<NtCenz> PARSER = new Parser<NtCenz>() {
        @NonNull
        @Override
        public NtCenz parseObject(@NonNull JSONObject jsonObject) {
            return new NtCenz(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtCenz> CREATOR = new Parcelable.Creator<NtCenz>() {
        @Override
        public NtCenz createFromParcel(Parcel source) {
            return new NtCenz(source);
        }

        @Override
        public NtCenz[] newArray(int size) {
            return new NtCenz[size];
        }
    };

    /**
     * 0 - 0 +
     * 1 - 6 +
     * 2 - 12 +
     * 3 - 16 +
     * 4 - 18 +
     * <p>
     * -1 - не определено
     */
    @NonNull
    private Type k;
    @Nullable
    private String v;

    public NtCenz(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        // A missing "k" defaults to -1, which parseK turns into CENZ_NONE.
        k = parseK(jsonObject.optInt("k", -1));
        v = jsonObject.optString("v", null);
    }

    private NtCenz(Parcel in) {
        super(in);

        // The cast is needed because readSerializable returns a Serializable. The read order is k
        // then v, as in writeToParcel.
        k = (Type) in.readSerializable();
        v = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeSerializable(k);
        dest.writeString(v);
    }

    @NonNull
    public Type getK() {
        return k;
    }

    @Nullable
    public String getV() {
        return v;
    }

    /**
     * Values 0 through 4 map onto the ratings in ascending order, and any other value yields
     * CENZ_NONE, so k is never null. For example, 3 gives CENZ_16 and 7 gives CENZ_NONE.
     */
    @NonNull
    private Type parseK(int k) {
        switch (k) {
            case 0: {
                return Type.CENZ_0;
            }
            case 1: {
                return Type.CENZ_6;
            }
            case 2: {
                return Type.CENZ_12;
            }
            case 3: {
                return Type.CENZ_16;
            }
            case 4: {
                return Type.CENZ_18;
            }
            default: {
                return Type.CENZ_NONE;
            }
        }
    }

    /**
     * Each constant stores its wire code in num, and these codes match the cases handled in
     * parseK.
     */
    public enum Type {

        CENZ_NONE(-1),
        CENZ_0(0),
        CENZ_6(1),
        CENZ_12(2),
        CENZ_16(3),
        CENZ_18(4);

        private final int num;

        Type(int num) {
            this.num = num;
        }
    }
}
