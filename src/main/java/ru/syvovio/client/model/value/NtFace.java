/*
 * Person card with name, image, post, description and the inherited id, parsed from a JSON object
 * and passed through a Parcel. writeToParcel and the Parcel constructor use the same order: id,
 * fullName, img, post, description.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtFace extends NtObject {
	public String fullName;

	public String img;

	public String post;

	public String description;

	public NtFace() {
	}

	public NtFace(Parcel in) {
		id = in.readLong();
		fullName = in.readString();
		img = in.readString();
		post = in.readString();
		description = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(fullName);
		out.writeString(img);
		out.writeString(post);
		out.writeString(description);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NtFace> CREATOR = new Parcelable.Creator<NtFace>() {
		public NtFace createFromParcel(Parcel in) {
			return new NtFace(in);
		}

		public NtFace[] newArray(int size) {
			return new NtFace[size];
		}
	};

	public NtFace(JSONObject object) {

		String des = object.optString("descr");
		description = des;

		String name = object.optString("fullname");
		fullName = name;

		long id = object.optLong("id");
		this.id = id;

		// isNull is true both for a missing key and for a JSON null. For example,
		// {"previewImg":"a.jpg"} gives img "a.jpg", while keys absent from both give an empty
		// string from optString.
		if (!object.isNull("img")) {
			img = object.optString("img");
		} else {
			img = object.optString("previewImg");
		}
		String post = object.optString("post");
		this.post = post;

	}
}
