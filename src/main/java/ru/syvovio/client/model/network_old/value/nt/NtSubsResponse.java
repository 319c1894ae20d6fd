/*
 * Wraps a server reply made of a success flag plus nested status and token objects. The JSON
 * constructor hands each nested object to the matching parser via create. The Parcel form stores
 * the nested objects as Parcelables, status before token, in both directions.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtSubsResponse extends NtObject{

    private boolean success;
    private NtToken token;
    private NtStatus status;

    public static final Parser<NtSubsResponse> PARSER = new Parser<NtSubsResponse>() {
        @Override
        public NtSubsResponse parseObject(JSONObject jsonObject) {
            return new NtSubsResponse(jsonObject);
        }
    };

    public static final Creator<NtSubsResponse> CREATOR = new Creator<NtSubsResponse>() {
        @Override
        public NtSubsResponse createFromParcel(Parcel in) {
            return new NtSubsResponse(in);
        }

        @Override
        public NtSubsResponse[] newArray(int size) {
            return new NtSubsResponse[size];
        }
    };

    public NtSubsResponse(JSONObject json) {
        super(json);
        success = json.optBoolean("success");
        // optJSONObject yields null when the key is absent or not an object, and that value is
        // passed to create.
        status = create(json.optJSONObject("status"), NtStatus.PARSER);
        token = create(json.optJSONObject("token"), NtToken.PARSER);
    }

    protected NtSubsResponse(Parcel in) {
        super(in);
        success = in.readByte() != 0;
        // Each nested object is read with its own class loader, status first and token second,
        // mirroring writeToParcel.
        status = in.readParcelable(NtStatus.class.getClassLoader());
        token = in.readParcelable(NtToken.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (success ? 1 : 0));
        // writeParcelable accepts null and writes a marker, so a missing status or token comes
        // back as null.
        dest.writeParcelable(status, 0);
        dest.writeParcelable(token, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        return success;
    }

    public NtToken getToken() {
        return token;
    }

    public NtStatus getStatus() {
        return status;
    }

}
