/*
 * Models a photo gallery with its metadata, tags, photos and related news, built from JSON, from a
 * single photo, or from a Parcel. Nested objects and lists are parsed through the other models'
 * PARSER constants, so lists come back empty rather than null when their keys are missing.
 * parentScreenName is not read from JSON; an owner such as NtProgram sets it after construction,
 * and getScreenName derives the gallery's screen name from it.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtPhotoGallery extends NtObject implements ScreenNameHolder {
    public static final Parser<NtPhotoGallery> PARSER = NtPhotoGallery::new;

    public static final Parcelable.Creator<NtPhotoGallery> CREATOR = new Parcelable.Creator<NtPhotoGallery>() {
        @Override
        public NtPhotoGallery createFromParcel(Parcel source) {
            return new NtPhotoGallery(source);
        }

        @Override
        public NtPhotoGallery[] newArray(int size) {
            return new NtPhotoGallery[size];
        }
    };

    private long ts;

    private int photoCount;

    private String title;

    private String text;

    private String img;

    private String link;

    private String sharelink;

    private NtCenz r;

    private final ArrayList<NtTheme> tags;

    private final ArrayList<NtPhoto> photos;

    private final ArrayList<NtNews> relatedNews;

    private String parentScreenName;

    /**
     * Галерея, состоящая только из одной фотографии
     */
    public NtPhotoGallery(final NtPhoto photo) {
        super(new JSONObject());

        tags = new ArrayList<>();
        photos = new ArrayList<>();
        relatedNews = new ArrayList<>();

        photos.add(photo);
    }

    public NtPhotoGallery(JSONObject obj) {
        super(obj);

        ts = obj.optLong("ts");
        photoCount = obj.optInt("pcount");
        // Unlike img and link, title and text use optString without a fallback, so a missing key
        // gives an empty string rather than null.
        title = obj.optString("title");
        text  = obj.optString("txt");

        img  = obj.optString("img", null);
        if (img == null) {
            img = obj.optString("previewImg", null);
        }
        img = changeImgToFullsize(img);
        link = obj.optString("link", null);

        sharelink = obj.optString("sharelink", null);

        // A missing "r" object leaves r null, since create returns null for a null JSONObject.
        r = NtObject.create(obj.optJSONObject("r"), NtCenz.PARSER);

        tags = NtObject.create(obj.optJSONArray("tags"), NtTheme.PARSER);
        photos = NtObject.create(obj.optJSONArray("photos"), NtPhoto.PARSER);
        relatedNews = NtObject.create(obj.optJSONArray("related"), NtNews.PARSER);
    }

    /**
     * Reads in the same order writeToParcel writes, with parentScreenName last so the
     * owner-assigned name survives the round trip.
     */
    private NtPhotoGallery(Parcel in) {
        super(in);

        ts = in.readLong();
        photoCount = in.readInt();
        title = in.readString();
        text = in.readString();
        img = in.readString();
        link = in.readString();
        sharelink = in.readString();

        r = in.readParcelable(NtCenz.class.getClassLoader());

        tags = in.createTypedArrayList(NtTheme.CREATOR);
        photos = in.createTypedArrayList(NtPhoto.CREATOR);
        relatedNews = in.createTypedArrayList(NtNews.CREATOR);

        parentScreenName = in.readString();
    }

    /**
     * Removes every "_avg" occurrence from the URL, so ".../pic_avg.jpg" becomes ".../pic.jpg"; a
     * null URL stays null and a URL without "_avg" comes back unchanged.
     */
    private String changeImgToFullsize(final String previewUrl) {
        if (previewUrl == null) {
            return null;
        }

        return previewUrl.replace("_avg", "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeLong(ts);
        dest.writeInt(photoCount);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(img);
        dest.writeString(link);
        dest.writeString(sharelink);

        dest.writeParcelable(r, flags);

        dest.writeTypedList(tags);
        dest.writeTypedList(photos);
        dest.writeTypedList(relatedNews);

        dest.writeString(parentScreenName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTs() {
        return ts;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getSharelink() {
        return sharelink;
    }

    public NtCenz getR() {
        return r;
    }

    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    public ArrayList<NtPhoto> getPhotos() {
        return photos;
    }

    public ArrayList<NtNews> getRelatedNews() {
        return relatedNews;
    }

    /**
     * Returns an empty string until setParentScreenName supplies a non-null parent; a parent of
     * "Teleshow/Show" gives "Teleshow/Show/Gallery".
     */
    @Override
    public String getScreenName() {
        return parentScreenName == null ? "" : parentScreenName + "/Gallery";
    }

    public void setParentScreenName(final String parentScreenName) {
        this.parentScreenName = parentScreenName;
    }
}
