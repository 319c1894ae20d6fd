/*
 * Holds two related-content lists: news from "linked_news" and programs from "linked_programs",
 * each built from its JSON array with the element type's PARSER. Both lists are written to and
 * read from a Parcel in the same order, news first.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtLinked extends NtObject {
    public static final Parcelable.Creator<NtLinked> CREATOR = new Parcelable.Creator<NtLinked>() {
        @Override
        public NtLinked createFromParcel(Parcel in) {
            return new NtLinked(in);
        }

        @Override
        public NtLinked[] newArray(int size) {
            return new NtLinked[size];
        }
    };
    public static final Parser<NtLinked> PARSER = new Parser<NtLinked>() {
        @NonNull
        @Override
        public NtLinked parseObject(@NonNull JSONObject jsonObject) {
            return new NtLinked(jsonObject);
        }
    };
    @NonNull
    private ArrayList<NtNews> linkedNews;
    /**
     * The field is named linkedProgram but is filled from the JSON key "linked_programs".
     */
    @NonNull
    private ArrayList<NtProgram> linkedProgram;

    public NtLinked(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        linkedNews = create(jsonObject.optJSONArray("linked_news"), NtNews.PARSER);
        linkedProgram = create(jsonObject.optJSONArray("linked_programs"), NtProgram.PARSER);
    }

    protected NtLinked(Parcel in) {
        super(in);
        // Reading programs before news would decode the bytes with the wrong CREATOR, so this
        // order must match writeToParcel.
        linkedNews = in.createTypedArrayList(NtNews.CREATOR);
        linkedProgram = in.createTypedArrayList(NtProgram.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(linkedNews);
        dest.writeTypedList(linkedProgram);
    }

    @NonNull
    public ArrayList<NtNews> getLinkedNews() {
        return linkedNews;
    }

    @NonNull
    public ArrayList<NtProgram> getLinkedProgram() {
        return linkedProgram;
    }
}
