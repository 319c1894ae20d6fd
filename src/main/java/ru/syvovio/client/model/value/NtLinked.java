/*
 * Holds the news items and programs linked to an entry, read from the "linked_news" and
 * "linked_programs" keys of a JSON object. It is passed through a Parcel as two arrays, news first
 * and then programs. Either array may be null.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtLinked extends NtObject {
	public NtNews[] linkedNews;
	
	public NtProgram[] linkedProgram;	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {		
		out.writeParcelableArray(linkedNews, 0);
		out.writeParcelableArray(linkedProgram, 0);
	}

	public static final Parcelable.Creator<NtLinked> CREATOR = new Parcelable.Creator<NtLinked>() {
		@Override
		public NtLinked createFromParcel(Parcel source) {
			return new NtLinked(source);
		}

		@Override
		public NtLinked[] newArray(int size) {
			return new NtLinked[size];
		}
	};

	/**
	 * Reading order must match writeToParcel: the news array first, then the program array. Each
	 * array is cast element by element, and arrays written as null stay null.
	 */
	public NtLinked(Parcel in) {
		Parcelable[] pp = in.readParcelableArray(NtNews.class.getClassLoader());
		if (pp != null) {
			linkedNews = new NtNews[pp.length];
			for (int i = 0; i < pp.length; i++) {
				linkedNews[i] = (NtNews) pp[i];
			}
		}

		pp = in.readParcelableArray(NtProgram.class.getClassLoader());
		if (pp != null) {
			linkedProgram = new NtProgram[pp.length];
			for (int i = 0; i < pp.length; i++) {
				linkedProgram[i] = (NtProgram) pp[i];
			}
		}

	}

	public NtLinked(JSONObject object) {
		if (object != null) {
			// A missing or JSON-null key leaves the array null rather than empty, so users of the
			// field must check for null. An empty JSON array gives a zero-length array.
			if (!object.isNull("linked_news")) {
				JSONArray news = object.optJSONArray("linked_news");				
				linkedNews = new NtNews[news.length()];
				for (int i = 0; i < news.length(); i++) {
					linkedNews[i] = new NtNews(news.optJSONObject(i));
				}
			}
			
			if (!object.isNull("linked_programs")) {
				JSONArray prog = object.optJSONArray("linked_programs");				
				linkedProgram = new NtProgram[prog.length()];
				for (int i = 0; i < prog.length(); i++) {
					linkedProgram[i] = new NtProgram(prog.optJSONObject(i));
				}
			}
		}
	}

}
