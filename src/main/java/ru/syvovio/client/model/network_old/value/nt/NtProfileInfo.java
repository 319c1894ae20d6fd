/*
 * Describes a user profile on a social service, together with its ban state. The JSON constructor
 * reads plain fields and turns the "service" string into a SocialService constant through
 * parseService. The Parcel pair writes and reads the same fields in the same order and stores the
 * service as its enum ordinal.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

import ru.syvovio.client.model.network_old.NtConstants;

public class NtProfileInfo extends NtObject {

    private final String name;
    private final String profile;
    private final NtConstants.SocialService service;
    private final boolean banned;
    private final long banTo;

    public static final Parser<NtProfileInfo> PARSER = new Parser<NtProfileInfo>() {
        @Override
        public NtProfileInfo parseObject(JSONObject jsonObject) {
            return new NtProfileInfo(jsonObject);
        }
    };

    public static final Creator<NtProfileInfo> CREATOR = new Creator<NtProfileInfo>() {
        @Override
        public NtProfileInfo createFromParcel(Parcel in) {
            return new NtProfileInfo(in);
        }

        @Override
        public NtProfileInfo[] newArray(int size) {
            return new NtProfileInfo[size];
        }
    };

    public NtProfileInfo(JSONObject json) {
        super(json);
        // A missing "banned" key gives false, and a missing "ban_to" key gives 0.
        banned = json.optBoolean("banned");
        banTo = json.optLong("ban_to");
        // The null fallback keeps absent names and profiles null rather than empty.
        name = json.optString("name", null);
        profile = json.optString("profile", null);
        // Without a fallback, optString returns "" for a missing key, and that falls to NONE in
        // parseService, so service is never null on this path.
        service = parseService(json.optString("service"));
    }

    protected NtProfileInfo(Parcel in) {
        super(in);
        name = in.readString();
        profile = in.readString();
        // Indexes values() with the ordinal written by writeToParcel; reads must stay in write
        // order: name, profile, service, banned, banTo.
        service = NtConstants.SocialService.values()[in.readInt()];
        banned = in.readByte() != 0;
        banTo = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(profile);
        // Calls service.ordinal(), so service must be non-null here; both constructors guarantee a
        // constant.
        dest.writeInt(service.ordinal());
        dest.writeByte((byte) (banned ? 1 : 0));
        dest.writeLong(banTo);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public NtConstants.SocialService getService() {
        return service;
    }

    public boolean isBanned() {
        return banned;
    }

    public long getBanTo() {
        return banTo;
    }

    /**
     * Matching is exact and case-sensitive: "twitter" or any unknown value maps to NONE.
     */
    private NtConstants.SocialService parseService(String s) {
        switch (s) {
            case "TWITTER":
                return NtConstants.SocialService.TWITTER;
            case "FACEBOOK":
                return NtConstants.SocialService.FACEBOOK;
            case "VKONTAKTE":
                return NtConstants.SocialService.VKONTAKTE;
            case "ODNOKLASSNIKI":
                return NtConstants.SocialService.ODNOKLASSNIKI;
            case "GOOGLE":
                return NtConstants.SocialService.GOOGLE;
            default:
                return NtConstants.SocialService.NONE;
        }
    }

    @Override
    public String toString() {
        return "NtProfileInfo{" +
                "name='" + name + '\'' +
                ", profile='" + profile + '\'' +
                ", service=" + service +
                ", banned=" + banned +
                ", banTo=" + banTo +
                '}';
    }
}
