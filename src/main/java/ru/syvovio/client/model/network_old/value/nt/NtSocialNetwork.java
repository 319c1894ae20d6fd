/*
 * Holds a social network link: a name and a URL from JSON, plus an optional service kind derived
 * from a separate service name string. Only the two-argument constructor sets the service. The
 * one-argument constructor, which PARSER uses, leaves it null. Instances move between components
 * as Parcelables, with the service encoded by its ordinal and -1 for null.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.syvovio.client.model.network_old.NtConstants.SocialService;

public class NtSocialNetwork extends NtObject {
    public static final Parser<NtSocialNetwork> PARSER = NtSocialNetwork::new;

    public static final Parcelable.Creator<NtSocialNetwork> CREATOR = new Parcelable.Creator<NtSocialNetwork>() {
        @Override
        public NtSocialNetwork createFromParcel(Parcel in) {
            return new NtSocialNetwork(in);
        }

        @Override
        public NtSocialNetwork[] newArray(int size) {
            return new NtSocialNetwork[size];
        }
    };

    private final String name;
    private final String url;
    /**
     * Not final because only the two-argument constructor assigns it.
     */
    private SocialService service;

    public NtSocialNetwork(JSONObject obj) {
        super(obj);

        // Both strings fall back to null rather than an empty string when the key is missing.
        name = obj.optString("name", null);
        url = obj.optString("url", null);
    }

    public NtSocialNetwork(JSONObject obj, String serviceName) {
        this(obj);
        service = parseService(serviceName);
    }

    protected NtSocialNetwork(Parcel in) {
        super(in);
        name = in.readString();
        url = in.readString();
        int serviceOrd = in.readInt();
        // -1 marks a null service. Any other value is a SocialService ordinal, so the order of its
        // constants must match between writer and reader.
        service = serviceOrd == -1 ? null : SocialService.values()[serviceOrd];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(service == null ? -1 : service.ordinal());
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public SocialService getService() {
        return service;
    }

    /**
     * Maps short keys to services, for example "ok" gives ODNOKLASSNIKI. Any other key, including
     * a differently cased "VK", gives NONE.
     */
    private SocialService parseService(String s) {
        switch(s) {
            case "gplus":
                return SocialService.GOOGLE_PLUS;
            case "mailru":
                return SocialService.MAILRU;
            case "ok":
                return SocialService.ODNOKLASSNIKI;
            case "vk":
                return SocialService.VKONTAKTE;
            case "telegram":
                return SocialService.TELEGRAM;
            default:
                return SocialService.NONE;
        }
    }
}
