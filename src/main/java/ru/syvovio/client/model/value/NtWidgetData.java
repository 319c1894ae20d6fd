/*
 * Bundles three lists for a widget: NtProgram schedule entries, NtTag themes and NtNews top news.
 * They are filled from the JSON keys "schedules", "themes" and "topnews", or from a Parcel.
 * writeToParcel and the parcel constructor both use the order shedules, themes, topnews.
 * getContentValues stores only the class name and the marshalled bytes, with no id column.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtWidgetData extends NtObject
{

    public NtWidgetData() {}

    public NtWidgetData(Parcel parcel)
    {
	    // Each array is read with the class loader of its own element type and copied element by
	    // element, because readParcelableArray returns a plain Parcelable[].
	    Parcelable[] p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtProgram.class.getClassLoader());
	    if (p != null)
	    {
		    shedules = new ru.syvovio.client.model.value.NtProgram[p.length];
		    for (int i = 0; i < p.length; ++i)
		    {
			    shedules[i] = (ru.syvovio.client.model.value.NtProgram) p[i];
		    }
	    }
	    p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtTag.class.getClassLoader());
	    if (p != null)
	    {
		    themes = new ru.syvovio.client.model.value.NtTag[p.length];
		    for (int i = 0; i < p.length; ++i)
		    {
			    themes[i] = (ru.syvovio.client.model.value.NtTag) p[i];
		    }
	    }
	    p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtNews.class.getClassLoader());
	    if (p != null)
	    {
		    topnews = new ru.syvovio.client.model.value.NtNews[p.length];
		    for (int i = 0; i < p.length; ++i)
		    {
			    topnews[i] = (ru.syvovio.client.model.value.NtNews) p[i];
		    }
	    }
    }

    public NtWidgetData(JSONObject o)
    {
    	if(o != null)
    	{
    		// The JSON key is "schedules", while the field is named shedules. A missing or null
    		// key leaves the field null.
    		if(!o.isNull("schedules"))
    		{
	    		JSONArray s = o.optJSONArray("schedules");
	    		shedules = new ru.syvovio.client.model.value.NtProgram[s.length()];
	    		for(int i = 0; i < s.length(); ++i)
	    		{
	    			// Elements that are not JSON objects are passed to the NtProgram constructor
	    			// as null.
	    			shedules[i] = new ru.syvovio.client.model.value.NtProgram(s.optJSONObject(i));
	    		}
    		}
    		// A missing or null "themes" key leaves themes null.
    		if(!o.isNull("themes"))
    		{
	    		JSONArray t = o.optJSONArray("themes");
	    		themes = new ru.syvovio.client.model.value.NtTag[t.length()];
	    		for(int i = 0; i < t.length(); ++i)
	    		{
	    			themes[i] = new ru.syvovio.client.model.value.NtTag(t.optJSONObject(i));
	    		}
    		}
    		// A missing or null "topnews" key leaves topnews null.
    		if(!o.isNull("topnews"))
    		{
	    		JSONArray tn = o.optJSONArray("topnews");
	    		topnews = new ru.syvovio.client.model.value.NtNews[tn.length()];
	    		for(int i = 0; i < tn.length(); ++i)
	    		{
	    			topnews[i] = new ru.syvovio.client.model.value.NtNews(tn.optJSONObject(i));
	    		}
    		}
    	}
    }

    @Override
    public int describeContents()
    {
	    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    	// This order must match the order in which the parcel constructor reads the arrays. Null
    	// arrays are written as absent and read back as null.
    	dest.writeParcelableArray(shedules, 0);
    	dest.writeParcelableArray(themes, 0);
    	dest.writeParcelableArray(topnews, 0);
    }

    @Override
    public ContentValues getContentValues()
    {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		// The 1 is only an initial capacity hint. Two entries are put below, and the map grows to
		// hold them.
		ContentValues cv = new ContentValues(1);
		cv.put("class_name", NtWidgetData.class.getName());
		byte[] bytes = parcel.marshall();
		cv.put("obj", bytes);
		parcel.recycle();
		return cv;
    }

    public NtProgram[] shedules;
    public NtTag[] themes;
    public NtNews[] topnews;

	public static final Parcelable.Creator<NtWidgetData> CREATOR	= new Parcelable.Creator<NtWidgetData>()
															        {
																        public NtWidgetData createFromParcel(Parcel source)
																        {
																	        return new NtWidgetData(source);
																        }

																        public NtWidgetData[] newArray(int size)
																        {
																	        return new NtWidgetData[size];
																        }
															        };
}
