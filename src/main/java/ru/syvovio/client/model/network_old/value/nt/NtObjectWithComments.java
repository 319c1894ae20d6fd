/*
 * Wraps one content item, either news or a news video chosen by eid, together with its comment
 * list and the content's timestamp, and carries all three through parcels. The parcel layout is
 * the base fields, an eid marker (-1 when there is no content), the content's parcel if present,
 * the typed comment list, then ts.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtObjectWithComments extends NtObject {

    public static final Parser<NtObjectWithComments> PARSER = new Parser<NtObjectWithComments>() {
        @Override
        public NtObjectWithComments parseObject(JSONObject obj) {
            return new NtObjectWithComments(obj);
        }
    };

    public static final Creator<NtObjectWithComments> CREATOR = new Creator<NtObjectWithComments>() {
        @Override
        public NtObjectWithComments createFromParcel(Parcel in) {
            return new NtObjectWithComments(in);
        }

        @Override
        public NtObjectWithComments[] newArray(final int size) {
            return new NtObjectWithComments[size];
        }
    };


    private NtObject content;
    private ArrayList<NtComment> comments = new ArrayList<>();

    private long ts;

    public NtObjectWithComments(JSONObject obj) {
        super(obj);

		// For any eid other than news or news video, content stays null and ts stays 0.
		final long eid = obj.optLong("eid");
        if (eid == EID_NEWS) {
            // news
            content = create(obj, NtNews.PARSER);
            this.ts = ((NtNews)content).getTs();

        } else if (eid == EID_NEWS_VIDEO) {
            // video
            content = create(obj, NtVideo.PARSER);
            this.ts = ((NtVideo)content).getTs();
        }

        // Comments are parsed whatever the eid, so a wrapper with no content can still carry
        // comments.
        this.comments = create(obj.optJSONArray("comments"), NtComment.PARSER);
    }

    protected NtObjectWithComments(Parcel in) {
        super(in);

        // For -1 or any other eid, no content parcel follows, so nothing more is read before the
        // comments.
        final long eid = in.readLong();
        if (eid == EID_NEWS) {
            content = in.readParcelable(NtNews.class.getClassLoader());

        } else if (eid == EID_NEWS_VIDEO) {
            content = in.readParcelable(NtVideo.class.getClassLoader());
        }

        this.comments = in.createTypedArrayList(NtComment.CREATOR);
		// Read last to match the order in writeToParcel.
		this.ts = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // -1 marks a missing content object
        if (content == null)
            dest.writeLong(-1L);

        else {
            // The content's own eid tells the reader which class loader to use for the parcel that
            // follows.
            dest.writeLong(content.getEid());
            dest.writeParcelable(content, 0);
        }

        dest.writeTypedList(comments);
		dest.writeLong(ts);
    }

    public NtObject getContent() {
        return content;
    }

    public ArrayList<NtComment> getComments() {
        return comments;
    }

	public long getTs() {
		return this.ts;
	}

    @Override
    public int describeContents() {
        return 0;
    }
}
