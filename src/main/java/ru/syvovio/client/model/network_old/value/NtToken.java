/*
 * Holds a token string with its valid and updated flags and a last-update value, parsed from JSON
 * or restored from a Parcel. Both constructors call the NtObject base first. The Parcel
 * constructor must then read the fields in the order writeToParcel writes them.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtToken extends NtObject {
    @NonNull
    public static final Parser<NtToken> PARSER =
            new Parser<NtToken>() {
                @NonNull
                @Override
                public NtToken parseObject(@NonNull JSONObject jsonObject) {
                    return new NtToken(jsonObject);
                }
            };
    
    @NonNull
    public static final Parcelable.Creator<NtToken> CREATOR =
            new Parcelable.Creator<NtToken>() {
                @Override
                public NtToken createFromParcel(Parcel source) {
                    return new NtToken(source);
                }

                @Override
                public NtToken[] newArray(int size) {
                    return new NtToken[size];
                }
            };
    
    @Nullable private String  token;
    private boolean isValid;
    private boolean isUpdated;
    private long    lastUpdated;

    public NtToken(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // Missing keys leave token null, lastUpdated 0 and both flags false, following the
        // org.json opt defaults.
        token       = jsonObject.optString  ("token"        , null);
        lastUpdated = jsonObject.optLong    ("last_updated"     );
        isUpdated   = jsonObject.optBoolean ("updated"          );
        isValid     = jsonObject.optBoolean ("valid"            );
    }

    /**
     * The Parcel layout is token, isValid, isUpdated, lastUpdated. It differs from the JSON read
     * order but must match writeToParcel exactly.
     */
    protected NtToken(Parcel in) {
        super(in);
        token       = in.readString ();
        isValid     = in.readByte   () != 0;
        isUpdated   = in.readByte   () != 0;
        lastUpdated = in.readLong   ();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(token);
        // Each boolean travels as one byte, 1 for true and 0 for false, and is decoded as "not
        // zero".
        dest.writeByte(isValid ? (byte)1 : 0);
        dest.writeByte(isUpdated ? (byte)1 : 0);
        dest.writeLong(lastUpdated);
    }

    @Nullable
    public String getToken() {
        return token;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public boolean isValid() {
        return isValid;
    }
}
