/*
 * Pairs one content item with its comments and a timestamp. The content is parsed from the same
 * JSON object as the wrapper, as NtNews or NtVideo depending on its eid, and the timestamp is
 * copied from that content. In a Parcel, the content's eid is written ahead of it so the reader
 * knows which class to rebuild.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtObjectWithComments extends NtObject {

	@NonNull
	public static final Parser<NtObjectWithComments> PARSER = new Parser<NtObjectWithComments>() {
		@NonNull
		@Override
		public NtObjectWithComments parseObject(@NonNull JSONObject jsonObject) {
			return new NtObjectWithComments(jsonObject);
		}
	};

	@NonNull
	public static final Creator<NtObjectWithComments> CREATOR = new Creator<NtObjectWithComments>() {
		@Override
		public NtObjectWithComments createFromParcel(Parcel source) {
			return new NtObjectWithComments(source);
		}

		@Override
		public NtObjectWithComments[] newArray(int size) {
			return new NtObjectWithComments[size];
		}
	};

	@Nullable
	private NtObject content;

	@NonNull
	private ArrayList<NtComment> comments;
	private long ts;

	public NtObjectWithComments(@NonNull JSONObject jsonObject) {
		super(jsonObject);
		comments = new ArrayList<>();
		// Any eid other than EID_NEWS and EID_NEWS_VIDEO leaves content null and ts at 0.
		long eid = jsonObject.optLong("eid");
		if(eid == EID_NEWS) {
			content = create(jsonObject, NtNews.PARSER);
			ts = ((NtNews) content).getTs();
		}
		else if(eid == EID_NEWS_VIDEO){
			content = create(jsonObject, NtVideo.PARSER);
			ts = ((NtVideo) content).getTs();
		}
		// A missing "comments" key gives an empty list, so comments is never null.
		comments = create(jsonObject.optJSONArray("comments"), NtComment.PARSER);
	}

	protected NtObjectWithComments(Parcel in) {
		super(in);
		// A marker of -1 matches neither branch, so content stays null and nothing more is read
		// for it before the comments.
		long tmp = in.readLong();
		if(tmp == EID_NEWS) {
			content = in.readParcelable(NtNews.class.getClassLoader());
		}
		else if(tmp == EID_NEWS_VIDEO) {
			content = in.readParcelable(NtVideo.class.getClassLoader());
		}

		comments = in.createTypedArrayList(NtComment.CREATOR);
		ts = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// -1 marks missing content
		if(content == null) {
			dest.writeLong(-1);
		}
		else {
			// The content's own eid serves as the type marker that the Parcel constructor reads
			// back.
			dest.writeLong(content.getEid());
			dest.writeParcelable(content, 0);
		}

		dest.writeTypedList(comments);
		dest.writeLong(ts);
	}

	@Nullable
	public NtObject getContent() {
		return content;
	}

	@NonNull
	public ArrayList<NtComment> getComments() {
		return comments;
	}

	public long getTs() {
		return ts;
	}
}
