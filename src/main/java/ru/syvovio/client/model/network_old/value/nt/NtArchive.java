/*
 * Holds one page of a program archive: its link, title, a list of issues, the total issue count
 * and whether this page is the last, built from JSON or restored from a parcel. As a
 * ScreenNameHolder it builds its name from a parent screen name, which the caller supplies through
 * setParentScreenName, joined with the archive title.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtArchive extends NtObject implements ScreenNameHolder {

    public static final Parser<NtArchive> PARSER = NtArchive::new;

    public static final Parcelable.Creator<NtArchive> CREATOR = new Parcelable.Creator<NtArchive>() {
        public NtArchive createFromParcel(Parcel source) {
            return new NtArchive(source);
        }

        public NtArchive[] newArray(int size) {
            return new NtArchive[size];
        }
    };

    private final String link;
    private final String title;
    private final ArrayList<NtIssue> issues;
    private final int issueCount;
    private final boolean lastPage;
    private String parentScreenName;

    public NtArchive(JSONObject json) {
        super(json);
        // Without a fallback optString returns an empty string for a missing key, so link and
        // title are never null after JSON parsing.
        link = json.optString("link");
        title = json.optString("title");
        issues = create(json.optJSONArray("issues"), NtIssue.PARSER);
        issueCount = json.optInt("issue_count");
        // A missing last_page counts as true, so a response without the flag is treated as the
        // final page.
        lastPage = json.optBoolean("last_page", true);
    }

    protected NtArchive(Parcel in) {
        super(in);
        this.link = in.readString();
        this.title = in.readString();
        this.issues = in.createTypedArrayList(NtIssue.CREATOR);
        this.issueCount = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        this.lastPage = in.readInt() != 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeTypedList(issues);
        dest.writeInt(this.issueCount);
        dest.writeInt(this.lastPage ? 1 : 0);
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<NtIssue> getIssues() {
        return issues;
    }

    public int getIssueCount() {
        return issueCount;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getScreenName() {
        // A parent "Archive" and title "News" give "Archive/News"; if setParentScreenName was
        // never called, string concatenation puts "null" in front.
        return parentScreenName + "/" + title;
    }

    public void setParentScreenName(String parentScreenName) {
        this.parentScreenName = parentScreenName;
    }
}
