/*
 * Describes a photo gallery: header fields, an optional NtCenz object, tag themes, its photos and
 * related news. It is built from JSON, from a single photo, or from a Parcel. Nested objects and
 * lists are parsed by their own PARSERs through the base create helpers and are parceled as typed
 * lists. The main image URL is rewritten to a full-size form during JSON parsing.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtPhotoGallery extends NtObject {

	@NonNull
	public static final Parser<NtPhotoGallery> PARSER = new Parser<NtPhotoGallery>() {
		@NonNull
		@Override
		public NtPhotoGallery parseObject(@NonNull JSONObject jsonObject) {
			return new NtPhotoGallery(jsonObject);
		}
	};

	@NonNull
	public static final Creator<NtPhotoGallery> CREATOR = new Creator<NtPhotoGallery>() {
		@Override
		public NtPhotoGallery createFromParcel(Parcel source) {
			return new NtPhotoGallery(source);
		}

		@Override
		public NtPhotoGallery[] newArray(int size) {
			return new NtPhotoGallery[size];
		}
	};

	private long ts;

	private int photoCount;

	@Nullable
	private String title;

	@Nullable
	private String text;

	@Nullable
	private String img;

	@Nullable
	private String link;

	@Nullable
	private String sharelink;

	@Nullable
	private NtCenz r;

	@NonNull
	private ArrayList<NtTheme> tags;

	@NonNull
	private ArrayList<NtPhoto> photos;

	@NonNull
	private ArrayList<NtNews> relatedNews;

	/**
	 * Wraps one photo as a one-item gallery; every other field keeps its default, and id and eid
	 * are 0.
	 */
	public NtPhotoGallery(NtPhoto ntPhoto) {
		super(new JSONObject());
		tags = new ArrayList<>();
		photos = new ArrayList<>();
		relatedNews = new ArrayList<>();
		photos.add(ntPhoto);
	}

	public NtPhotoGallery(@NonNull JSONObject jsonObject) {
		super(jsonObject);
		ts = jsonObject.optLong("ts");
		photoCount = jsonObject.optInt("pcount");
		title = jsonObject.optString("title", null);
		text = jsonObject.optString("txt", null);
		img = jsonObject.optString("img", null);
		// "previewImg" is the fallback when "img" is absent.
		if (img == null) {
			img = jsonObject.optString("previewImg", null);
		}
		// This runs after the fallback, so a URL from either key is rewritten.
		img = changeImgToFullsize(img);
		link = jsonObject.optString("link", null);
		sharelink = jsonObject.optString("sharelink", null);
		// r is null when "r" is absent, and the three lists are empty, never null, when their keys
		// are absent.
		r = create(jsonObject.optJSONObject("r"), NtCenz.PARSER);
		tags = create(jsonObject.optJSONArray("tags"), NtTheme.PARSER);
		photos = create(jsonObject.optJSONArray("photos"), NtPhoto.PARSER);
		relatedNews = create(jsonObject.optJSONArray("related"), NtNews.PARSER);
	}

	private NtPhotoGallery(Parcel in) {
		super(in);
		// This must mirror writeToParcel field by field, including the order of the three typed
		// lists.
		ts = in.readLong();
		photoCount = in.readInt();
		title = in.readString();
		text = in.readString();
		img = in.readString();
		link = in.readString();
		sharelink = in.readString();
		r = in.readParcelable(NtCenz.class.getClassLoader());
		tags = in.createTypedArrayList(NtTheme.CREATOR);
		photos = in.createTypedArrayList(NtPhoto.CREATOR);
		relatedNews = in.createTypedArrayList(NtNews.CREATOR);
	}

	/**
	 * Removes every occurrence of "_avg" from the URL, so "p/12_avg.jpg" becomes "p/12.jpg"; a URL
	 * without it comes back unchanged, and null stays null.
	 */
	@Nullable
	private String changeImgToFullsize(@Nullable String img) {
		if (img == null) {
			return null;
		}
		return img.replace("_avg", "");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(ts);
		dest.writeInt(photoCount);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(img);
		dest.writeString(link);
		dest.writeString(sharelink);
		// A null r is written as a null marker, and readParcelable returns null for it.
		dest.writeParcelable(r, flags);
		dest.writeTypedList(tags);
		dest.writeTypedList(photos);
		dest.writeTypedList(relatedNews);
	}

	public long getTs() {
		return ts;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	@Nullable
	public String getTitle() {
		return title;
	}

	@Nullable
	public String getText() {
		return text;
	}

	@Nullable
	public String getImg() {
		return img;
	}

	@Nullable
	public String getLink() {
		return link;
	}

	@Nullable
	public String getSharelink() {
		return sharelink;
	}

	@Nullable
	public NtCenz getR() {
		return r;
	}

	@NonNull
	public ArrayList<NtTheme> getTags() {
		return tags;
	}

	@NonNull
	public ArrayList<NtPhoto> getPhotos() {
		return photos;
	}

	@NonNull
	public ArrayList<NtNews> getRelatedNews() {
		return relatedNews;
	}

}
