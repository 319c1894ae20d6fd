/*
 * Holds the status of a server reply: a numeric code mapped to a Code constant and an optional
 * message taken from "txt". The number is mapped once when parsing JSON, and a Parcel stores the
 * constant's ordinal, restored through Code.values().
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtStatus extends NtObject {

    public static final Parser<NtStatus> PARSER = new Parser<NtStatus>() {
        @NonNull
        @Override
        public NtStatus parseObject(@NonNull JSONObject jsonObject) {
            return new NtStatus(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtStatus> CREATOR = new Parcelable.Creator<NtStatus>() {
        @Override
        public NtStatus createFromParcel(Parcel source) {
            return new NtStatus(source);
        }

        @Override
        public NtStatus[] newArray(int size) {
            return new NtStatus[size];
        }
    };

    @Nullable
    private Code code;
    @Nullable
    private String text;

    public NtStatus(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // optInt gives -1 when "code" is missing or not a number, and parseCodes maps -1 to
        // UNKNOWN, so a status built from JSON always has a code.
        code = parseCodes(jsonObject.optInt("code", -1));
        text = jsonObject.optString("txt", null);
    }

    protected NtStatus(Parcel in) {
        super(in);
        int tmpCode = in.readInt();
        this.code = Code.values()[tmpCode];
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Layout must match the Parcel constructor: the code ordinal first, then the text.
        dest.writeInt(this.code == null ? -1 : this.code.ordinal());
        dest.writeString(this.text);
    }

    @Nullable
    public Code getCode() {
        return code;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @NonNull
    private Code parseCodes(int code) {
        Code result;
        switch (code) {
            case 0: {
                result = Code.SUCCESS;
                break;
            }
            case 101: {
                result = Code.INVALID_PARAMS;
                break;
            }
            case 102: {
                result = Code.OUT_LIMIT_EXCEEDED;
                break;
            }
            case 201: {
                result = Code.USER_NOT_FOUND;
                break;
            }
            case 202: {
                result = Code.INVALID_TOKEN;
                break;
            }
            case 210: {
                result = Code.MESSAGES_PER_MINUTE_LIMIT_EXCEEDED;
                break;
            }
            case 211: {
                result = Code.SENT_FOR_MODERATION;
                break;
            }
            case 212: {
                result = Code.MESSAGE_NOT_ADDED;
                break;
            }
            case 213: {
                result = Code.USER_BANNED;
                break;
            }
            case 220: {
                result = Code.RATE_NOT_ADDED;
                break;
            }
            default:
                result = Code.UNKNOWN;
                break;
        }
        return result;
    }

    /**
     * UNKNOWN is declared first and so has ordinal 0; because parcels store ordinals, inserting or
     * moving a constant changes how stored values decode.
     */
    public enum Code {

        UNKNOWN,
        SUCCESS,
        INVALID_PARAMS,
        OUT_LIMIT_EXCEEDED,
        USER_NOT_FOUND,
        INVALID_TOKEN,
        MESSAGES_PER_MINUTE_LIMIT_EXCEEDED,
        SENT_FOR_MODERATION,
        MESSAGE_NOT_ADDED,
        USER_BANNED,
        RATE_NOT_ADDED
    }
}
