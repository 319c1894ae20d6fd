/*
 * Holds one integer counter read from a JSON object, on top of whatever the NtObject base reads,
 * and carries it through Android Parcels. PARSER builds an instance from JSON, and CREATOR
 * rebuilds one from a Parcel filled by writeToParcel.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONObject;

public class NtActionCounter extends NtObject {

    public static final NtObject.Parser<NtActionCounter> PARSER = new Parser<NtActionCounter>() {
        @NonNull
        @Override
        public NtActionCounter parseObject(@NonNull JSONObject jsonObject) {
            return new NtActionCounter(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtActionCounter> CREATOR = new Parcelable.Creator<NtActionCounter>() {
        @Override
        public NtActionCounter createFromParcel(Parcel source) {
            return new NtActionCounter(source);
        }

        @Override
        public NtActionCounter[] newArray(int size) {
            return new NtActionCounter[size];
        }
    };

    private int counter;

    public NtActionCounter(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        // A missing or non-numeric "counter" value yields 0.
        counter = jsonObject.optInt("counter", 0);
    }

    private NtActionCounter(Parcel in) {
        super(in);
        // Read after the base fields, in the same order writeToParcel writes them; changing only
        // one side would misalign every later read.
        counter = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(counter);
    }

    public int getCounter() {
        return counter;
    }

}
