/*
 * Issue entry with title, link, image, share link, timestamp and an optional NtVideo. It is parsed
 * from JSON or restored from a Parcel in the order writeToParcel writes: id, ts, title, link, img,
 * shareLink, video.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtIssue extends NtObject {

	public String title;
	public String link;
	public String img;
	public String shareLink;
	public long ts;
	public NtVideo video;

	public NtIssue() {
	}

	public NtIssue(Parcel in) {
		id = in.readLong();
		ts = in.readLong();
		title = in.readString();
		link = in.readString();
		img = in.readString();
		shareLink = in.readString();
		// The video is read with NtVideo's class loader; a null video written out reads back as
		// null.
		video = in.readParcelable(NtVideo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(ts);
		out.writeString(title);
		out.writeString(link);
		out.writeString(img);
		out.writeString(shareLink);
		out.writeParcelable(video, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NtIssue> CREATOR = new Parcelable.Creator<NtIssue>() {
		public NtIssue createFromParcel(Parcel in) {
			return new NtIssue(in);
		}

		public NtIssue[] newArray(int size) {
			return new NtIssue[size];
		}
	};

	public NtIssue(JSONObject object) {
		if (object != null) {
			id = object.optLong("id");
			link = object.optString("link");
			title = object.optString("title");
			img = object.optString("img");
			ts = object.optLong("ts");
			// The JSON key is lower-case "sharelink", while the field is shareLink.
			shareLink = object.optString("sharelink");
			// Failures while building the video, including exceptions from the NtVideo
			// constructor, are caught and logged. The rest of the issue is already set, and video
			// stays null.
			try {
				if (!object.isNull("video")) {
					video = new NtVideo(object.getJSONObject("video"));
				}
			} catch (Exception e) {
				L.e("error", e);
			}

		}
	}
}
