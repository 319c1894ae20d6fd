/*
 * Groups a titled, linked list of news items parsed from JSON, building each entry of the
 * "newslist" array through NtNews.PARSER. It is parcelable, writing link, title and the news list
 * in that order and reading them back in the same order.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtNewsContainer extends NtObject {

  public static final Parser<NtNewsContainer> PARSER = new Parser<NtNewsContainer>() {
    @NonNull
    @Override
    public NtNewsContainer parseObject(@NonNull JSONObject jsonObject) {
      return new NtNewsContainer(jsonObject);
    }
  };

  /**
   * Parcelable
   */
  public static final Parcelable.Creator<NtNewsContainer> CREATOR = new Parcelable.Creator<NtNewsContainer>() {
    @Override
    public NtNewsContainer createFromParcel(Parcel in) {
      return new NtNewsContainer(in);
    }

    @Override
    public NtNewsContainer[] newArray(int size) {
      return new NtNewsContainer[size];
    }
  };

  private @Nullable String link;
  private @Nullable String title;
  private @NonNull ArrayList<NtNews> news;

  /**
   * Missing "title" or "link" keys leave those fields null.
   */
  public NtNewsContainer(@NonNull JSONObject jsonObject) {
    super(jsonObject);

    title = jsonObject.optString("title", null);
    link = jsonObject.optString("link", null);
    news = create(jsonObject.optJSONArray("newslist"), NtNews.PARSER);
  }

  /**
   * Reads link before title, the order writeToParcel uses, although the JSON constructor sets them
   * the other way round.
   */
  private NtNewsContainer(Parcel in) {
    super(in);
    link = in.readString();
    title = in.readString();
    news = in.createTypedArrayList(NtNews.CREATOR);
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
    dest.writeTypedList(news);
  }

  public @Nullable String getLink() {
    return link;
  }

  public @Nullable String getTitle() {
    return title;
  }

  public @NonNull ArrayList<NtNews> getNews() {
    return news;
  }
}
