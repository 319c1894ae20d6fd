/*
 * Bundles the comment, status and token parts of a server reply, taken from JSON or from a Parcel.
 * The Parcel constructor reads comment, status and token in the order writeToParcel writes them.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtStatusMessage extends NtObject {
	
	
	public NtComment comment;
	public NtStatus status;
	public NtToken token;
	
	public NtStatusMessage(Parcel parcel){
		super();
		comment = parcel.readParcelable(NtComment.class.getClassLoader());
		status = parcel.readParcelable(NtStatus.class.getClassLoader());
		token = parcel.readParcelable(NtToken.class.getClassLoader());

	}
	
	
	public NtStatusMessage(JSONObject jobj) {
		super();
		if(jobj != null){
			
			// The comment comes from "comments" inside "data", and NtComment receives null when
			// "data" is absent. status and token are always built, getting null when their keys
			// are missing. With a null jobj, all three fields stay null.
			JSONObject data = jobj.optJSONObject("data");
			comment = new NtComment(data != null ? data.optJSONObject("comments") : null);
			status = new NtStatus(jobj.optJSONObject("status"));
			token = new NtToken(jobj.optJSONObject("token"));

		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeParcelable(comment, 0);
		dest.writeParcelable(status, 0);
        dest.writeParcelable(token, 0);
	}
	
	public static final Parcelable.Creator<NtStatusMessage> CREATOR    
							= new Parcelable.Creator<NtStatusMessage>() {

		public NtStatusMessage createFromParcel(Parcel in) {

			return new NtStatusMessage(in);
		}

		public NtStatusMessage[] newArray(int size) {
			return new NtStatusMessage[size];
		}
	};

}
