/*
 * Holds a user's profile: name, profile string, the social network it comes from and ban status,
 * built from JSON or from a Parcel. The network name in JSON is mapped to a SocialService value,
 * and in a Parcel that value travels as its enum ordinal.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtProfileInfo extends NtObject {

	@NonNull
	public static final Parser<NtProfileInfo> PARSER = new Parser<NtProfileInfo>() {
		@NonNull
		@Override
		public NtProfileInfo parseObject(@NonNull JSONObject jsonObject) {
			return new NtProfileInfo(jsonObject);
		}
	};

	@NonNull
	public static final Parcelable.Creator<NtProfileInfo> CREATOR = new Parcelable.Creator<NtProfileInfo>() {
		@Override
		public NtProfileInfo createFromParcel(Parcel source) {
			return new NtProfileInfo(source);
		}

		@Override
		public NtProfileInfo[] newArray(int size) {
			return new NtProfileInfo[size];
		}
	};

	@Nullable
	private String name;

	@Nullable
	private String profile;

	@NonNull
	private SocialService service;

	private boolean banned;
	private long banTo;

	public NtProfileInfo(@NonNull JSONObject jsonObject) {
		super(jsonObject);
		// A missing "banned" key reads as false, and a missing "ban_to" key reads as 0.
		this.banned = jsonObject.optBoolean("banned");
		this.banTo = jsonObject.optLong("ban_to");
		this.name = jsonObject.optString("name", null);
		this.profile = jsonObject.optString("profile", null);
		// optString without a fallback gives an empty string for a missing key, which parseService
		// maps to NONE, so service is never null.
		this.service = parseService(jsonObject.optString("service"));
	}

	protected NtProfileInfo(Parcel in) {
		super(in);
		this.name = in.readString();
		this.profile = in.readString();
		// The ordinal indexes SocialService.values(), so the order of the enum's constants must be
		// the same on the writing and reading sides.
		int tmpService = in.readInt();
		this.service = SocialService.values()[tmpService];
		this.banned = in.readByte() != 0;
		this.banTo = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.name);
		dest.writeString(this.profile);
		dest.writeInt(this.service.ordinal());
		// The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
		dest.writeByte(this.banned ? (byte) 1 : (byte) 0);
		dest.writeLong(this.banTo);
	}

	@Nullable
	public String getName() {
		return name;
	}

	@Nullable
	public String getProfile() {
		return profile;
	}

	@NonNull
	public SocialService getService() {
		return service;
	}

	public boolean isBanned() {
		return banned;
	}

	public long getBanTo() {
		return banTo;
	}

	/**
	 * Matching is exact and case-sensitive: "TWITTER" gives TWITTER, while "twitter", an empty
	 * string or any unknown name gives NONE.
	 */
	@NonNull
	private SocialService parseService(@NonNull String s) {
		SocialService service;
		switch (s) {
			case "VKONTAKTE":
				service = SocialService.VKONTAKNE;
				break;
			case "FACEBOOK":
				service = SocialService.FACEBOOK;
				break;
			case "ODNOKLASSNIKI":
				service = SocialService.ODNOKLASSNIKI;
				break;
			case "GOOGLE":
				service = SocialService.GOOGLE;
				break;
			case "TWITTER":
				service = SocialService.TWITTER;
				break;
			default:
				service = SocialService.NONE;
		}
		return service;
	}

}
