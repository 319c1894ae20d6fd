/*
 * Holds the fields read from an oEmbed JSON response for one Instagram post, plus the post URL,
 * which the caller sets.
 */
package ru.syvovio.client.social;

import org.json.JSONObject;

public class InstagramValue {
	public String mediaId;
	public String authorName;
	public String authorUrl;
	public String authorId;
	public String thumbnailUrl;
	public int thumbnailWidth;
	public int thumbnailHeight;
	public String title;
	public String thisItemUrl;

	public InstagramValue() {
		
	}
	
	/**
	 * With org.json's opt methods, missing string keys become empty strings and missing numbers
	 * become 0. A null object leaves every field null or 0.
	 */
	public InstagramValue(JSONObject o) {
		if (o != null) {
			mediaId = o.optString("media_id");
			authorName = o.optString("author_name");
			authorUrl = o.optString("author_url");
			authorId = o.optString("author_id");
			thumbnailUrl = o.optString("thumbnail_url");
			thumbnailWidth = o.optInt("thumbnail_width");
			thumbnailHeight = o.optInt("thumbnail_height");
			title = o.optString("title");
		}
	}
	
}
