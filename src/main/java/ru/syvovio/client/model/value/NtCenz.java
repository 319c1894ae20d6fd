/*
 * Holds a code k, a text value v and an id. The class maps k to a string resource and uses it to
 * show or hide a TextView. It is built from JSON or from a Parcel, and parcels its fields in the
 * order id, k, v.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import ru.syvovio.client.R;

public class NtCenz extends NtObject {
    /**
     * CENZ_NONE is -1. The values CENZ_0 to CENZ_18 are the positions 0 to 4 that getResTextId
     * switches on.
     */
    public static final int CENZ_NONE = -1;
    public static final int CENZ_0 = 0;
    public static final int CENZ_6 = 1;
    public static final int CENZ_12 = 2;
    public static final int CENZ_16 = 3;
    public static final int CENZ_18 = 4;

    public int k;
    public String v;

    {
        k = 0;
        v = null;
    }

    public NtCenz() {
    }

    public NtCenz(Parcel parcel) {
        id = parcel.readLong();
        k = parcel.readInt();
        v = parcel.readString();
    }

    /**
     * Only k and v come from JSON, so id keeps its default. A missing "k" makes optInt return 0,
     * which is CENZ_0, not CENZ_NONE.
     */
    public NtCenz(JSONObject o) {
        if (o != null) {
            k = o.optInt("k");
            v = o.optString("v");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(k);
        dest.writeString(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps k to a string resource id. For example, k = 2 matches CENZ_12 and returns
     * R.string.cenz_12. Any value outside 0 to 4, CENZ_NONE included, falls to default and returns
     * -1.
     */
    public int getResTextId() {
        int ret = -1;
        switch (k) {
            case CENZ_0:
                ret = R.string.cenz_0;
                break;
            case CENZ_6:
                ret = R.string.cenz_6;
                break;
            case CENZ_12:
                ret = R.string.cenz_12;
                break;
            case CENZ_16:
                ret = R.string.cenz_16;
                break;
            case CENZ_18:
                ret = R.string.cenz_18;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * A null TextView is ignored. When k is CENZ_NONE the view is hidden with GONE, which frees
     * its layout space. Any other k makes the view visible and sets the text from getResTextId.
     */
    public void process(TextView tv) {
        if (tv != null) {
            if (k != -1) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(getResTextId());
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    public static final Parcelable.Creator<NtCenz> CREATOR = new Parcelable.Creator<NtCenz>() {
        public NtCenz createFromParcel(Parcel parcel) {
            return new NtCenz(parcel);
        }

        public NtCenz[] newArray(int size) {
            return new NtCenz[size];
        }
    };
}
