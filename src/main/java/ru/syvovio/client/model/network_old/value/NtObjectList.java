/*
 * Parses a list response whose items are of mixed types, choosing a subclass for each item by its
 * eid, and carries that mixed list through a Parcel. On write, each item is preceded by a type tag
 * chosen by its class. On read, that tag picks the class loader used to rebuild the item, so both
 * sides must use the same TYPE_ constants.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtObjectList extends NtObject {

	/**
	 * Parcel-only tags written before each item; they are not eid values and only need to agree
	 * between writeToParcel and the Parcel constructor.
	 */
	private static final int TYPE_NEWS = 0;
	private static final int TYPE_PG = 1;
	private static final int TYPE_VIDEO = 2;
	private static final int TYPE_PROGRAM = 3;
	private static final int TYPE_ISSUE = 4;
	private static final int TYPE_BLOG = 5;

	@NonNull
	public static final Parser<NtObjectList> PARSER = new Parser<NtObjectList>() {
		@NonNull
		@Override
		public NtObjectList parseObject(@NonNull JSONObject jsonObject) {
			return new NtObjectList(jsonObject);
		}
	};

	@NonNull
	public static final Creator<NtObjectList> CREATOR = new Creator<NtObjectList>() {
		@Override
		public NtObjectList createFromParcel(Parcel source) {
			return new NtObjectList(source);
		}

		@Override
		public NtObjectList[] newArray(int size) {
			return new NtObjectList[size];
		}
	};

	@NonNull
	private ArrayList<NtObject> data;

	public NtObjectList(@NonNull JSONObject jsonObject) {
		super(jsonObject);
		data = new ArrayList<>();
		// The item array may sit under "events", "results" or "videos"; the first key present
		// wins, so a response with both "events" and "videos" uses only "events".
		JSONArray jsonArray = jsonObject.optJSONArray("events");
		if (jsonArray == null) {
			jsonArray = jsonObject.optJSONArray("results");
		}

		if (jsonArray == null) {
			jsonArray = jsonObject.optJSONArray("videos");
		}

		// When none of the three keys is present, the list stays empty rather than null.
		if (jsonArray == null) {
			return;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			// Maps each item's eid to a parser. For example, eid 301 (EID_NEWS_VIDEO) gives an
			// NtVideo and eid 101 gives an NtPhotoGallery; any other eid leaves parser null, and
			// the item is dropped.
			long eid = obj.optInt("eid");
			Parser<? extends NtObject> parser = null;
			if (eid == EID_NEWS) {
				parser = NtNews.PARSER;
			} else if (eid == EID_PHOTO_GALLERY) {
				parser = NtPhotoGallery.PARSER;
			} else if (eid == EID_NEWS_VIDEO) {
				parser = NtVideo.PARSER;
			} else if (eid == EID_PROGRAM) {
				parser = NtProgram.PARSER;
			} else if (eid == EID_ISSUE) {
				parser = NtIssue.PARSER;
			}

			if (parser != null) {
				data.add(create(obj, parser));
			}
		}
	}

	protected NtObjectList(Parcel in) {
		super(in);
		data = new ArrayList<>();
		// Layout after the base fields: the item count, then for each item a type tag followed by
		// the parcelable itself.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			ClassLoader classLoader = null;
			switch (in.readInt()) {
				case TYPE_NEWS:
					classLoader = NtNews.class.getClassLoader();
					break;
				case TYPE_PG:
					classLoader = NtPhotoGallery.class.getClassLoader();
					break;
				case TYPE_VIDEO:
					classLoader = NtVideo.class.getClassLoader();
					break;
				case TYPE_PROGRAM:
					classLoader = NtProgram.class.getClassLoader();
					break;

				case TYPE_ISSUE:
					classLoader = NtIssue.class.getClassLoader();
					break;

				case TYPE_BLOG:
					classLoader = NtBlog.class.getClassLoader();
					break;
			}
			if (classLoader != null) {
				data.add(in.<NtObject>readParcelable(classLoader));
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The count written here is the loop bound that the Parcel constructor reads back.
		dest.writeInt(data.size());
		for (NtObject o : data) {
			if (o instanceof NtNews) {
				dest.writeInt(TYPE_NEWS);
			} else if (o instanceof NtPhotoGallery) {
				dest.writeInt(TYPE_PG);
			} else if (o instanceof NtVideo) {
				dest.writeInt(TYPE_VIDEO);
			} else if (o instanceof NtProgram) {
				dest.writeInt(TYPE_PROGRAM);
			} else if (o instanceof NtIssue) {
				dest.writeInt(TYPE_ISSUE);
			} else if (o instanceof NtBlog) {
				dest.writeInt(TYPE_BLOG);
			}
			dest.writeParcelable(o, 0);
		}
	}

	/**
	 * Returns the live list, so changes made by a caller alter this object.
	 */
	@NonNull
	public ArrayList<NtObject> getData() {
		return data;
	}

}
