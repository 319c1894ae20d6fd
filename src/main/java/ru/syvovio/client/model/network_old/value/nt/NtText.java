/*
 * Holds a text article: a title, an optional lead video, and the article body as NtSmartText
 * parsed from the same JSON object. It also keeps a parent screen name, which the caller sets
 * rather than the JSON supplying it. getScreenName joins that parent name and the title into a
 * path.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtText extends NtObject implements ScreenNameHolder {
    public static final Parser<NtText> PARSER = NtText::new;

    public static final Parcelable.Creator<NtText> CREATOR = new Parcelable.Creator<NtText>() {
        @Override
        public NtText createFromParcel(Parcel in) {
            return new NtText(in);
        }

        @Override
        public NtText[] newArray(int size) {
            return new NtText[size];
        }
    };

    private final String title;
    private final NtVideo video;
    private final NtSmartText smartText;
    private String parentScreenName;

    public NtText(JSONObject obj) {
        super(obj);
        // optString without a fallback gives an empty string when "title" is missing.
        title = obj.optString("title");
        video = create(obj.optJSONObject("video"), NtVideo.PARSER);
        // The whole article object goes to NtSmartText, which reads both its media lists and its
        // text fragments from it.
        smartText = create(obj, NtSmartText.PARSER);
    }

    public NtText(Parcel in) {
        super(in);

        title = in.readString();
        video = in.readParcelable(NtVideo.class.getClassLoader());
        smartText = in.readParcelable(NtSmartText.class.getClassLoader());
        // parentScreenName is parcelled, so a value set through the setter survives the round
        // trip.
        parentScreenName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeParcelable(video, 0);
        dest.writeParcelable(smartText, 0);
        dest.writeString(parentScreenName);
    }

    public String getTitle() {
        return title;
    }

    public NtSmartText getSmartText() {
        return smartText;
    }

    public NtVideo getVideo() {
        return video;
    }

    @Override
    public String getScreenName() {
        // For example, parent "Teleshow/News" and title "Weather" give "Teleshow/News/Weather".
        // Without a setter call, Java string concatenation makes the prefix the text "null".
        return parentScreenName + "/" + title;
    }

  public void setParentScreenName(String parentScreenName) {
    this.parentScreenName = parentScreenName;
  }
}
