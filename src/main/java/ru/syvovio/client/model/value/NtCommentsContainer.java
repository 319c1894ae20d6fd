/*
 * Holds a block of comments together with its description, hidden flag, eid, ckey and an optional
 * profile. It is built either from a JSON object or from a Parcel, and it is written back with
 * writeToParcel. Parcel values are read back by position, so writeToParcel and the Parcel
 * constructor must keep exactly the same field order.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtCommentsContainer extends NtObject {

	public int eid;
	public String descr;
	public boolean hidden;
	public String ckey;
	public NtComment[] comments;
	public NtProfileInfo profile;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Fields are written as descr, hidden, eid, ckey, comments, profile. The Parcel
		// constructor reads them in this same order, so any new field must go at the same position
		// in both.
		out.writeString(descr);
		out.writeInt(hidden ? 1 : 0);
		out.writeInt(eid);
		out.writeString(ckey);
		out.writeParcelableArray(comments, 0);
		out.writeParcelable(profile, 0);
	}

	public static final Parcelable.Creator<NtCommentsContainer> CREATOR = new Parcelable.Creator<NtCommentsContainer>() {
		@Override
		public NtCommentsContainer createFromParcel(Parcel source) {
			return new NtCommentsContainer(source);
		}

		@Override
		public NtCommentsContainer[] newArray(int size) {
			return new NtCommentsContainer[size];
		}
	};

	public NtCommentsContainer(Parcel in) {
		descr = in.readString();
		// hidden travels as an int; writeToParcel writes 1 or 0, and any non-zero value reads back
		// as true.
		hidden = in.readInt() == 0 ? false : true;
		eid = in.readInt();
		ckey = in.readString();
		// The array comes back as Parcelable[], so each element is cast to NtComment. A null
		// comments array that was written out leaves comments null.
		Parcelable[] pp = in.readParcelableArray(NtComment.class.getClassLoader());
		if (pp != null) {
			comments = new NtComment[pp.length];
			for (int i = 0; i < pp.length; i++) {
				comments[i] = (NtComment) pp[i];
			}
		}
		profile = in.readParcelable(NtProfileInfo.class.getClassLoader());

	}

	public NtCommentsContainer(JSONObject object) {
		if (object != null) {
			descr = object.optString("descr");
			hidden = object.optBoolean("hidden");
			eid = object.optInt("eid");
			ckey = object.optString("ckey");
			JSONArray array = object.optJSONArray("comments");
			// An absent or empty comments array leaves comments null. The profile from "details"
			// is only read inside this branch, so a container with no comments never gets a
			// profile.
			if (array != null && array.length() > 0) {
				comments = new NtComment[array.length()];
				for (int i = 0; i < array.length(); i++) {
					comments[i] = new NtComment(array.optJSONObject(i));
				}
				if (!object.isNull("details")) {
					profile =new NtProfileInfo(object.optJSONObject("details")); 
				}
			}
		}
	}
}
