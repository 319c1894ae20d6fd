/*
 * Holds a token string with valid and updated flags and a last-updated time. It is built from JSON
 * through PARSER or restored from a Parcel through CREATOR. The Parcel pair keeps the order token,
 * valid, updated, lastUpdated; the JSON constructor assigns in a different order, which does not
 * matter there.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtToken extends NtObject {

    private final String token;
    private final boolean isValid;
    private final boolean isUpdated;
    private final long lastUpdated;

    /**
     * The constructor reference serves as the Parser, so Parser has a single abstract method
     * taking a JSONObject.
     */
    public static final Parser<NtToken> PARSER = NtToken::new;

    public static final Creator<NtToken> CREATOR = new Creator<NtToken>() {
        @Override
        public NtToken createFromParcel(Parcel in) {
            return new NtToken(in);
        }

        @Override
        public NtToken[] newArray(int size) {
            return new NtToken[size];
        }
    };

    public NtToken(JSONObject json) {
        super(json);
        // An absent token stays null; absent flags give false and an absent "last_updated" gives
        // 0.
        token = json.optString("token", null);
        lastUpdated = json.optLong("last_updated");
        isUpdated = json.optBoolean("updated");
        isValid = json.optBoolean("valid");
    }

    protected NtToken(Parcel in) {
        super(in);
        token = in.readString();
        // Each flag is one byte read back as true for any non-zero value, matching the 1 or 0
        // written below.
        isValid = in.readByte() != 0;
        isUpdated = in.readByte() != 0;
        lastUpdated = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(token);
        // Flags are written as 1 or 0, valid before updated, in the same order the Parcel
        // constructor reads them.
        dest.writeByte((byte) (isValid ? 1 : 0));
        dest.writeByte((byte) (isUpdated ? 1 : 0));
        dest.writeLong(lastUpdated);
    }

    @Override
    public int describeContents() {
        return 0;
    }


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

    @Override
    public String toString() {
        return "NtToken{" +
                "token='" + token + '\'' +
                ", lastUpdated=" + lastUpdated +
                ", isUpdated=" + isUpdated +
                ", isValid=" + isValid +
                '}';
    }
}
