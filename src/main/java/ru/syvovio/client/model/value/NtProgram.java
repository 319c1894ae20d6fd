/*
 * Holds a program or broadcast record: its text fields, state, images and nested sections (about,
 * faces, news, announce, archives, posters, photo and video galleries), filled from JSON or from a
 * Parcel. writeToParcel and the Parcel constructor must stay in step: scalars and strings first,
 * then videos, r, the four nested objects, the four arrays, and type last. getContentValues stores
 * the marshalled object with ts and id as separate columns, without the link column that
 * NtPhotoGallery adds. CREATOR rebuilds instances through the Parcel constructor.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

/**
 * Хранилище для данных класса програм
 * 
 */
public class NtProgram extends NtObject {

	/**
	 * Always returns 2 for programs.
	 */
	public int getFavoriteType() {
		return 2;
	}

	public int st = 0;// Состояние (программы, трансляции – next,last,"")
	public long ts = 0;// Время публикации
	public String title = null;// Заголовок
	public String link = null;// Ссылка
	public String img = null;// Изображение
	public String preview = null;// Изображение для крупного экрана
	public String outtime = null;// Время выхода в эфир
	public String txt = null;// Текст
	public boolean promoted = false;// Отображение "рекламы" true/false
	public String shareLink = null;// Ссылка для "поделиться"
	public NtVideo[] videos = null;// Преквю видео
	public NtCenz r = null;
	public NtAbout about;
	public NtFaceContainer faces;
	public NtNewsContainer news;
	public NtAnnounce announce;

	public NtArchive[] archives;
	public NtVideo[] posters;
	public NtPhotoGallery[] photoGallery;
	public NtVideoGallery[] videoGallery;

	public String type;

	/**
	 * Для трансляций.
	 */
	public String stream;

	public String annotation;

	public NtProgram() {
		super();
	}

	public NtProgram(Parcel parcel) {
		super();
		id = parcel.readLong();
		st = parcel.readInt();
		ts = parcel.readLong();
		title = parcel.readString();
		link = parcel.readString();
		img = parcel.readString();
		preview = parcel.readString();
		outtime = parcel.readString();
		txt = parcel.readString();
		// Booleans travel as ints, and any nonzero value reads back as true.
		promoted = parcel.readInt() == 0 ? false : true;
		shareLink = parcel.readString();
		stream = parcel.readString();
		annotation = parcel.readString();
		// pp is reused for every array; each block casts the elements into a typed array, and an
		// array written as null stays null.
		Parcelable[] pp = parcel.readParcelableArray(NtVideo.class.getClassLoader());
		if (pp != null) {
			videos = new NtVideo[pp.length];
			for (int i = 0; i < pp.length; i++) {
				videos[i] = (NtVideo) pp[i];
			}
		}
		r = parcel.readParcelable(NtCenz.class.getClassLoader());

		about = parcel.readParcelable(NtAbout.class.getClassLoader());
		faces = parcel.readParcelable(NtFaceContainer.class.getClassLoader());
		news = parcel.readParcelable(NtNewsContainer.class.getClassLoader());
		announce = parcel.readParcelable(NtAnnounce.class.getClassLoader());

		pp = parcel.readParcelableArray(NtArchive.class.getClassLoader());

		if (pp != null) {
			archives = new NtArchive[pp.length];
			for (int i = 0; i < pp.length; i++) {
				archives[i] = (NtArchive) pp[i];
			}
		}

		pp = parcel.readParcelableArray(NtVideo.class.getClassLoader());
		if (pp != null) {
			posters = new NtVideo[pp.length];
			for (int i = 0; i < pp.length; i++) {
				posters[i] = (NtVideo) pp[i];
			}
		}


		pp = parcel.readParcelableArray(NtPhotoGallery.class.getClassLoader());
		if (pp != null) {
			photoGallery = new NtPhotoGallery[pp.length];
			for (int i = 0; i < pp.length; i++) {
				photoGallery[i] = (NtPhotoGallery) pp[i];
			}
		}

		pp = parcel.readParcelableArray(NtVideoGallery.class.getClassLoader());
		if (pp != null) {
			videoGallery = new NtVideoGallery[pp.length];
			for (int i = 0; i < pp.length; i++) {
				videoGallery[i] = (NtVideoGallery) pp[i];
			}
		}

		// type is the last value written, and any exception while reading it is swallowed, leaving
		// type null.
		try{
		type =  parcel.readString();
		} catch(Exception e) {

		}

	}

