/*
 * Holds a user's login service code, ban flag, ban end time, name and profile string, read from
 * JSON or from a Parcel. writeToParcel writes service, banned as 0 or 1, name, profile and ban_to,
 * and the Parcel constructor reads them back in that same order.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtProfileInfo extends NtObject {

	public NtProfileInfo(Parcel parcel) {
		super();
		service = parcel.readInt();
		banned = parcel.readInt() != 0;
		name = parcel.readString();
		profile = parcel.readString();
		// Any exception while reading ban_to is swallowed, leaving it at 0.
		try {
		ban_to = parcel.readLong();
		}catch(Exception e ) {}
	}

	public NtProfileInfo(JSONObject jobj) {
		super();

		if (jobj != null) {

			banned = jobj.optBoolean("banned");
			name = jobj.optString("name");
			profile = jobj.optString("profile");

			String service = jobj.optString("service");
			parseService(service);

			ban_to = jobj.optLong("ban_to");;

		}
	}
	/**
	 * Logs the raw value, then maps it to a code: FACEBOOK 1, VKONTAKTE 2, GOOGLE 3, ODNOKLASSNIKI
	 * 5, TWITTER 0. Any other value, including the empty string that optString returns for a
	 * missing key, leaves service at its default 0, so it cannot be told apart from TWITTER.
	 */
	private void parseService(String service){

		L.e("Service "+service);

		if(service.equals("FACEBOOK")){
			this.service = 1;
		} else if (service.equals("VKONTAKTE")){
			this.service =  2;
		} else if (service.equals("GOOGLE")){
			this.service =  3;
		} else if (service.equals("ODNOKLASSNIKI")){
			this.service =  5;
		} else if (service.equals("TWITTER")){
			this.service =  0;
		}


	}

	public int service;
	public boolean banned;
	public String name;
	public String profile;
	public long ban_to;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(service);
		parcel.writeInt(banned ? 1 : 0);
		parcel.writeString(name);
		parcel.writeString(profile);
		parcel.writeLong(ban_to);

	}

	public static final Parcelable.Creator<NtProfileInfo> CREATOR = new Parcelable.Creator<NtProfileInfo>() {

		public NtProfileInfo createFromParcel(Parcel in) {

			return new NtProfileInfo(in);
		}

		public NtProfileInfo[] newArray(int size) {
			return new NtProfileInfo[size];
		}
	};

}
