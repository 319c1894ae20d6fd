/*
 * Carries the outcome of a request as a success flag plus an optional status and token, read from
 * JSON or restored from an Android Parcel. Both Parcel methods handle the NtObject state first,
 * then success, status and token, and that order must match between them.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtSubsResponse extends NtObject {

    @NonNull
    public static final Parser<NtSubsResponse> PARSER = new Parser<NtSubsResponse>() {
        @NonNull
        @Override
        public NtSubsResponse parseObject(@NonNull JSONObject jsonObject) {
            return new NtSubsResponse(jsonObject);
        }
    };

    @NonNull
    public static final Parcelable.Creator<NtSubsResponse> CREATOR = new Parcelable.Creator<NtSubsResponse>() {
        @Override
        public NtSubsResponse createFromParcel(Parcel in) {
            return new NtSubsResponse(in);
        }

        @Override
        public NtSubsResponse[] newArray(int size) {
            return new NtSubsResponse[size];
        }
    };

    @Nullable
    private NtToken token;

    @Nullable
    private NtStatus status;

    private boolean success;

    public NtSubsResponse(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // A missing success key gives false, so an absent flag reads the same as a failed one.
        this.success = jsonObject.optBoolean("success");
        this.status = create(jsonObject.optJSONObject("status"), NtStatus.PARSER);
        this.token = create(jsonObject.optJSONObject("token"), NtToken.PARSER);
    }

    protected NtSubsResponse(Parcel in) {
        super(in);
        // success travels as a single byte, written as 1 or 0 by writeToParcel; any nonzero byte
        // reads back as true.
        this.success = in.readByte() != 0;
        this.status = in.readParcelable(NtStatus.class.getClassLoader());
        this.token = in.readParcelable(NtToken.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.status, 0);
        dest.writeParcelable(this.token, 0);
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Nullable
    public NtToken getToken() {
        return this.token;
    }

    @Nullable
    public NtStatus getStatus() {
        return this.status;
    }
}
