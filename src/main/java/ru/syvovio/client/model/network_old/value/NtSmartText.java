/*
 * Turns an article body into an ordered list of typed display items. The constructor reads the
 * embedded media lists (videos, galleries, blog messages, photos and cards) and the text lines.
 * processItems then walks the lines in order, resolving each tag line by id against those lists
 * and keeping plain lines as text. Afterwards the source lists are cleared, and only items holds
 * the content. In a Parcel, items are stored as a count followed by a type tag and a type-specific
 * payload for each item.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.network_old.JsonUtil;

public class NtSmartText extends NtObject {

    public static final Parser<NtSmartText> PARSER = new Parser<NtSmartText>() {
        @NonNull
        @Override
        public NtSmartText parseObject(@NonNull JSONObject jsonObject) {
            return new NtSmartText(jsonObject, jsonObject);
        }
    };

    public static final Parcelable.Creator<NtSmartText> CREATOR = new Parcelable.Creator<NtSmartText>() {
        @Override
        public NtSmartText createFromParcel(Parcel source) {
            return new NtSmartText(source);
        }

        @Override
        public NtSmartText[] newArray(int size) {
            return new NtSmartText[size];
        }
    };
    /**
     * Prefixes of the tag lines found in the text; each tag carries an id or link between the
     * prefix and the first ">", as in "<id_video 7>".
     */
    private static final String ID_VIDEO = "<id_video ";
    private static final String ID_GALS = "<id_gal ";
    private static final String ID_PHOTO = "<id_photo ";
    private static final String ID_IMG = "<img ";
    private static final String ID_BLOG = "<id_blog ";
    private static final String ID_CARD = "<id_card ";
    private static final String ID_TWEET = "<id_tweet ";
    private static final String ID_INSTAGRAM = "<id_instagram ";

    private ArrayList<NtVideo> videos;
    private ArrayList<NtPhotoGallery> photoGallerys;
    private ArrayList<NtBlog> blogs;
    private ArrayList<String> txt;
    private ArrayList<NtPhoto> photoList;
    private ArrayList<NtNews> cards;

    /**
     * The Object in each pair depends on its ItemType: a Parcelable model for galleries, videos,
     * blogs, images and cards, a Long for tweets, and a String for text and Instagram links.
     */
    @NonNull
    private ArrayList<Pair<ItemType, Object>> items;

    /**
     * Media lists come from jsonObjectWithContent, while the base fields and text lines come from
     * jsonObjectWithText; PARSER passes the same object for both.
     */
    public NtSmartText(@NonNull JSONObject jsonObjectWithContent, @NonNull JSONObject jsonObjectWithText) {
        super(jsonObjectWithText);
        videos = create(jsonObjectWithContent.optJSONArray("video_list"), NtVideo.PARSER);
        photoGallerys = create(jsonObjectWithContent.optJSONArray("photo_gallery_list"), NtPhotoGallery.PARSER);
        blogs = create(jsonObjectWithContent.optJSONArray("blog_message_list"), NtBlog.PARSER);
        photoList = create(jsonObjectWithContent.optJSONArray("photo_list"), NtPhoto.PARSER);
        cards = create(jsonObjectWithContent.optJSONArray("card_list"), NtNews.PARSER);

        // Text lines are read from "txt", and from "txts" only when "txt" is absent or not an
        // array.
        JSONArray jsonArray = jsonObjectWithText.optJSONArray("txt");
        if (jsonArray == null) {
            jsonArray = jsonObjectWithText.optJSONArray("txts");
        }
        txt = JsonUtil.parseTxts(jsonArray);

        items = new ArrayList<>();

        // processItems has to run after every list is set, because its lookups search them; once
        // it returns, the lists are set to null.
        processItems();

        videos = null;
        photoGallerys = null;
        blogs = null;
        txt = null;
        photoList = null;
        cards = null;
    }

    private NtSmartText(Parcel in) {
        super(in);
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.photoGallerys = in.createTypedArrayList(NtPhotoGallery.CREATOR);
        this.blogs = in.createTypedArrayList(NtBlog.CREATOR);
        this.txt = in.createStringArrayList();
        this.photoList = in.createTypedArrayList(NtPhoto.CREATOR);
        this.cards = in.createTypedArrayList(NtNews.CREATOR);
        this.items = readParcelableItems(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six source lists are written before the items, in the order the Parcel constructor
        // reads them; for an object built from JSON they are null, so each is written as a null
        // marker and read back as null.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.photoGallerys);
        dest.writeTypedList(this.blogs);
        dest.writeStringList(this.txt);
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.cards);
        writeParcelableItems(dest);
    }

    /**
     * Each line matches at most one branch, tested in this order. An unresolved photo, video, blog
     * or card id yields null and is dropped, and a gallery is kept only if it is found and has
     * photos. Tweet ids are kept as numbers, "<img " links become new NtPhoto objects, and
     * Instagram links stay strings. Other lines starting with "<" are skipped, and every remaining
     * line becomes TEXT.
     */
    private void processItems() {
        for (String s : txt) {
            if (s.startsWith(ID_PHOTO)) {
                NtPhoto photo = findPhoto(Long.valueOf(extractId(s, ID_PHOTO)));
                addItem(ItemType.IMAGE, photo);
            } else if (s.startsWith(ID_VIDEO)) {
                NtVideo video = findVideo(Long.valueOf(extractId(s, ID_VIDEO)));
                addItem(ItemType.VIDEO, video);
            } else if (s.startsWith(ID_GALS)) {
                NtPhotoGallery photoGallery = findGals(Long.valueOf(extractId(s, ID_GALS)));
                if (photoGallery != null && !photoGallery.getPhotos().isEmpty()) {
                    addItem(ItemType.PHOTO_GALLERY, photoGallery);
                }
            } else if (s.startsWith(ID_TWEET)) {
                long tweetId = Long.valueOf(extractId(s, ID_TWEET));
                addItem(ItemType.TWEET, tweetId);
            } else if (s.startsWith(ID_IMG)) {
                String imgLink = extractId(s, ID_IMG);
                NtPhoto photo = new NtPhoto(imgLink);
                addItem(ItemType.IMAGE, photo);
            } else if (s.startsWith(ID_INSTAGRAM)) {
                String instagramLink = extractId(s, ID_INSTAGRAM);
                addItem(ItemType.INSTAGRAM, instagramLink);
            } else if (s.startsWith(ID_BLOG)) {
                NtBlog blog = findBlog(Long.valueOf(extractId(s, ID_BLOG)));
                addItem(ItemType.BLOG, blog);
            } else if (s.startsWith(ID_CARD)) {
                NtNews card = findCard(Long.valueOf(extractId(s, ID_CARD)));
                addItem(ItemType.CARD, card);
            } else if (!s.startsWith("<")) {
                addItem(ItemType.TEXT, s);
            }
        }
    }

    /**
     * Returns the text between the prefix and the first ">"; for "<id_photo 42>" the prefix is 10
     * characters and ">" is at index 12, giving "42". Without ">", indexOf returns -1 and
     * substring throws, and a non-numeric id makes the caller's Long.valueOf throw
     * NumberFormatException.
     */
    private String extractId(String source, String id) {
        return source.substring(id.length(), source.indexOf(">"));
    }

    /**
     * Skipping null here is how unresolved references drop out of items.
     */
    private void addItem(ItemType type, Object o) {
        if (o != null) {
            items.add(new Pair<>(type, o));
        }
    }

    /**
     * Linear search that returns the first blog with a matching id, or null; findPhoto, findVideo,
     * findGals and findCard do the same on their own lists.
     */
    @Nullable
    private NtBlog findBlog(long id) {
        NtBlog blog = null;

        for (NtBlog item : blogs) {
            if (item.getId() == id) {
                blog = item;
                break;
            }
        }

        return blog;
    }

    @Nullable
    private NtPhoto findPhoto(long id) {
        NtPhoto photo = null;

        for (NtPhoto item : photoList) {
            if (item.getId() == id) {
                photo = item;
                break;
            }
        }

        return photo;
    }

    @Nullable
    private NtVideo findVideo(long id) {
        NtVideo video = null;

        for (NtVideo item : videos) {
            if (item.getId() == id) {
                video = item;
                break;
            }
        }

        return video;
    }

    private NtPhotoGallery findGals(long id) {
        NtPhotoGallery video = null;

        for (NtPhotoGallery item : photoGallerys) {
            if (item.getId() == id) {
                video = item;
                break;
            }
        }

        return video;
    }

    @Nullable
    private NtNews findCard(long id) {
        NtNews card = null;

        for (NtNews item : cards) {
            if (item.getId() == id) {
                card = item;
                break;
            }
        }

        return card;
    }

    @NonNull
    public ArrayList<Pair<ItemType, Object>> getItems() {
        return items;
    }

    /**
     * For each item, the ItemType is written as a Serializable, followed by the payload in the
     * form its type selects; readParcelableItems must read exactly this layout.
     */
    private void writeParcelableItems(Parcel dest) {
        dest.writeInt(items.size());
        for (Pair<ItemType, Object> pair : items) {
            dest.writeSerializable(pair.first);

            Object second = pair.second;
            switch (pair.first) {
                case PHOTO_GALLERY:
                case VIDEO:
                case BLOG:
                case IMAGE:
                case CARD:
                    dest.writeParcelable((Parcelable) second, 0);
                    break;
                case TWEET:
                    dest.writeLong((Long) second);
                    break;
                case TEXT:
                case INSTAGRAM:
                    dest.writeString((String) second);
                    break;
            }
        }
    }

    /**
     * Mirrors writeParcelableItems, picking the class loader by type so nested models are rebuilt;
     * a payload read back as null is skipped, so the list can end up shorter than size.
     */
    private ArrayList<Pair<ItemType, Object>> readParcelableItems(Parcel in) {
        int size = in.readInt();
        this.items = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            ItemType itemType = (ItemType) in.readSerializable();
            Object second = null;
            switch (itemType) {
                case PHOTO_GALLERY:
                    second = in.readParcelable(NtPhotoGallery.class.getClassLoader());
                    break;
                case VIDEO:
                    second = in.readParcelable(NtVideo.class.getClassLoader());
                    break;
                case BLOG:
                    second = in.readParcelable(NtBlog.class.getClassLoader());
                    break;
                case IMAGE:
                    second = in.readParcelable(NtPhoto.class.getClassLoader());
                    break;
                case CARD:
                    second = in.readParcelable(NtNews.class.getClassLoader());
                    break;
                case TWEET:
                    second = in.readLong();
                    break;
                case TEXT:
                case INSTAGRAM:
                    second = in.readString();
                    break;
            }
            if (second != null) {
                items.add(new Pair<>(itemType, second));
            }
        }

        return items;
    }

    /**
     * Written with writeSerializable, which stores an enum by name, so reordering these constants
     * does not change how parcels decode.
     */
    public enum ItemType {

        PHOTO_GALLERY,
        TWEET,
        INSTAGRAM,
        IMAGE,
        VIDEO,
        BLOG,
        TEXT,
        CARD
    }
}
