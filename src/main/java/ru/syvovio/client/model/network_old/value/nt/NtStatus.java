/*
 * Turns a server status object, made of a numeric "code" and an optional "txt" message, into a
 * Code constant plus text, and carries both through parcels. parseCodes maps the server's numbers
 * onto the enum, while the parcel stores the enum ordinal rather than the server number.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtStatus extends NtObject {
    public static final Parser<NtStatus> PARSER = new Parser<NtStatus>() {
        @Override
        public NtStatus parseObject(JSONObject obj) {
            return new NtStatus(obj);
        }
    };

    public static final Creator<NtStatus> CREATOR = new Creator<NtStatus>() {
        @Override
        public NtStatus createFromParcel(Parcel in) {
            return new NtStatus(in);
        }

        @Override
        public NtStatus[] newArray(final int size) {
            return new NtStatus[size];
        }
    };

    /**
     * The order of these constants matters because parcels store the ordinal: UNKNOWN is ordinal
     * 0, while the server's code 0 maps to SUCCESS, which is ordinal 1.
     */
    public enum Code {

        UNKNOWN, SUCCESS, INVALID_PARAMS, OUT_LIMIT_EXCEEDED, USER_NOT_FOUND,
        INVALID_TOKEN, MESSAGES_PER_MINUTE_LIMIT_EXCEEDED, SENT_FOR_MODERATION,
        MESSAGE_NOT_ADDED, USER_BANNED, RATE_NOT_ADDED
    }

    private final Code code;

    private final String text;

    public NtStatus(JSONObject obj) {
        super(obj);

        // A missing code reads as -1, which parseCodes maps to UNKNOWN.
        code = parseCodes(obj.optInt("code", -1));

        text = obj.optString("txt", null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(code == null ? -1 : code.ordinal());
        dest.writeString(text);
    }

    protected NtStatus(Parcel in) {
        super(in);

        // Reverses writeToParcel; for example INVALID_TOKEN is written as ordinal 5 and read back
        // as values()[5].
        code = Code.values()[in.readInt()];
        text = in.readString();
    }

    public Code getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any number not listed, including the -1 default, yields UNKNOWN, so the result is never
     * null.
     */
    private Code parseCodes(final int codx) {
        switch (codx) {
            case 0:
                return Code.SUCCESS;

            case 101:
                return Code.INVALID_PARAMS;

            case 102:
                return Code.OUT_LIMIT_EXCEEDED;

            case 201:
                return Code.USER_NOT_FOUND;

            case 202:
                return Code.INVALID_TOKEN;

            case 210:
                return Code.MESSAGES_PER_MINUTE_LIMIT_EXCEEDED;

            case 211:
                return Code.SENT_FOR_MODERATION;

            case 212:
                return Code.MESSAGE_NOT_ADDED;

            case 213:
                return Code.USER_BANNED;

            case 220:
                return Code.RATE_NOT_ADDED;

            default:
                return Code.UNKNOWN;
        }
    }
}
