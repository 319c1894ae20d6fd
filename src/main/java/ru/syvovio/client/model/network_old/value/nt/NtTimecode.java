/*
 * Pairs a caption with a time value parsed from an "HH:mm:ss" string in JSON, and parcels both
 * after the NtObject state. The timecode stays null when the JSON string does not parse, and the
 * parcel path keeps that null.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NtTimecode extends NtObject implements Parcelable {
    public static final NtObject.Parser<NtTimecode> PARSER = new NtObject.Parser<NtTimecode>() {
        @Override public NtTimecode parseObject(JSONObject obj) {
            return new NtTimecode(obj);
        }
    };

    private String text;
    private Long timecode;

    public NtTimecode(JSONObject obj) {
        super(obj);

        text = obj.optString("text");

        // A missing key yields an empty string, which SimpleDateFormat rejects with
        // ParseException, so timecode stays null.
        String timeStamp = obj.optString("timecode");
        SimpleDateFormat timecodeFormat = new SimpleDateFormat("HH:mm:ss");
        Date parsed = null;

        try {
            parsed = timecodeFormat.parse(timeStamp);
            // getTime returns epoch milliseconds for that time of day on the format's base date,
            // read in the default time zone; for example "00:01:30" with UTC as default gives
            // 90000.
            timecode = parsed.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    private NtTimecode(Parcel parcel) {
        super(parcel);

        text = parcel.readString();
        // readValue pairs with writeValue and gives back null when null was written, which is why
        // the field is a boxed Long.
        timecode = (Long) parcel.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(text);
        // Written as a value so a null timecode from a parse failure is kept.
        dest.writeValue(timecode);
    }

    public static final Creator<NtTimecode> CREATOR = new Creator<NtTimecode>() {
        @Override
        public NtTimecode createFromParcel(Parcel source) {
            return new NtTimecode(source);
        }

        @Override
        public NtTimecode[] newArray(int size) {
            return new NtTimecode[size];
        }
    };

    public String getText() {
        return text;
    }

    public Long getTimecode() {
        return timecode;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
