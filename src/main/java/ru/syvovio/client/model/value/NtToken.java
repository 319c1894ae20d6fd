/*
 * Holds a token string with its last update time and its updated and valid flags, read from JSON
 * or from a Parcel. The flags travel as 0 or 1 ints and read back as true for any nonzero value.
 * The order lastUpdated, token, updated, valid must match on both sides.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtToken extends NtObject {

	public long lastUpdated;
	public String token;

	public boolean updated;
	public boolean valid;
	
	public NtToken(Parcel parcel){
		super();
		lastUpdated = parcel.readLong();
		token = parcel.readString();
		updated = parcel.readInt()== 0? false :true;
		valid  = parcel.readInt()==  0? false :true;

		

	}
	
	public NtToken(JSONObject jobj) {
		super();
		if(jobj != null){
			
			// Missing keys give 0, an empty string and false.
			lastUpdated = jobj.optLong("last_updated");
			token = jobj.optString("token");

			updated = jobj.optBoolean("updated");
			valid = jobj.optBoolean("valid");


		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(lastUpdated);
		parcel.writeString(token);
		parcel.writeInt(updated? 1: 0);
		parcel.writeInt(valid ? 1 : 0);


	}
	
	public static final Parcelable.Creator<NtToken> CREATOR    
							= new Parcelable.Creator<NtToken>() {

		public NtToken createFromParcel(Parcel in) {

			return new NtToken(in);
		}

		public NtToken[] newArray(int size) {
			return new NtToken[size];
		}
	};

}
