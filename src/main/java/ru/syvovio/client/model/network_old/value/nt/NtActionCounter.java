/*
 * Holds one action counter on top of the NtObject fields. PARSER builds it from JSON and CREATOR
 * restores it from a Parcel. writeToParcel writes the NtObject part first and the counter after
 * it, and the Parcel constructor reads back in that same order.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtActionCounter extends NtObject {

    private int counter;

    public static final Parser<NtActionCounter> PARSER = new Parser<NtActionCounter>() {
        @Override
        public NtActionCounter parseObject(JSONObject jsonObject) {
            return new NtActionCounter(jsonObject);
        }
    };

    public static final Creator<NtActionCounter> CREATOR = new Creator<NtActionCounter>() {
        @Override
        public NtActionCounter createFromParcel(Parcel in) {
            return new NtActionCounter(in);
        }

        @Override
        public NtActionCounter[] newArray(int size) {
            return new NtActionCounter[size];
        }
    };

    public NtActionCounter(JSONObject json) {
        super(json);
        // A missing or non-numeric "counter" value gives 0.
        counter = json.optInt("counter", 0);
    }

    private NtActionCounter(Parcel in) {
        super(in);
        // Must come after super(in), matching the write order in writeToParcel.
        counter = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(counter);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getCounter() {
        return counter;
    }

}
