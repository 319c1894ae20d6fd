/*
 * Describes a live stream: URLs for several protocols, ip, puids, two timestamps, access and ad
 * flags, a redirect flag and a region code r. It can be built from JSON, from a Parcel or with no
 * arguments. The JSON and no-argument constructors start from the same defaults: allowed true,
 * noads false, r R_ALL. writeToParcel and the Parcel constructor share one positional order,
 * ending with isBuildingStream.
 */
package ru.syvovio.client.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtLive extends NtObject {
	/**
	 * Region codes stored in r. The JSON strings "NONE", "ALL" and "RU" map to these values, and r
	 * is written to the Parcel as the raw int.
	 */
	public static final int R_NONE = 0;
	public static final int R_ALL = 1;
	public static final int R_RU = 2;

	public String hls;
	public String xhls;
	public String rtsp;
	public String rtmp;
	public String ip;
	public String puids;
	public long ts;
	public long rts;
	public boolean allowed;
	public boolean noads;
	public int r;
	public boolean useRedirectAPI;
	public boolean isBuildingStream;

	/**
	 * Defaults are assigned first, then every field is overwritten from the Parcel in
	 * writeToParcel's order.
	 */
	public NtLive(Parcel in) {
		hls = null;
		xhls = null;
		rtsp = null;
		rtmp = null;
		ip = null;
		puids = null;
		ts = 0l;
		rts = 0l;
		allowed = true;
		noads = false;
		r = R_ALL;

		id = in.readLong();
		hls = in.readString();
		xhls = in.readString();
		rtsp = in.readString();
		rtmp = in.readString();
		ip = in.readString();
		puids = in.readString();
		// Only 1 reads back as true here, while the later flags accept any non-zero value.
		// writeToParcel writes only 1 or 0, so both readings agree.
		useRedirectAPI = ((in.readInt() == 1) ? true : false);
		ts = in.readLong();
		rts = in.readLong();
		allowed = in.readInt() != 0;
		noads = in.readInt() != 0;
		r = in.readInt();
		isBuildingStream = in.readInt() != 0;
	}

	public NtLive() {
		hls = null;
		xhls = null;
		rtsp = null;
		rtmp = null;
		ip = null;
		puids = null;
		ts = 0l;
		rts = 0l;
		allowed = true;
		noads = false;
		r = R_ALL;
	}

	public NtLive(JSONObject object) {
		hls = null;
		xhls = null;
		rtsp = null;
		rtmp = null;
		ip = null;
		puids = null;
		ts = 0l;
		rts = 0l;
		allowed = true;
		noads = false;
		r = R_ALL;

		if (object != null) {
			hls = object.optString("hls");
			xhls = object.optString("xhls");
			rtsp = object.optString("rtsp");
			rtmp = object.optString("rtmp");
			ip = object.optString("ip");
			puids = object.optString("puids");
			useRedirectAPI = object.optBoolean("useRedirectAPI");
			ts = object.optLong("ts");
			rts = object.optLong("rts");
			// allowed keeps its default true when the key is absent or null; optBoolean alone
			// would give false in that case.
			if (!object.isNull("allowed")) {
				allowed = object.optBoolean("allowed");
			}
			noads = object.optBoolean("noads");
			// For example, "RU" sets r to 2 and "NONE" sets it to 0. A string that matches none of
			// the three, such as "EU", leaves r at R_ALL.
			if (!object.isNull("r")) {
				String rr = object.optString("r");
				if (rr.equals("ALL")) {
					r = R_ALL;
				} else if (rr.equals("RU")) {
					r = R_RU;
				} else if (rr.equals("NONE")) {
					r = R_NONE;
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(hls);
		out.writeString(xhls);
		out.writeString(rtsp);
		out.writeString(rtmp);
		out.writeString(ip);
		out.writeString(puids);
		// Booleans are written as 1 or 0 ints, in the same positions the Parcel constructor reads
		// them.
		out.writeInt(useRedirectAPI ? 1 : 0);
		out.writeLong(ts);
		out.writeLong(rts);
		out.writeInt(allowed ? 1 : 0);
		out.writeInt(noads ? 1 : 0);
		out.writeInt(r);
		out.writeInt(isBuildingStream ? 1 : 0);
	}

	public static final Parcelable.Creator<NtLive> CREATOR = new Parcelable.Creator<NtLive>() {
		@Override
		public NtLive createFromParcel(Parcel source) {
			return new NtLive(source);
		}

		@Override
		public NtLive[] newArray(int size) {
			return new NtLive[size];
		}
	};

}
