/*
 * Holds an archive page from server JSON: a link, a title, a list of issues parsed with
 * NtIssue.PARSER and a separate issue count. It can also pass between Android components as a
 * Parcel, and the Parcel constructor reads the fields in the order writeToParcel wrote them.
 */
package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtArchive extends NtObject {
    public static final Parser<NtArchive> PARSER = new Parser<NtArchive>() {
        @Override
        @NonNull
        public NtArchive parseObject(@NonNull final JSONObject jsonObject) {
            return new NtArchive(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtArchive> CREATOR = new Parcelable.Creator<NtArchive>() {
        @Override
        public NtArchive createFromParcel(final Parcel source) {
            return new NtArchive(source);
        }

        @Override
        public NtArchive[] newArray(final int size) {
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

    public NtArchive(@NonNull final JSONObject jsonObject){
        super(jsonObject);
        // The null fallback leaves link and title null when the keys are absent, rather than
        // setting them to an empty string.
        this.link = jsonObject.optString("link", null);
        this.title = jsonObject.optString("title", null);
        this.issues = create(jsonObject.optJSONArray("issues"), NtIssue.PARSER);
        // issueCount is read from issue_count and is never compared with issues.size(), so the two
        // values can differ. A missing key gives 0.
        this.issueCount = jsonObject.optInt("issue_count");
    }

    /**
     * Protected, so outside this package and its subclasses the only way to build one from a
     * Parcel is through CREATOR. Field order here mirrors writeToParcel: link, title, issues,
     * issueCount.
     */
    protected NtArchive(final Parcel in) {
        super(in);
        this.link = in.readString();
        this.title = in.readString();
        this.issues = in.createTypedArrayList(NtIssue.CREATOR);
        this.issueCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeTypedList(this.issues);
        dest.writeInt(this.issueCount);
    }

    @Nullable
    public String getLink() {
        return this.link;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @NonNull
    public ArrayList<NtIssue> getIssues() {
        return this.issues;
    }

    public int getIssueCount() {
        return this.issueCount;
    }
}
