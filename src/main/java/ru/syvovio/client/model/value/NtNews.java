/*
 * Builds a news item from a server JSON object, copies it through an Android Parcel and packs it
 * into ContentValues for storage. The JSON constructor fills the scalar fields first and then the
 * nested parts: theme, tr, text blocks, tags, videos, related items and photo galleries, each only
 * when its key is present and not null. Related items are parsed into reduced NtNews instances
 * without text, so isFull tells a complete article from a list entry. writeToParcel and the Parcel
 * constructor must keep the same field order, and getContentValues uses writeToParcel to produce
 * the stored bytes.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtNews extends NtObject {

    public int cc = 0;
    public int vc = 0;
    public long ts = 0;
    public String img = null;
    public String imgAuthor = null;
    public String imgSource = null;
    public String link = null;
    public String lead = null;
    public String title = null;
    /**
     * Defaults to true only for instances built without JSON; the JSON constructor overwrites it
     * through optBoolean, which yields false when the key is missing.
     */
    public boolean showImage = true;
    public boolean translation;
    public boolean sportRubric;
    public boolean isCommented;
    public String shareLink = null;
    public boolean mainVideo = false;
    public NtCenz r = null;
    public NtTag theme = null;
    /**
     * Holds the raw "tags" value when the server sends it as something other than an array; in
     * that case tags stays null.
     */
    public String tagsString;
    public NtTr tr = null;
    public String[] txt = null;//полный текст набора содержит html
    public NtTag[] tags = null;
    public NtNews [] relNews = null;
    public NtVideo [] videoList = null;
    public NtPhotoGallery[] photoGalleryList = null;

    /**
     * A null object leaves every field at its default. Missing keys give 0, false or an empty
     * string through the opt getters, while the array fields stay null unless their key holds a
     * non-null value.
     */
    public NtNews(JSONObject o){
        if (o != null){
            id = o.optLong("id");
            cc = o.optInt("cc");
            vc = o.optInt("vc");
            ts = o.optLong("ts");
            // isNull is true for a missing key as well as for a JSON null, so an item without
            // "img" takes its picture from "previewImg" instead.
            if(o.isNull("img"))
                img = o.optString("previewImg");
            else
                img = o.optString("img");
            imgAuthor = o.optString("image_author");
            imgSource = o.optString("image_source");
            link = o.optString("link");
            lead = o.optString("lead");
            title = o.optString("title");
            showImage = o.optBoolean("showImage");
            shareLink = o.optString("sharelink");
            mainVideo = o.optBoolean("main_video");
            translation =  o.optBoolean("translation");
            sportRubric = o.optBoolean("sport_rubric");
            isCommented = o.optBoolean("is_commented");
            // Unlike theme and tr, r is created even when "r" is absent, in which case NtCenz
            // receives null.
            r = new NtCenz(o.optJSONObject("r"));

            JSONObject obj = o.optJSONObject("theme");
            if (obj != null)
                theme = new NtTag(obj);

            obj = o.optJSONObject("tr");
            if (obj != null)
                tr = new NtTr(obj);

            // Each text block is passed through parseTxt before being stored.
            if (!o.isNull("txt")){
                JSONArray a = o.optJSONArray("txt");
                txt = new String[a.length()];
                for (int i = 0; i < a.length(); ++i)
                    txt[i] = parseTxt(a.optString(i));
            }

            if (!o.isNull("tags")) {
                try {
                    // getJSONArray throws when "tags" holds a non-array value such as a plain
                    // string; the catch then keeps that value in tagsString.
                    JSONArray a = o.getJSONArray("tags");
                    tags = new NtTag[a.length()];
                    for (int i = 0; i < a.length(); ++i)
                        tags[i] = new NtTag(a.optJSONObject(i));
                } catch (Exception ex) {
                    tagsString = o.optString("tags");
                }
            }

            if (!o.isNull("video_list")){
                JSONArray a = o.optJSONArray("video_list");
                videoList = new NtVideo[a.length()];
                for (int i = 0; i < a.length(); ++i){
                    videoList[i] = new NtVideo(a.optJSONObject(i));
                }
            }

            if (!o.isNull("rel_news")){
                JSONArray a = o.optJSONArray("rel_news");
                relNews = new NtNews[a.length()];
                for (int i = 0; i < a.length(); ++i){
                    // Related items go through the reduced parser below, so their txt stays null
                    // and isFull returns false for them; a null entry in the array stays a null
                    // slot.
                    relNews[i] = parseRelatedNews(a.optJSONObject(i));
                }
            }

            if (!o.isNull("photo_gallery_list")){
                JSONArray a = o.optJSONArray("photo_gallery_list");
                photoGalleryList = new NtPhotoGallery[a.length()];
                for (int i = 0; i < a.length(); ++i){
                    photoGalleryList[i] = new NtPhotoGallery(a.optJSONObject(i));
                }
            }
        }
    }

    public NtNews() {
    }

    public NtNews(Cursor c, boolean favorite){
        this();
    }

    private String parseTxt(String txt) {
        if (txt.startsWith("<id_gal")) {
        }

        return txt;
    }

    /**
     * Copies only id, cc, vc, ts, img, link, title and r. Unlike the main constructor it reads
     * "img" directly with no "previewImg" fallback, and it returns null for a null entry.
     */
    private NtNews parseRelatedNews(JSONObject o){
        NtNews retObj = null;
        if (o != null){
            retObj = new NtNews();
            retObj.id = o.optLong("id");
            retObj.cc = o.optInt("cc");
            retObj.vc = o.optInt("vc");
            retObj.ts = o.optLong("ts");
            retObj.img = o.optString("img");
            retObj.link = o.optString("link");
            retObj.title = o.optString("title");
            retObj.r = new NtCenz(o.optJSONObject("r"));
        }
        return retObj;
    }

    public static final Parcelable.Creator<NtNews> CREATOR = new Parcelable.Creator<NtNews>() {
        public NtNews createFromParcel(Parcel parcel) {
            return new NtNews(parcel);
        }

        public NtNews[] newArray(int size) {
            return new NtNews[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added on one side
     * must be added at the same position on the other, or every later read is shifted.
     */
    public NtNews(Parcel parcel) {
        id = parcel.readLong();
        cc = parcel.readInt();
        vc = parcel.readInt();
        ts = parcel.readLong();
        img = parcel.readString();
        imgAuthor = parcel.readString();
        imgSource = parcel.readString();
        link = parcel.readString();
        lead = parcel.readString();
        title = parcel.readString();
        showImage = parcel.readInt() != 0;
        shareLink = parcel.readString();
        mainVideo = parcel.readInt() != 0;
        translation = parcel.readInt() != 0;
        sportRubric = parcel.readInt() != 0;
        isCommented = parcel.readInt() != 0;
        r = (NtCenz) parcel.readParcelable(NtCenz.class.getClassLoader());
        theme = (NtTag) parcel.readParcelable(NtTag.class.getClassLoader());
        tr = (NtTr) parcel.readParcelable(NtTr.class.getClassLoader());
        // A count of 0 leaves txt null, so an empty text array that is written out comes back as
        // null, and isFull then returns false.
        int len = parcel.readInt();
        if (len > 0) {
            txt = new String[len];
            for (int i = 0; i < len; ++i) {
                txt[i] = parcel.readString();
            }
        }

        // readParcelableArray returns null when the writer passed a null array, so each optional
        // list keeps its null after a round trip.
        Parcelable[] arr = parcel.readParcelableArray(NtTag.class.getClassLoader());
        if (arr != null) {
            tags = new NtTag[arr.length];
            for (int i = 0; i < arr.length; ++i) {
                tags[i] = (NtTag) arr[i];
            }
        }

        arr = parcel.readParcelableArray(NtNews.class.getClassLoader());
        if (arr != null){
            relNews = new NtNews[arr.length];
            for (int i = 0; i < arr.length; ++i){
                relNews[i] = (NtNews)arr[i];
            }
        }

        arr = parcel.readParcelableArray(NtVideo.class.getClassLoader());
        if (arr != null){
            videoList = new NtVideo[arr.length];
            for (int i = 0; i < arr.length; ++i){
                videoList[i] = (NtVideo)arr[i];
            }
        }

        arr = parcel.readParcelableArray(NtPhotoGallery.class.getClassLoader());
        if (arr != null){
            photoGalleryList = new NtPhotoGallery[arr.length];
            for (int i = 0; i < arr.length; ++i){
                photoGalleryList[i] = (NtPhotoGallery)arr[i];
            }
        }

        try{
        tagsString = parcel.readString();
        } catch (Exception ex){

        }

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(cc);
        parcel.writeInt(vc);
        parcel.writeLong(ts);
        parcel.writeString(img);
        parcel.writeString(imgAuthor);
        parcel.writeString(imgSource);
        parcel.writeString(link);
        parcel.writeString(lead);
        parcel.writeString(title);
        parcel.writeInt(showImage ? 1 : 0);
        parcel.writeString(shareLink);
        parcel.writeInt(mainVideo ? 1 : 0);
        parcel.writeInt(translation ? 1 : 0);
        parcel.writeInt(sportRubric ? 1 : 0);
        parcel.writeInt(isCommented ? 1 : 0);
        // writeParcelable records a null reference too, so a missing theme or tr reads back as
        // null.
        parcel.writeParcelable(r, 0);
        parcel.writeParcelable(theme, 0);
        parcel.writeParcelable(tr, 0);
        // The count is written even for null text, so the reader always knows how many strings
        // follow.
        parcel.writeInt(txt == null ? 0 : txt.length);
        if (txt != null) {
            for (int k = 0; k < txt.length; ++k) {
                parcel.writeString(txt[k]);
            }
        }
        parcel.writeParcelableArray(tags, 0);
        parcel.writeParcelableArray(relNews, 0);
        parcel.writeParcelableArray(videoList, 0);
        parcel.writeParcelableArray(photoGalleryList, 0);
        parcel.writeString(tagsString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only for an item whose JSON carried "txt" or whose parcel held at least one text block.
     */
    public boolean isFull(){
        return txt != null;
    }

    /**
     * Returns the first video flagged main, or null when the list is null, empty or has no main
     * entry.
     */
    public NtVideo getMainVideo(){
        NtVideo retObj = null;
        if (videoList != null && videoList.length >= 1){
            for (NtVideo v:videoList) {
                if (v.main){
                    retObj = v;
                    break;
                }
            }
        }
        return retObj;
    }

    /**
     * Collects the videos not flagged main in list order. Returns null rather than an empty list
     * when there are none, so callers must check for null.
     */
    public List<NtVideo> getNoMainVideo(){
        List<NtVideo> retObj = null;
        if (videoList != null && videoList.length != 0){
            for (NtVideo v : videoList) {
                if (!v.main) {
                    if (retObj == null) {
                        retObj = new ArrayList<NtVideo>();
                    }
                    retObj.add(v);
                }
            }
        }
        return retObj;
    }

    @Override
    public ContentValues getContentValues() {
        // Marshals the whole object into a byte array for the "obj" column and repeats ts, id and
        // link as plain columns. The Parcel is recycled only after marshall has copied its bytes.
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        ContentValues value = new ContentValues();
        value.put("class_name", NtNews.class.getName());
        value.put("obj", p.marshall());
        value.put("ts", ts);
        value.put("id", id);
        value.put("link", link);
        p.recycle();
        return value;
    }

    @Override
    public int getFavoriteType(){
        // Overrides the base method, which throws; news items report favorite type 1.
        return 1;
    }
}
