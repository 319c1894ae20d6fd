/*
 * Holds the settings for a special broadcast screen: a status, an Android feature switch, a title
 * and a list of cameras. An instance is built either from a JSON object, where missing fields fall
 * back to defaults, or from a Parcel written by writeToParcel. needToShowScreen combines the
 * status and the switch to decide whether the screen appears.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtMay9Config extends NtObject {

    public enum Status {
        DISABLED,
        NOT_STARTED,
        STARTED,
        FINISHED
    }

    public static final Parcelable.Creator<NtMay9Config> CREATOR = new Parcelable.Creator<NtMay9Config>() {
        @Override
        public NtMay9Config createFromParcel(Parcel in) {
            return new NtMay9Config(in);
        }

        @Override
        public NtMay9Config[] newArray(int size) {
            return new NtMay9Config[size];
        }
    };

    /**
     * Parser hook that builds a config through the JSON constructor.
     */
    public static final Parser<NtMay9Config> PARSER = new Parser<NtMay9Config>() {
        @Override
        public NtMay9Config parseObject(JSONObject json) {
            return new NtMay9Config(json);
        }
    };

    private Status status;
    private boolean isAndroidFeatureActive;

    private String title;

    private List<NtCamera> cameras = new ArrayList<>();

    /**
     * The fields are read in the same order writeToParcel writes them, after the superclass's own
     * data.
     */
    protected NtMay9Config(Parcel in) {
        super(in);
        // The status arrives as an enum ordinal, so reordering Status would map stored values to
        // other constants.
        status = Status.values()[in.readInt()];
        isAndroidFeatureActive = in.readByte() != 0;
        title = in.readString();
        cameras = in.createTypedArrayList(NtCamera.CREATOR);
    }

    public NtMay9Config(JSONObject json) {
        super(json);

        // A missing or unknown status becomes DISABLED through parseStatus, so status is never
        // null after this constructor.
        status = parseStatus(json.optString("status", ""));
        // An absent flag counts as active, so the screen depends on status alone unless the server
        // sends false.
        isAndroidFeatureActive = json.optBoolean("isAndroidFeatureActive", true);
        title = json.optString("title","Трансляция Парада");

        JSONArray jCameras = json.optJSONArray("cameras");
        if (jCameras != null) {
            // Entries that are not JSON objects are skipped, so the list may be shorter than the
            // array; a missing array leaves it empty.
            for (int i = 0; i < jCameras.length(); i++) {
                JSONObject jCamera = jCameras.optJSONObject(i);
                if (jCamera != null) {
                    cameras.add(new NtCamera(jCamera));
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // status must be non-null here, or ordinal throws; setStatus(null) would break writing to
        // a parcel.
        dest.writeInt(status.ordinal());
        dest.writeByte((byte) (isAndroidFeatureActive ? 1 : 0));
        dest.writeString(title);
        dest.writeTypedList(cameras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean needToShowScreen() {
        // For example, status STARTED with the flag true returns true, while any DISABLED status
        // returns false whatever the flag says.
        return status != Status.DISABLED && isAndroidFeatureActive;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAndroidFeatureActive() {
        return isAndroidFeatureActive;
    }

    public void setAndroidFeatureActive(boolean androidFeatureActive) {
        isAndroidFeatureActive = androidFeatureActive;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this config.
     */
    public List<NtCamera> getCameras() {
        return cameras;
    }

    public void setCameras(List<NtCamera> cameras) {
        this.cameras = cameras;
    }

    /**
     * Matching is exact and case-sensitive: "started" or an empty string both fall through to
     * DISABLED.
     */
    private Status parseStatus(String jStatus) {
        switch (jStatus) {
            case "NOT_STARTED":
                return Status.NOT_STARTED;
            case "STARTED":
                return Status.STARTED;
            case "FINISHED":
                return Status.FINISHED;
            default:
                return Status.DISABLED;
        }
    }
}
