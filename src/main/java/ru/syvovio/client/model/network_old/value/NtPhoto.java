/*
 * Holds one photo's image URLs, caption text and credit fields, built from JSON, from a single
 * image URL, or from a Parcel. The JSON constructor accepts two alternative key names for the full
 * image and two for the preview, and every string field is nullable.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtPhoto extends NtObject {

	@NonNull
	public static final Parser<NtPhoto> PARSER = new Parser<NtPhoto>() {
		@NonNull
		@Override
		public NtPhoto parseObject(@NonNull JSONObject jsonObject) {
			return new NtPhoto(jsonObject);
		}
	};

	@NonNull
	public static final Creator<NtPhoto> CREATOR = new Creator<NtPhoto>() {
		@Override
		public NtPhoto createFromParcel(Parcel source) {
			return new NtPhoto(source);
		}

		@Override
		public NtPhoto[] newArray(int size) {
			return new NtPhoto[size];
		}
	};

	private int order;

	@Nullable
	private String imageSource;

	@Nullable
	private String imageAuthor;

	@Nullable
	private String title;

	@Nullable
	private String descr;

	@Nullable
	private String img;

	@Nullable
	private String preview;

	public NtPhoto(String img) {
		// An empty JSON object leaves id and eid at 0 through the base constructor, and order
		// stays at 0.
		super(new JSONObject());
		this.img = img;
		// The same URL also serves as the preview, so getPreview is non-null whenever img is.
		this.preview = img;
	}

	public NtPhoto(@NonNull JSONObject jsonObject) {
		super(jsonObject);
		order = jsonObject.optInt("order");
		// Each string field is null when its key is absent.
		imageSource = jsonObject.optString("image_source", null);
		imageAuthor = jsonObject.optString("image_author", null);
		title = jsonObject.optString("title", null);
		descr = jsonObject.optString("descr", null);
		img = jsonObject.optString("img", null);
		// "img" takes priority and "image" is used only when "img" is absent; "preview" and
		// "thumb" follow the same rule below.
		if (img == null) {
			img = jsonObject.optString("image", null);
		}
		preview = jsonObject.optString("preview", null);
		if (preview == null) {
			preview = jsonObject.optString("thumb", null);
		}
	}

	private NtPhoto(Parcel in) {
		super(in);
		// Fields are read in exactly the order writeToParcel writes them; reordering only one side
		// shifts every later field.
		order = in.readInt();
		imageSource = in.readString();
		imageAuthor = in.readString();
		title = in.readString();
		descr = in.readString();
		img = in.readString();
		preview = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(order);
		dest.writeString(imageSource);
		dest.writeString(imageAuthor);
		dest.writeString(title);
		dest.writeString(descr);
		dest.writeString(img);
		dest.writeString(preview);
	}

	public int getOrder() {
		return order;
	}

	@Nullable
	public String getImageSource() {
		return imageSource;
	}

	@Nullable
	public String getImageAuthor() {
		return imageAuthor;
	}

	@Nullable
	public String getTitle() {
		return title;
	}

	@Nullable
	public String getDescr() {
		return descr;
	}

	@Nullable
	public String getImg() {
		return img;
	}

	@Nullable
	public String getPreview() {
		return preview;
	}

}
