/*
 * Holds one photo parsed from JSON, built from a bare image URL, or rebuilt from a Parcel, with
 * only getters after construction. The JSON constructor accepts alternative key names for the
 * image and preview URLs, and writeToParcel appends the photo fields after the base id and eid in
 * the order the private Parcel constructor reads them back.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtPhoto extends NtObject {
    /**
     * Used with NtObject.create, which drops null objects, so the JSON constructor below is handed
     * a non-null object.
     */
    public static final Parser<NtPhoto> PARSER = new Parser<NtPhoto>() {
        @Override
        public NtPhoto parseObject(JSONObject obj) {
            return new NtPhoto(obj);
        }
    };

    public static final Parcelable.Creator<NtPhoto> CREATOR = new Parcelable.Creator<NtPhoto>() {
        @Override
        public NtPhoto createFromParcel(Parcel source) {
            return new NtPhoto(source);
        }

        @Override
        public NtPhoto[] newArray(int size) {
            return new NtPhoto[size];
        }
    };

    private int order;

    private String imageSource;

    private String imageAuthor;

    private String title;

    private String descr;

    private String img;

    private String preview;

    /**
     * Фотография только из ссылки на изображение,
     * превью совпадает с самим изображением
     */
    public NtPhoto(String img) {
        // An empty JSONObject gives id and eid of 0; every field other than img and preview stays
        // null or 0.
        super(new JSONObject());

        this.img = img;
        this.preview = img;
    }

    public NtPhoto(JSONObject obj) {
        super(obj);

        order = obj.optInt("order");
        imageSource = obj.optString("image_source", null);
        imageAuthor = obj.optString("image_author", null);
        title = obj.optString("title", null);
        descr = obj.optString("descr", null);

        // "img" wins when present; only when it is missing does "image" apply, and if both are
        // absent img stays null.
        img  = obj.optString("img", null);
        if (img == null) {
            img = obj.optString("image", null);
        }

        // Same fallback order for the preview: "preview", then "thumb", otherwise null.
        preview = obj.optString("preview", null);
        if (preview == null) {
            preview = obj.optString("thumb", null);
        }
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them after the base id and eid;
     * any mismatch shifts every later value.
     */
    private NtPhoto(Parcel in) {
        super(in);
        order = in.readInt();
        imageSource = in.readString();
        imageAuthor = in.readString();
        title = in.readString();
        descr = in.readString();
        img = in.readString();
        preview = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(order);
        dest.writeString(imageSource);
        dest.writeString(imageAuthor);
        dest.writeString(title);
        dest.writeString(descr);
        dest.writeString(img);
        dest.writeString(preview);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOrder() {
        return order;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getImageAuthor() {
        return imageAuthor;
    }

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getImg() {
        return img;
    }

    public String getPreview() {
        return preview;
    }
}
