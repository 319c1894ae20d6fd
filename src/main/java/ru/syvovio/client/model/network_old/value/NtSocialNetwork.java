/*
 * Holds a social network link: a display name and a URL read from JSON and, when the caller
 * supplies a service key, the matching NtConstants.SocialService. The one-argument JSON
 * constructor leaves service null, while the two-argument one maps the key through parseService.
 * Parcels carry name, url and then the service ordinal, with -1 standing for no service.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

import ru.syvovio.client.model.network_old.NtConstants;

public class NtSocialNetwork extends NtObject {

    public static final Parser<NtSocialNetwork> PARSER = new Parser<NtSocialNetwork>() {
        @NonNull
        @Override
        public NtSocialNetwork parseObject(@NonNull JSONObject jsonObject) {
            return new NtSocialNetwork(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtSocialNetwork> CREATOR = new Parcelable.Creator<NtSocialNetwork>() {
        @Override
        public NtSocialNetwork createFromParcel(Parcel source) {
            return new NtSocialNetwork(source);
        }

        @Override
        public NtSocialNetwork[] newArray(int size) {
            return new NtSocialNetwork[size];
        }
    };

    @Nullable
    private String name;
    @Nullable
    private String url;
    @Nullable
    private NtConstants.SocialService service;

    public NtSocialNetwork(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // Missing "name" or "url" keys leave these fields null because of the null fallback in
        // optString.
        name = jsonObject.optString("name", null);
        url = jsonObject.optString("url", null);
    }

    /**
     * The service key comes from the caller, not from the JSON object, and is mapped only after
     * the one-argument constructor has read name and url.
     */
    public NtSocialNetwork(@NonNull JSONObject jsonObject, @NonNull String service) {
        this(jsonObject);
        this.service = parseService(service);
    }

    protected NtSocialNetwork(Parcel in) {
        super(in);
        this.name = in.readString();
        this.url = in.readString();
        int tmpService = in.readInt();
        // -1 marks a missing service
        this.service = tmpService == -1 ? null : NtConstants.SocialService.values()[tmpService];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.url);
        // Must match the Parcel constructor's order; storing an ordinal ties the parcel to the
        // current constant order of SocialService.
        dest.writeInt(this.service == null ? -1 : this.service.ordinal());
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public NtConstants.SocialService getService() {
        return service;
    }

    @NonNull
    private NtConstants.SocialService parseService(@NonNull String serviceStr) {
        NtConstants.SocialService service;
        switch (serviceStr) {
            case "ok": {
                service = NtConstants.SocialService.ODNOKLASSNIKI;
                break;
            }
            case "facebook": {
                service = NtConstants.SocialService.FACEBOOK;
                break;
            }
            case "vk": {
                service = NtConstants.SocialService.VKONTAKNE;
                break;
            }
            case "gplus": {
                service = NtConstants.SocialService.GOOGLE_PLUS;
                break;
            }
            case "twitter": {
                service = NtConstants.SocialService.TWITTER;
                break;
            }
            case "instagram": {
                service = NtConstants.SocialService.INSTAGRAM;
                break;
            }
            case "mailru": {
                service = NtConstants.SocialService.MAILRU;
                break;
            }
            case "telegram": {
                service = NtConstants.SocialService.TELEGRAM;
                break;
            }
            default: {
                service = NtConstants.SocialService.NONE;
            }
        }
        return service;
    }
}
