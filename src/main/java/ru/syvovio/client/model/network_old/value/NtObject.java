/*
 * Base for network value objects that carry a numeric id and an entity-type code (eid) and can be
 * read from JSON or passed through an Android Parcel. Subclasses call this class's Parcel
 * constructor and writeToParcel first, so id and eid always lead each parcel. The static create
 * helpers build one typed instance or a list of them through a given Parser.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.network_old.NtConstants;

public abstract class NtObject implements NtConstants, Parcelable {

	public static final long EID_NEWS = 1;
	public static final long EID_PROGRAM = 2;
	public static final long EID_ISSUE = 3;

	public static final long EID_PHOTO_GALLERY = 101;
	public static final long EID_VIDEO_GALLERY = 102;
	public static final long EID_BLOG_MESSAGE = 100;

	public static final long EID_NEWS_PHOTO = 201;
	public static final long EID_NEWS_VIDEO = 301;

	public static final long EID_TAG = 121;
	public static final long EID_SUPER_TAG = 122;

	public static final long EID_CARD = 901;

	/**
	 * Turns one JSON object into a concrete subclass; each subclass exposes one as PARSER for the
	 * create helpers.
	 */
	public interface Parser<T extends NtObject> {

		@NonNull
		T parseObject(@NonNull JSONObject jsonObject);

	}

	protected long id;
	protected long eid;

	public NtObject(@NonNull JSONObject jsonObject) {
		// Missing keys yield 0 for both fields; eid is read as an int and widened to long.
		this.id = jsonObject.optLong("id");
		this.eid = jsonObject.optInt("eid");
	}

	/**
	 * Reads in the same order writeToParcel writes: id, then eid.
	 */
	protected NtObject(Parcel in) {
		id = in.readLong();
		eid = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(eid);
	}

	/**
	 * A null input yields null without calling the parser.
	 */
	@Nullable
	public static <T extends NtObject> T create(@Nullable JSONObject jsonObject, @NonNull Parser<T> parser) {
		return jsonObject == null ? null : parser.parseObject(jsonObject);
	}

	/**
	 * Never returns null: a null array gives an empty list, and elements that are not JSON objects
	 * are skipped, so an array of an object, a number and an object yields two items.
	 */
	@NonNull
	public static <T extends NtObject> ArrayList<T> create(@Nullable JSONArray jsonArray, @NonNull Parser<T> parser) {
		ArrayList<T> result = new ArrayList<>();
		if (jsonArray == null) {
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				result.add(parser.parseObject(jsonObject));
			}
		}
		return result;
	}

	public long getId() {
		return id;
	}

	public long getEid() {
		return eid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setEid(long eid) {
		this.eid = eid;
	}

	@Override
	public boolean equals(Object o) {
		// Both id and eid must match, so the same id under two entity types counts as two
		// different objects.
		return o != null && o instanceof NtObject && ((NtObject) o).id == this.id && ((NtObject) o).eid == this.eid;
	}

	@Override
	public int hashCode() {
		// Hashes only the id; objects that are equal share an id, so they also share a hash.
		return String.valueOf(id).hashCode();
	}

}
