/*
 * Carries the news and programs linked to an item, parsed from the "linked_news" and
 * "linked_programs" arrays and passed between Android components as a Parcelable. The parcel
 * methods hold the two lists in a fixed order: news first, then programs.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtLinked extends NtObject {
    public static final Parser<NtLinked> PARSER = new Parser<NtLinked>() {
        @Override
        public NtLinked parseObject(JSONObject jsonObject) {
            return new NtLinked(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtLinked> CREATOR = new Parcelable.Creator<NtLinked>() {
        @Override
        public NtLinked createFromParcel(Parcel source) {
            return new NtLinked(source);
        }

        @Override
        public NtLinked[] newArray(int size) {
            return new NtLinked[size];
        }
    };


    private ArrayList<NtNews> linkedNews;
    private ArrayList<NtProgram> linkedProgram;

    /**
     * Each array goes through its element class's PARSER via the inherited create helper.
     */
    public NtLinked(JSONObject object) {
        super(object);
        linkedNews = create(object.optJSONArray("linked_news"), NtNews.PARSER);
        linkedProgram = create(object.optJSONArray("linked_programs"), NtProgram.PARSER);

    }

    /**
     * News is read before programs, matching writeToParcel. Swapping only one side would read one
     * typed list with the other's creator.
     */
    protected NtLinked(Parcel in) {
        super(in);
        this.linkedNews = in.createTypedArrayList(NtNews.CREATOR);
        this.linkedProgram = in.createTypedArrayList(NtProgram.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.linkedNews);
        dest.writeTypedList(this.linkedProgram);
    }

    public ArrayList<NtNews> getLinkedNews() {
        return linkedNews;
    }

    public ArrayList<NtProgram> getLinkedProgram() {
        return linkedProgram;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
