/*
 * A gallery with an id, title, link and image plus an array of NtVideo. It is built from JSON or
 * from a Parcel and written to a Parcel in the order id, title, link, img, videos.
 * getContentValues stores the marshalled parcel with its class name and copies id and link into
 * their own columns.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Галлерея видео
 *
 */
public class NtVideoGallery extends NtObject
{
	public NtVideoGallery()
	{
		super();
	}

    public NtVideoGallery(Parcel parcel)
    {
	    super();
	    id = parcel.readLong();
		title = parcel.readString();
		link = parcel.readString();
		img = parcel.readString();
		// The videos come back as a Parcelable[] and are copied one by one into an NtVideo[]. A
		// null read leaves videos at its declared null.
		Parcelable[] p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtVideo.class.getClassLoader());
		if (p != null)
		{
			videos = new ru.syvovio.client.model.value.NtVideo[p.length];
			for (int i = 0; i < p.length; ++i)
			{
				videos[i] = (ru.syvovio.client.model.value.NtVideo) p[i];
			}
		}
    }

    public NtVideoGallery(JSONObject o)
    {
    	if(o != null)
    	{
    		id = o.optLong("id");
    		title = o.optString("title");
    		link = o.optString("link");
    		img = o.optString("img");
    		// A missing or null "videos" key leaves videos null. Elements that are not objects
    		// become NtVideo instances with default fields.
    		if(!o.isNull("videos"))
    		{
    			JSONArray v = o.optJSONArray("videos");
    			videos = new ru.syvovio.client.model.value.NtVideo[v.length()];
    			for(int i = 0; i < v.length(); ++i)
    			{
    				videos[i] = new ru.syvovio.client.model.value.NtVideo(v.optJSONObject(i));
    			}
    		}
    	}
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    	dest.writeLong(id);
	    dest.writeString(title);
	    dest.writeString(link);
	    dest.writeString(img);
	    dest.writeParcelableArray(videos, 0);
    }

	@Override
    public int describeContents()
    {
	    return 0;
    }

	@Override
    public ContentValues getContentValues()
    {
		// Unlike NtVideo, no ts column is stored here; link gets its own column instead.
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		ContentValues cv = new ContentValues();
		cv.put("class_name", NtVideoGallery.class.getName());
		byte[] bytes = parcel.marshall();
		cv.put("obj", bytes);
		cv.put("id", id);
		cv.put("link", link);
		// marshall has already produced the byte array, so the parcel can be recycled before the
		// ContentValues is returned.
		parcel.recycle();
		return cv;
    }

	public static final Parcelable.Creator<NtVideoGallery> CREATOR	= new Parcelable.Creator<NtVideoGallery>()
															        {
																        public NtVideoGallery createFromParcel(Parcel source)
																        {
																	        return new NtVideoGallery(source);
																        }

																        public NtVideoGallery[] newArray(int size)
																        {
																	        return new NtVideoGallery[size];
																        }
															        };
	public String link = null;
	public String title = null;
	public String	img = null;
	public NtVideo[] videos = null;
}
