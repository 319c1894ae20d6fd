/*
 * Aggregates the sections of a home view: two news lists (chp, sport), photo galleries, top news,
 * tags and a video-by-category block, each parsed from its own JSON key. Sections whose key is
 * absent or JSON null stay null, not empty. The Parcel form writes the five arrays and then the
 * video object, and the Parcel constructor reads them back in that exact order. getContentValues
 * stores the class name with the marshalled bytes of that form.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtHomeLine extends NtObject {
	public NtNews[] chp;

	public NtNews[] sport;

	public NtPhotoGallery[] pgals;

	public NtNews[] topnews;

	public NtVideoByCategory video;

	public NtTag toptheme[];

	public NtHomeLine() {
	}

	/**
	 * Each array is read as Parcelable[] using its element class loader and copied into a typed
	 * array. An array written as null stays null, so the sequence chp, sport, pgals, topnews,
	 * toptheme must not be reordered.
	 */
	public NtHomeLine(Parcel in) {
		Parcelable[] pp = in.readParcelableArray(NtNews.class.getClassLoader());
		if (pp != null) {
			chp = new NtNews[pp.length];
			for (int i = 0; i < pp.length; i++) {
				chp[i] = (NtNews) pp[i];
			}
		}

		pp = in.readParcelableArray(NtNews.class.getClassLoader());
		if (pp != null) {
			sport = new NtNews[pp.length];
			for (int i = 0; i < pp.length; i++) {
				sport[i] = (NtNews) pp[i];
			}
		}

		pp = in.readParcelableArray(NtPhotoGallery.class.getClassLoader());
		if (pp != null) {
			pgals = new NtPhotoGallery[pp.length];
			for (int i = 0; i < pp.length; i++) {
				pgals[i] = (NtPhotoGallery) pp[i];
			}
		}

		pp = in.readParcelableArray(NtNews.class.getClassLoader());
		if (pp != null) {
			topnews = new NtNews[pp.length];
			for (int i = 0; i < pp.length; i++) {
				topnews[i] = (NtNews) pp[i];
			}
		}

		pp = in.readParcelableArray(NtTag.class.getClassLoader());
		if (pp != null) {
			toptheme = new NtTag[pp.length];
			for (int i = 0; i < pp.length; i++) {
				toptheme[i] = (NtTag) pp[i];
			}
		}

		// The video block is a single Parcelable and comes last, matching writeToParcel.
		video = in.readParcelable(NtVideoByCategory.class.getClassLoader());
	}

	public NtHomeLine(JSONObject object) {
		if (object != null) {
			// Each section is built only when its key is present and not JSON null. Elements are
			// fetched with optJSONObject, so a non-object element is passed to the element
			// constructor as null.
			if (!object.isNull("chp")) {
				JSONArray chp = object.optJSONArray("chp");
				this.chp = new NtNews[chp.length()];
				for (int i = 0; i < chp.length(); i++) {
					this.chp[i] = new NtNews(chp.optJSONObject(i));
				}
			}

			if (!object.isNull("sport")) {
				JSONArray sport = object.optJSONArray("sport");
				this.sport = new NtNews[sport.length()];
				for (int i = 0; i < sport.length(); i++) {
					this.sport[i] = new NtNews(sport.optJSONObject(i));
				}
			}

			if (!object.isNull("pgals")) {
				JSONArray pgals = object.optJSONArray("pgals");
				this.pgals = new NtPhotoGallery[pgals.length()];
				for (int i = 0; i < pgals.length(); i++) {
					this.pgals[i] = new NtPhotoGallery(pgals.optJSONObject(i));
				}
			}

			if (!object.isNull("topnews")) {
				JSONArray topnews = object.optJSONArray("topnews");
				this.topnews = new NtNews[topnews.length()];
				for (int i = 0; i < topnews.length(); i++) {
					this.topnews[i] = new NtNews(topnews.optJSONObject(i));
				}
			}

			if (!object.isNull("toptheme")) {
				JSONArray topthemes = object.optJSONArray("toptheme");
				toptheme = new NtTag[topthemes.length()];
				for (int i = 0; i < topthemes.length(); i++) {
					toptheme[i] = new NtTag(topthemes.optJSONObject(i));
				}
			}

			// Videos come from a single JSON object, not an array, and are wrapped in one
			// NtVideoByCategory.
			if (!object.isNull("videos")) {
				video = new NtVideoByCategory(object.optJSONObject("videos"));
			}

		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must stay identical to the Parcel constructor; reading uses no field tags,
		// only position.
		out.writeParcelableArray(chp, 0);
		out.writeParcelableArray(sport, 0);
		out.writeParcelableArray(pgals, 0);
		out.writeParcelableArray(topnews, 0);
		out.writeParcelableArray(toptheme, 0);
		out.writeParcelable(video, 0);
	}

	public static final Parcelable.Creator<NtHomeLine> CREATOR = new Parcelable.Creator<NtHomeLine>() {
		@Override
		public NtHomeLine createFromParcel(Parcel source) {
			return new NtHomeLine(source);
		}

		@Override
		public NtHomeLine[] newArray(int size) {
			return new NtHomeLine[size];
		}
	};

	@Override
	public ContentValues getContentValues() {
		// class_name holds the fully qualified class name, and obj holds the marshalled Parcel
		// bytes. Those bytes can only be read back by unmarshalling them into a Parcel and reading
		// in writeToParcel's order.
		final Parcel p = Parcel.obtain();
		writeToParcel(p, 0);
		final ContentValues result = new ContentValues(1);
		result.put("class_name", NtHomeLine.class.getName());
		result.put("obj", p.marshall());
		p.recycle();
		return result;
	}
}
