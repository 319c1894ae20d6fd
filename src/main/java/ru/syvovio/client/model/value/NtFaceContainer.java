/*
 * Groups a titled list of NtFace entries with a link. It is parsed from JSON, passed through a
 * Parcel, and stored as a ContentValues row. That row holds the class name and the marshalled
 * Parcel bytes, so the stored blob depends on writeToParcel's field order. The Parcel constructor
 * must therefore keep the order link, title, employee.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtFaceContainer extends NtObject {
	public NtFace[] employee;

	public String title;

	public String link;

	public NtFaceContainer() {
	}

	public NtFaceContainer(Parcel in) {
		link = in.readString();
		title = in.readString();
		// A null employee array written out stays null here; otherwise each element is cast to
		// NtFace.
		Parcelable[] pp = in.readParcelableArray(NtFace.class.getClassLoader());
		if (pp != null) {
			employee = new NtFace[pp.length];
			for (int i = 0; i < pp.length; i++) {
				employee[i] = (NtFace) pp[i];
			}
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(link);
		out.writeString(title);
		out.writeParcelableArray(employee, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NtFaceContainer> CREATOR = new Parcelable.Creator<NtFaceContainer>() {
		public NtFaceContainer createFromParcel(Parcel in) {
			return new NtFaceContainer(in);
		}

		public NtFaceContainer[] newArray(int size) {
			return new NtFaceContainer[size];
		}
	};

	public NtFaceContainer(JSONObject object) {
		String title = object.optString("title");
		this.title = title;

		String link = object.optString("link");
		this.link = link;

		// The list is only built when "employee" is present and not JSON null. A non-array value,
		// or a non-object element, throws JSONException, which is logged. In that case, elements
		// not yet reached stay null in the already allocated array.
		if (!object.isNull("employee")) {
			JSONArray news;
			try {
				news = object.getJSONArray("employee");
				employee = new NtFace[news.length()];
				for (int i = 0; i < news.length(); i++) {
					employee[i] = new NtFace(news.getJSONObject(i));
				}
			} catch (JSONException e) {
				L.e("error", e);
			}
		}
	}

	@Override
	public ContentValues getContentValues() {
		// Parcel.obtain takes a pooled Parcel. It is recycled only after marshall has copied its
		// bytes into the result.
		final Parcel p = Parcel.obtain();
		writeToParcel(p, 0);
		final ContentValues result = new ContentValues();
		result.put("class_name", NtFaceContainer.class.getName());
		result.put("obj", p.marshall());
		p.recycle();
		return result;
	}
}
