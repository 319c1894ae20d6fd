/*
 * Holds a numeric result code and its text, parsed from JSON or from a Parcel; the CODE_ constants
 * name the code values. The Parcel order is code, then txt.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtStatus extends NtObject {

    /**
     * CODE_SUCCESS is 0, which is also what code keeps when jobj is null or "code" is missing, so
     * an absent status reads as success.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_INVALID_PARAMS = 101;
    public static final int CODE_OUT_LIMIT_EXCEEDED = 102;
    public static final int CODE_INVALID_TOKEN = 202;
    public static final int CODE_USER_NOT_FOUND = 201;
    public static final int CODE_MESSAGES_PER_MINUTE_LIMIT_EXCEEDED = 210;
    public static final int CODE_SENT_FOR_MODERATION = 211;
    public static final int CODE_MESSAGE_NOT_ADDED = 212;
    public static final int CODE_USER_BANNED = 213;
    public static final int CODE_RATE_NOT_ADDED = 220;


	public int code ;
	public String txt;
	
	public NtStatus(Parcel parcel){
		super();
		code = parcel.readInt();
		txt = parcel.readString();
	}
	
	
	public NtStatus(JSONObject jobj) {
		super();
		if(jobj != null){

			code = jobj.optInt("code");
			txt = jobj.optString("txt");


		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(code);
		dest.writeString(txt);
	}
	
	public static final Parcelable.Creator<NtStatus> CREATOR    
							= new Parcelable.Creator<NtStatus>() {

		public NtStatus createFromParcel(Parcel in) {

			return new NtStatus(in);
		}

		public NtStatus[] newArray(int size) {
			return new NtStatus[size];
		}
	};

}
