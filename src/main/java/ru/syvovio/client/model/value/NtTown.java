/*
 * Holds one town's time-zone data, built from a JSON object or from a Parcel and written back with
 * writeToParcel. The parcel constructor reads id, mskDelta, name, zone and zoneDelta in exactly
 * the order writeToParcel writes them, so a new field must go at the same position in both
 * methods, or every later value is read from the wrong offset.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Список городов
 *
 */
public class NtTown extends NtObject
{
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeInt(mskDelta);
		dest.writeString(name);
		dest.writeString(zone);
		dest.writeInt(zoneDelta);
	}
	
	public static final Parcelable.Creator<NtTown> CREATOR	= new Parcelable.Creator<NtTown>()
															{
																public NtTown createFromParcel(Parcel source)
																{
																	return new NtTown(source);
																}
																
																public NtTown[] newArray(int size)
																{
																	return new NtTown[size];
																}
															};
	
	public NtTown()
	{	
	}
	
	public NtTown(Parcel parcel)
	{
		id = parcel.readLong();
		mskDelta = parcel.readInt();
		name = parcel.readString();
		zone = parcel.readString();
		zoneDelta = parcel.readInt();
	}
	
	public NtTown(JSONObject o)
	{
		if(o != null)
		{
			// The id comes from the "zone_id" key, not "id". Missing keys give 0 for numbers and
			// an empty string for text through the opt* getters.
			id = o.optLong("zone_id");
			mskDelta = o.optInt("msk_delta");
			name = o.optString("name");
			zone = o.optString("zone");
			zoneDelta = o.optInt("zone_delta");
		}
	}
	
	public int mskDelta;
	public String name;
	public String zone;
	public int zoneDelta;
}
