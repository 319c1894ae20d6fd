/*
 * Holds one video's metadata (flags, counters, image, stream and share links, rating, tags,
 * subtitles). It is built from JSON, restored from a Parcel, written to a Parcel, and packed into
 * ContentValues as marshalled parcel bytes. The constructor first reads the full layout and, on a
 * BadParcelableException, rewinds to where the object began and reads again in lite mode, which
 * skips puids. The trailing subtitles and hd_video strings are read inside a try, so a failure
 * there is only logged.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

/**
 *
 *  Видео
 *
 */
public class NtVideo extends NtObject
{

	/**
	 * Counters and flags start at zero or false, and most object fields are set to null
	 * explicitly. statLink, puids, hd_video and subtitles are not assigned here and keep Java's
	 * null default.
	 */
	public NtVideo()
	{
		main = false;
	    noads = false;
	    ts = 0;
	    vc = 0;
	    cc = 0;
	    tt = 0;
	    img = null;
	    title = null;
	    videoSource = null;
	    link = null;
	    preview = null;
	    video = null;
	    hi_video = null;
	    txt = null;
	    shareLink = null;
	    r = null;
	    tags = null;
	}

	public NtVideo(Parcel parcel)
	{
		// The offset where this object's bytes start is saved so that the second attempt reads the
		// same bytes from the beginning.
		int start = parcel.dataPosition();
		try {
			unserialise(parcel);			
		} catch (BadParcelableException e) {
			// Пробуем прочитать объект старой версии
			L.e(e);
			// The retry starts again from the position where the object began.
			parcel.setDataPosition(start);
			// The lite read differs only in not reading puids, so every later field shifts back by
			// one string.
			unserialise(parcel, true);
		}
	}

	public NtVideo(JSONObject o)
	{
		if(o != null)
		{
			// The id is read with optInt here, while the parcel side writes and reads it as a
			// long.
			id = o.optInt("id");
			tt = o.optInt("tt");
			video = o.optString("video");
			hi_video = o.optString("hi_video");
			hd_video = o.optString("hd_video");
			main = o.optBoolean("main");
			noads = o.optBoolean("noads");
			ts = o.optLong("ts");
			vc = o.optInt("vc");			
			cc = o.optInt("cc");			
			img = o.optString("img");
			title = o.optString("title");
			videoSource = o.optString("video_source");
			link = o.optString("link");
			preview = o.optString("preview");				
			txt = o.optString("txt");
			shareLink = o.optString("sharelink");
			statLink = o.optString("statlink");
			puids = o.optString("puids");
			// r is always given an NtCenz, even when "r" is missing, because optJSONObject then
			// passes null to its constructor.
			r = new NtCenz(o.optJSONObject("r"));
			
			if(!o.isNull("tags"))
			{
				JSONArray tagsArray = o.optJSONArray("tags");
				tags = new NtTag[tagsArray.length()];
				for(int i = 0; i < tagsArray.length(); ++i)
				{
					tags[i] = new NtTag(tagsArray.optJSONObject(i));
				}
			}
			// An empty or missing share link is replaced by a fixed site prefix followed by the
			// id, so id 42 gives a link ending in /video/42.
			if(shareLink == null || shareLink.length()==0)
				shareLink = "http://www.syvovio.ru/video/"+String.valueOf(id);
			
			// Unlike most strings here, which get an empty string from optString, subtitles stays
			// null when the key is missing or null.
			if(!o.isNull("subtitles")) {
				subtitles = o.optString("subtitles");	
			}
		}
	}
	
	private void unserialise(Parcel parcel) {
		unserialise(parcel, false);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. With lite set, puids is not read
	 * and keeps its previous value.
	 */
	private void unserialise(Parcel parcel, boolean lite) {
		id = parcel.readLong();
		main = parcel.readInt() != 0;
		noads = parcel.readInt() != 0;
		ts = parcel.readLong();
		vc = parcel.readInt();
		cc = parcel.readInt();
		tt = parcel.readInt();
		img = parcel.readString();
		title = parcel.readString();
		videoSource = parcel.readString();
		link = parcel.readString();
		preview = parcel.readString();
		video = parcel.readString();
		hi_video = parcel.readString();
		txt = parcel.readString();
		shareLink = parcel.readString();
		statLink = parcel.readString();
		if (!lite) {
			puids = parcel.readString();
		}
		// The NtCenz and NtTag class loaders are passed so the nested parcelables can be
		// recreated.
		r =  parcel.readParcelable(ru.syvovio.client.model.value.NtCenz.class.getClassLoader());
		Parcelable[] p = parcel.readParcelableArray(ru.syvovio.client.model.value.NtTag.class.getClassLoader());
		if (p != null)
		{
			tags = new ru.syvovio.client.model.value.NtTag[p.length];
			for (int i = 0; i < p.length; ++i)
			{
				tags[i] = (ru.syvovio.client.model.value.NtTag) p[i];
			}
		}
		// Any exception while reading these last two strings is logged and swallowed, and the
		// fields keep whatever they held before.
		try {
			subtitles = parcel.readString();	
			hd_video = parcel.readString();
		} catch (Exception e) {
			L.e(e);
		}		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must stay in step with unserialise, including puids before r and
		// subtitles and hd_video at the end.
		dest.writeLong(id);
		// Booleans are stored as the ints 1 and 0, and unserialise treats any non-zero value as
		// true.
		dest.writeInt(main ? 0x01 : 0x00);
		dest.writeInt(noads ? 0x01 : 0x00);
		dest.writeLong(ts);
		dest.writeInt(vc);
		dest.writeInt(cc);
		dest.writeInt(tt);
		dest.writeString(img);
		dest.writeString(title);
		dest.writeString(videoSource);
		dest.writeString(link);
		dest.writeString(preview);
		dest.writeString(video);
		dest.writeString(hi_video);		
		dest.writeString(txt);
		dest.writeString(shareLink);
		dest.writeString(statLink);
		dest.writeString(puids);
		dest.writeParcelable(r, 0);
		dest.writeParcelableArray(tags, 0);
		dest.writeString(subtitles);
		dest.writeString(hd_video);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public ContentValues getContentValues()
	{
		// The whole object is marshalled into the "obj" column next to its class name, with ts and
		// id copied into their own columns. The parcel is recycled only after marshall has
		// produced the byte array.
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		ContentValues cv = new ContentValues();
		cv.put("class_name", NtVideo.class.getName());
		byte[] bytes = parcel.marshall();
		cv.put("obj", bytes);
		cv.put("ts", ts);
		cv.put("id", id);
		parcel.recycle();
		return cv;
	}

	@Override
	public int getFavoriteType()
	{
		return 0;
	}

	public static final Parcelable.Creator<NtVideo> CREATOR	= new Parcelable.Creator<NtVideo>()
															{
																public NtVideo createFromParcel(Parcel source)
																{
																	return new NtVideo(source);
																}

																public NtVideo[] newArray(int size)
																{
																	return new NtVideo[size];
																}
															};

	public boolean	main;
	public boolean	noads;
	public long	ts;
	public int	vc;
	public int	cc;
	public int tt;
	public String	img;
	public String	title;
	public String	videoSource;
	public String	link;
	public String	preview;
	public String	video;
	public String	hi_video;
	public String	hd_video;	
	public String	txt;
	public String	shareLink;
	public String	statLink;
	public String	puids;
	public NtCenz	r;	
	public NtTag[] tags;
	public String subtitles;	
	
}
