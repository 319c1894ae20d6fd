/*
 * Represents one post of a live broadcast: minute and second, an event type, text, a timestamp, an
 * overtime value and attached videos. It is built either from JSON, where the type string is
 * mapped to one of the TYPE_ constants, or from a Parcel written by writeToParcel. Both parcel
 * methods handle the fields in the same order and end with the NtVideo array, which is unpacked
 * through NtVideo's own parcel code.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Данные и события для трансляции
 */
public class NtTrPost extends NtObject
{
	
	/**
	 * Integer codes kept in the type field. TYPE_NO_TYPE is the result for any type string that
	 * toIntType does not match.
	 */
	public final static int TYPE_NO_TYPE	= 0;
	public final static int TYPE_GOL		= 1;
	public final static int TYPE_YELLOW_CARD= 2;
	public final static int TYPE_RED_CARD	= 3;
	public final static int TYPE_SUBSTITUTION= 4;
	public final static int TYPE_PUCK		= 5;
	public final static int TYPE_PENALTY    = 6;
	public final static int TYPE_IMPORTANT  = 7;
	
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeInt(min);
		dest.writeInt(sec);
		dest.writeInt(type);
		dest.writeString(text);
		dest.writeLong(time);
		dest.writeInt(overtime);
		// A null videos array is written as an absent array, so the reading side gets null back
		// from readParcelableArray and leaves videos null.
		dest.writeParcelableArray(videos, 0);
	}
	
	public static final Parcelable.Creator<NtTrPost> CREATOR	= new Parcelable.Creator<NtTrPost>()
																{
																	public NtTrPost createFromParcel(Parcel source)
																	{
																		return new NtTrPost(source);
																	}
																	
																	public NtTrPost[] newArray(int size)
																	{
																		return new NtTrPost[size];
																	}
																};

	public NtTrPost() {}

	public NtTrPost(Parcel parcel)
	{
		id = parcel.readLong();
		min = parcel.readInt();
		sec = parcel.readInt();
		type = parcel.readInt();
		text = parcel.readString();
		time = parcel.readLong();
		overtime = parcel.readInt();
		// readParcelableArray returns a Parcelable[], which cannot be cast to NtVideo[] as a
		// whole, so the elements are cast and copied one by one.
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

	public NtTrPost(JSONObject o)
	{
		if(o != null)
		{
			id = o.optLong("id");
			min = o.optInt("min");
			sec = o.optInt("sec");
			// optString gives an empty string for a missing key, so toIntType always gets a
			// non-null string, and an absent type ends as TYPE_NO_TYPE.
			type = toIntType(o.optString("type"));
			text = o.optString("text");
			time = o.optLong("time");
			overtime = o.optInt("overtime");
			// isNull is true both for a missing key and for an explicit JSON null, so videos stays
			// null in either case.
			if(!o.isNull("videos"))
			{
				JSONArray videosArray = o.optJSONArray("videos");
				videos = new ru.syvovio.client.model.value.NtVideo[videosArray.length()];
				for(int i = 0; i < videosArray.length(); ++i)
				{
					// optJSONObject returns null for an element that is not an object, and the
					// NtVideo constructor then leaves that video's fields at their defaults.
					videos[i] = new ru.syvovio.client.model.value.NtVideo(videosArray.optJSONObject(i));
				}
			}
		}
	}
	
	/**
	 * Matches exact, case-sensitive strings, each key as spelled here. For example "RED_CARD"
	 * gives 3, while "red_card" or "" falls through every test and gives 0.
	 */
	private int toIntType(String type)
	{
		return type.equals("GOL") ? TYPE_GOL 
				 : type.equals("YELLOW_CARD") ? TYPE_YELLOW_CARD
				 : type.equals("RED_CARD") ? TYPE_RED_CARD
		         : type.equals("SUBSTITUION") ? TYPE_SUBSTITUTION
		         : type.equals("PUCK") ? TYPE_PUCK
		         : type.equals("PENALTY") ? TYPE_PENALTY
		         : type.equals("IMPORTANT") ? TYPE_IMPORTANT 
		        		 : TYPE_NO_TYPE;

	}
	
	public int min;
	public int sec;
	public int type;
	public String text;
	public long time;
	public int overtime;
	public NtVideo[] videos;
}
