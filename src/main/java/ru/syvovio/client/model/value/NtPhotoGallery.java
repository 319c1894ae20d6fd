/*
 * Holds one photo gallery record, built from a JSON object or restored from a Parcel, and writes
 * it back to a Parcel or to ContentValues. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them: id, ts, pcount, the five strings, the NtCenz, then the tag and
 * photo arrays. A change on one side needs the same change on the other. getContentValues stores
 * the whole marshalled object under "obj" and copies ts, id and link into separate columns beside
 * it. CREATOR rebuilds instances through the Parcel constructor.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Хранилище для объектов "Фотогалерея"
 * 
 */
public class NtPhotoGallery extends NtObject {

	public long ts = 0;
	public int pcount = 0;
	public String title = null;
	public String txt = null;
	public String img = null;
	public String link = null;
	public String sharelink = null;
	public NtCenz r = null;
	public NtTag[] tags = null;
	public NtPhoto[] photos = null;

	public NtPhotoGallery() {
		super();
	}

	public NtPhotoGallery(Parcel parcel) {
		super();
		id = parcel.readLong();
		ts = parcel.readLong();
		pcount = parcel.readInt();
		title = parcel.readString();
		txt = parcel.readString();
		img = parcel.readString();
		link = parcel.readString();
		sharelink = parcel.readString();
		r = parcel.readParcelable(NtCenz.class.getClassLoader());

		// Arrays come back as Parcelable[], so each element is cast to its own type; an array
		// written as null stays null here rather than becoming empty.
		Parcelable[] tpa = parcel.readParcelableArray(NtTag.class.getClassLoader());
		if (tpa != null) {
			tags = new NtTag[tpa.length];
			for (int i = 0; i < tpa.length; i++) {
				tags[i] = (NtTag) tpa[i];
			}
		}

		Parcelable[] phpa = parcel.readParcelableArray(NtPhoto.class.getClassLoader());
		if (phpa != null) {
			photos = new NtPhoto[phpa.length];
			for (int i = 0; i < phpa.length; i++) {
				photos[i] = (NtPhoto) phpa[i];
			}
		}
	}

	/**
	 * The JSON may be the gallery itself or may wrap it under "photogallery"; in the second case
	 * the inner object replaces jobj before any field is read. A null jobj leaves every field at
	 * its default.
	 */
	public NtPhotoGallery(JSONObject jobj) {
		if (jobj != null) {

			if (!jobj.isNull("photogallery")) {

				jobj = jobj.optJSONObject("photogallery");
			}

			id = jobj.optLong("id");
			ts = jobj.optLong("ts");
			pcount = jobj.optInt("pcount");
			title = jobj.optString("title");
			txt = jobj.optString("txt");

			// "img" takes priority, and "previewImg" is used only when "img" is missing or JSON
			// null; optString gives an empty string if both are missing.
			if (!jobj.isNull("img"))
			img = jobj.optString("img");
			else
			img = jobj.optString("previewImg");

			link = jobj.optString("link");
			sharelink = jobj.optString("sharelink");
			// r always gets a new NtCenz, and when "r" is absent the argument passed to it is
			// null.
			r = new NtCenz(jobj.optJSONObject("r"));
			JSONArray ja = null;
			// tags and photos stay null when their keys are missing or null, and an element that
			// is not an object reaches NtTag or NtPhoto as null.
			if (!jobj.isNull("tags")) {
				ja = jobj.optJSONArray("tags");
				tags = new NtTag[ja.length()];

				for (int i = 0; i < ja.length(); i++) {
					tags[i] = new NtTag(ja.optJSONObject(i));
				}
			}

			if (!jobj.isNull("photos")) {
				ja = jobj.optJSONArray("photos");
				photos = new NtPhoto[ja.length()];

				for (int i = 0; i < ja.length(); i++) {
					photos[i] = new NtPhoto(ja.optJSONObject(i));
				}
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(ts);
		dest.writeInt(pcount);
		dest.writeString(title);
		dest.writeString(txt);
		dest.writeString(img);
		dest.writeString(link);
		dest.writeString(sharelink);
		dest.writeParcelable(r, 0);
		dest.writeParcelableArray(tags, 0);
		dest.writeParcelableArray(photos, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public ContentValues getContentValues() {

		// The parcel comes from Android's pool and is recycled once marshall has copied its bytes,
		// so it must not be touched after recycle.
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);

		ContentValues values = new ContentValues();
		values.put("class_name", NtPhotoGallery.class.getName());
		values.put("obj", parcel.marshall());
		values.put("ts", ts);
		values.put("id", id);
		values.put("link", link);

		parcel.recycle();

		return values;
	}

	public static final Parcelable.Creator<NtPhotoGallery> CREATOR = new Parcelable.Creator<NtPhotoGallery>() {

		public NtPhotoGallery createFromParcel(Parcel in) {

			return new NtPhotoGallery(in);
		}

		public NtPhotoGallery[] newArray(int size) {
			return new NtPhotoGallery[size];
		}
	};

}
