/*
 * Bundles three lists for a widget: programs, themes and news items, each parsed from its own JSON
 * array and carried through a Parcel in a fixed order. All three fields are final and set once in
 * either constructor.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtWidgetData
        extends NtObject {

    public static final Parser<NtWidgetData> PARSER = new Parser<NtWidgetData>() {
        @Override
        public NtWidgetData parseObject(JSONObject jsonObject) {
            return new NtWidgetData(jsonObject);
        }
    };

    private final ArrayList<NtProgram> schedules;
    private final ArrayList<NtTheme> themes;
    private final ArrayList<NtNews> news;

    public NtWidgetData(final JSONObject jsonObject) {
        super(jsonObject);
        // Each array is converted by the inherited create helper with the matching element PARSER.
        this.schedules = create(jsonObject.optJSONArray("schedules"), NtProgram.PARSER);
        this.themes = create(jsonObject.optJSONArray("themes"), NtTheme.PARSER);
        // The news list comes from the "topnews" key, not "news".
        this.news = create(jsonObject.optJSONArray("topnews"), NtNews.PARSER);
    }

    /**
     * Reads schedules, themes and news in that order, matching writeToParcel. Each list uses its
     * element type's CREATOR, so swapping two lines would decode one type's data with another
     * type's creator.
     */
    protected NtWidgetData(Parcel in) {
        super(in);
        schedules = in.createTypedArrayList(NtProgram.CREATOR);
        themes = in.createTypedArrayList(NtTheme.CREATOR);
        news = in.createTypedArrayList(NtNews.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(schedules);
        dest.writeTypedList(themes);
        dest.writeTypedList(news);
    }

    public ArrayList<NtProgram> getSchedules() {
        return schedules;
    }

    public ArrayList<NtTheme> getThemes() {
        return themes;
    }

    public ArrayList<NtNews> getNews() {
        return news;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NtWidgetData> CREATOR = new Creator<NtWidgetData>() {
        @Override
        public NtWidgetData createFromParcel(Parcel source) {
            return new NtWidgetData(source);
        }

        @Override
        public NtWidgetData[] newArray(int size) {
            return new NtWidgetData[size];
        }
    };
}
