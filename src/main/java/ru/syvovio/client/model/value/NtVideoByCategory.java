/*
 * Groups videos into four lists: selected, popular, last and announce. The JSON constructor fills
 * each list from the key of the same name. A key that is missing, null or not an array leaves its
 * list null, because the JSONException from getJSONArray is caught and ignored. In the parcel form
 * the lists are always written and read in the order selected, popular, last, announce. That order
 * differs from the order the JSON keys are read, which has no effect on the result.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NtVideoByCategory extends NtObject
{
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Null lists are written as absent arrays and come back as null from readParcelableArray.
		dest.writeParcelableArray(selected, 0);
		dest.writeParcelableArray(popular, 0);
		dest.writeParcelableArray(last, 0);
		dest.writeParcelableArray(announce, 0);
	}

	public static final Parcelable.Creator<NtVideoByCategory> CREATOR	= new Parcelable.Creator<NtVideoByCategory>()
																		{
																			public NtVideoByCategory createFromParcel(Parcel source)
																			{
																				return new NtVideoByCategory(source);
																			}

																			public NtVideoByCategory[] newArray(int size)
																			{
																				return new NtVideoByCategory[size];
																			}
																		};

	public NtVideoByCategory() {}

	public NtVideoByCategory(Parcel parcel)
	{
		// Each of the four blocks reads the next array in write order and copies it element by
		// element, since readParcelableArray returns a Parcelable[] that cannot be cast to
		// NtVideo[] directly.
		Parcelable[] p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtVideo.class.getClassLoader());
		if (p != null)
		{
			selected = new ru.syvovio.client.model.value.NtVideo[p.length];
			for (int i = 0; i < p.length; ++i)
			{
				selected[i] = (ru.syvovio.client.model.value.NtVideo) p[i];
			}
		}
		p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtVideo.class.getClassLoader());
		if (p != null)
		{
			popular = new ru.syvovio.client.model.value.NtVideo[p.length];
			for (int i = 0; i < p.length; ++i)
			{
				popular[i] = (ru.syvovio.client.model.value.NtVideo) p[i];
			}
		}
		p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtVideo.class.getClassLoader());
		if (p != null)
		{
			last = new ru.syvovio.client.model.value.NtVideo[p.length];
			for (int i = 0; i < p.length; ++i)
			{
				last[i] = (ru.syvovio.client.model.value.NtVideo) p[i];
			}
		}
		p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtVideo.class.getClassLoader());
		if (p != null)
		{
			announce = new ru.syvovio.client.model.value.NtVideo[p.length];
			for (int i = 0; i < p.length; ++i)
			{
				announce[i] = (ru.syvovio.client.model.value.NtVideo) p[i];
			}
		}
	}

	public NtVideoByCategory(JSONObject o)
	{
		if(o != null)
		{
			if(!o.isNull("last"))
			{
				try
				{
					// getJSONArray throws if the value is not an array. The exception is thrown
					// before last is assigned, so last stays null and the other keys are still
					// processed.
					JSONArray videosArray = o.getJSONArray("last");
					last = new ru.syvovio.client.model.value.NtVideo[videosArray.length()];
					for(int i = 0; i < videosArray.length(); ++i)
					{
						// An element that is not a JSON object reaches the NtVideo constructor as
						// null, which leaves that video with default field values.
						last[i] = new ru.syvovio.client.model.value.NtVideo(videosArray.optJSONObject(i));
					}
				}
				catch(JSONException e)
				{
				
				}
			}
			if(!o.isNull("popular"))
			{
				try
				{
					// Same handling as "last": a value that is not an array leaves popular null.
					JSONArray videosArray = o.getJSONArray("popular");
					popular = new ru.syvovio.client.model.value.NtVideo[videosArray.length()];
					for(int i = 0; i < videosArray.length(); ++i)
					{
						popular[i] = new ru.syvovio.client.model.value.NtVideo(videosArray.optJSONObject(i));
					}
				}
				catch(JSONException e)
				{
				
				}
			}
			if(!o.isNull("selected"))
			{
				try
				{
					// Same handling as above for the selected list.
					JSONArray videosArray = o.getJSONArray("selected");
					selected = new ru.syvovio.client.model.value.NtVideo[videosArray.length()];
					for(int i = 0; i < videosArray.length(); ++i)
					{
						selected[i] = new ru.syvovio.client.model.value.NtVideo(videosArray.optJSONObject(i));
					}
				}
				catch(JSONException e)
				{
				
				}
			}
			if(!o.isNull("announce"))
			{
				try
				{
					// Same handling as above for the announce list.
					JSONArray videosArray = o.getJSONArray("announce");
					announce = new ru.syvovio.client.model.value.NtVideo[videosArray.length()];
					for(int i = 0; i < videosArray.length(); ++i)
					{
						announce[i] = new ru.syvovio.client.model.value.NtVideo(videosArray.optJSONObject(i));
					}
				}
				catch(JSONException e)
				{
				
				}
			}
		}
	}

	public NtVideo[] selected;
	public NtVideo[] popular;
	public NtVideo[] last;
	public NtVideo[] announce;
}