	/**
	 * A null jobj leaves all fields at their defaults. String fields read with optString become
	 * empty strings, not null, when their keys are missing.
	 */
	public NtProgram(JSONObject jobj) {
		super();
		if (jobj != null) {

			JSONArray ja = null;

			id = jobj.optLong("id");
			link = jobj.optString("link");
			title = jobj.optString("title");
			txt = jobj.optString("txt");
			type = jobj.optString("type");
			
			
			// "img" is preferred, and "previewImg" is used only when "img" is missing or JSON
			// null.
			if (jobj.isNull("img"))
			{
				img = jobj.optString("previewImg");
			}
			else
			{
				img = jobj.optString("img");
			}

			preview = jobj.optString("preview");
			outtime = jobj.optString("outtime");
			ts = jobj.optLong("ts");
			promoted = jobj.optBoolean("promoted");
			shareLink = jobj.optString("sharelink");
			// The key is "Stream" with a capital S, and JSON keys are case-sensitive.
			stream = jobj.optString("Stream");
			annotation = jobj.optString("annotation");

			// optString never returns null, so a missing "st" arrives as "" and parseSt turns it
			// into 1, never -1.
			st = parseSt(jobj.optString("st"));

			r = new NtCenz(jobj.optJSONObject("r"));
			// All nested sections share one try block. getJSONObject and getJSONArray throw when a
			// value has the wrong type, and such a throw skips every section after it while
			// keeping those already filled. The error is only logged.
			try {
				if (!jobj.isNull("videos")) {
					ja = jobj.optJSONArray("videos");
					videos = new NtVideo[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						videos[i] = new NtVideo(ja.optJSONObject(i));

					}
				}
				if (!jobj.isNull("about")) {
					about = new NtAbout(jobj.getJSONObject("about"));
				}

				if (!jobj.isNull("archive")) {
					ja = jobj.getJSONArray("archive");
					archives = new NtArchive[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						archives[i] = new NtArchive(ja.optJSONObject(i));

					}
				}
				if (!jobj.isNull("faces")) {
					faces = new NtFaceContainer(jobj.getJSONObject("faces"));
				}

				if (!jobj.isNull("news")) {
					news = new NtNewsContainer(jobj.getJSONObject("news"));
				}
				if (!jobj.isNull("announce")) {
					announce = new NtAnnounce(jobj.getJSONObject("announce"));

				}
				if (!jobj.isNull("posters")) {
					ja = jobj.getJSONArray("posters");
					posters = new NtVideo[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						posters[i] = new NtVideo(ja.optJSONObject(i));

					}
				}

				// An empty "photogallery" or "videogallery" array leaves the field null rather
				// than zero-length, unlike videos, archives and posters.
				if (!jobj.isNull("photogallery")) {
					ja = jobj.getJSONArray("photogallery");
					if (ja.length() > 0) {
						photoGallery = new NtPhotoGallery[ja.length()];

						for (int i = 0; i < ja.length(); i++) {
							photoGallery[i] = new NtPhotoGallery(ja.optJSONObject(i));

						}
					}
				}

				if (!jobj.isNull("videogallery")) {
					ja = jobj.getJSONArray("videogallery");
					if (ja.length() > 0) {
						videoGallery = new NtVideoGallery[ja.length()];

						for (int i = 0; i < ja.length(); i++) {
							videoGallery[i] = new NtVideoGallery(ja.optJSONObject(i));

						}
					}
				}

			} catch (Exception e) {
				L.e("error " + e.getMessage(), e);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(st);
		dest.writeLong(ts);
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(img);
		dest.writeString(preview);
		dest.writeString(outtime);
		dest.writeString(txt);
		dest.writeInt(promoted ? 1 : 0);
		dest.writeString(shareLink);
		dest.writeString(stream);
		dest.writeString(annotation);
		dest.writeParcelableArray(videos, 0);
		dest.writeParcelable(r, 0);
		dest.writeParcelable(about, 0);
		dest.writeParcelable(faces, 0);
		dest.writeParcelable(news, 0);
		dest.writeParcelable(announce, 0);
		dest.writeParcelableArray(archives, 0);
		dest.writeParcelableArray(posters, 0);

		dest.writeParcelableArray(photoGallery, 0);
		dest.writeParcelableArray(videoGallery, 0);

		dest.writeString(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Maps "last" to 0, "next" to 2, "off" to 3, and any other string, including "", to 1; only
	 * null gives -1. For example "next" fails the first test, passes the second, and yields 2.
	 */
	private int parseSt(String status) {
		if (status == null)
			return -1;
		return status.equals("last") ? 0 : status.equals("next") ? 2 : status.equals("off") ? 3 : 1;
	}

	@Override
	public ContentValues getContentValues() {

		// The pooled parcel is recycled after marshall copies its bytes, so it must not be used
		// afterwards.
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);

		ContentValues values = new ContentValues();
		values.put("class_name", NtProgram.class.getName());
		values.put("obj", parcel.marshall());
		values.put("ts", ts);
		values.put("id", id);
		parcel.recycle();
		return values;
	}

	public static final Parcelable.Creator<NtProgram> CREATOR = new Parcelable.Creator<NtProgram>() {

		public NtProgram createFromParcel(Parcel in) {

			return new NtProgram(in);
		}

		public NtProgram[] newArray(int size) {
			return new NtProgram[size];
		}
	};

}
