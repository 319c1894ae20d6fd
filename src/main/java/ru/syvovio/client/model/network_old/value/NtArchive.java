/*
 * Represents an archive: an optional link and title, a list of NtIssue items built through
 * NtIssue.PARSER, and an issue count. The count is taken as the server sends it and is stored
 * separately from the list, so issueCount need not equal issues.size(). JSON parsing fills all
 * four fields, and the Parcel constructor and writeToParcel round-trip them in one fixed order.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtArchive extends NtObject {

    public static final NtObject.Parser<NtArchive> PARSER = new Parser<NtArchive>() {
        @NonNull
        @Override
        public NtArchive parseObject(@NonNull JSONObject jsonObject) {
            return new NtArchive(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtArchive> CREATOR = new Parcelable.Creator<NtArchive>() {
        @Override
        public NtArchive createFromParcel(Parcel source) {
            return new NtArchive(source);
        }

        @Override
        public NtArchive[] newArray(int size) {
            return new NtArchive[size];
        }
    };

    @Nullable
    private String link;
    @Nullable
    private String title;
    @NonNull
    private ArrayList<NtIssue> issues;
    private int issueCount;

    public NtArchive(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        link = jsonObject.optString("link", null);
        title = jsonObject.optString("title", null);
        issues = create(jsonObject.optJSONArray("issues"), NtIssue.PARSER);
        // A missing "issue_count" gives 0, even when the issues list has entries.
        issueCount = jsonObject.optInt("issue_count");
    }

    protected NtArchive(Parcel in) {
        super(in);

        link = in.readString();
        title = in.readString();
        // Must follow writeToParcel exactly: link, title, issues, then issueCount.
        issues = in.createTypedArrayList(NtIssue.CREATOR);
        issueCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(link);
        dest.writeString(title);
        dest.writeTypedList(issues);
        dest.writeInt(issueCount);
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    public ArrayList<NtIssue> getIssues() {
        return issues;
    }

    public int getIssueCount() {
        return issueCount;
    }

}
