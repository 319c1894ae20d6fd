/*
 * Turns an article body made of string fragments into an ordered list of typed items (text, image,
 * video, gallery, VK value, card) for display. The JSON constructor first parses the referenced
 * media lists and reads the fragments. processItems then walks the fragments once, replacing each
 * tag fragment with the media object found by id and keeping plain text. Afterwards the helper
 * lists are cleared, so only items carries the content. The parcel path writes the item list with
 * a type tag before each payload and reads it back the same way.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtSmartText extends NtObject {
    /**
     * PARSER passes the same object as both content and source, so the media lists and the
     * fragments come from one JSON object.
     */
    public static final Parser<NtSmartText> PARSER = obj -> new NtSmartText(obj, obj);

    public static final Parcelable.Creator<NtSmartText> CREATOR = new Parcelable.Creator<NtSmartText>() {
        @Override
        public NtSmartText createFromParcel(Parcel in) {
            return new NtSmartText(in);
        }

        @Override
        public NtSmartText[] newArray(int size) {
            return new NtSmartText[size];
        }
    };

    private ArrayList<NtVideo> videos;
    private ArrayList<NtPhotoGallery> photoGallerys;
    private ArrayList<NtPhoto> photoList;
    private ArrayList<String> txt;
    private ArrayList<NtNews> cards;

    /**
     * Prefixes that mark tag fragments. Each tag is read as prefix, value, then ">", for example
     * "<id_photo 42>".
     */
    private static final String ID_GALS = "<id_gal ";
    private static final String ID_IMG = "<img ";
    private static final String ID_PHOTO = "<id_photo ";
    private static final String ID_VK = "<id_vk ";
    private static final String ID_VIDEO = "<id_video ";
    private static final String ID_CARD = "<id_card ";

    /**
     * The ordered result. Each pair holds the item kind and a payload whose class follows from the
     * kind: a String for TEXT and VK, and a Parcelable model for the others.
     */
    private ArrayList<Pair<ItemType, Object>> items;

    /**
     * content supplies the media lists and obj the fragments. The lists must be assigned before
     * processItems runs, because it looks ids up in them.
     */
    public NtSmartText(JSONObject content, JSONObject obj) {
        super(obj);

        videos = create(content.optJSONArray("video_list"), NtVideo.PARSER);
        photoGallerys = create(content.optJSONArray("photo_gallery_list"), NtPhotoGallery.PARSER);
        photoList = create(content.optJSONArray("photo_list"), NtPhoto.PARSER);
        cards = create(content.optJSONArray("card_list"), NtNews.PARSER);

        // Fragments are taken from "txt", or from "txts" when "txt" is absent or not an array.
        JSONArray txts = obj.optJSONArray("txt");
        if (txts == null) {
            txts = obj.optJSONArray("txts");
        }
        txt = parseTxts(txts);

        items = new ArrayList<Pair<ItemType, Object>>();
        processItems();

        // Once items is built, the source lists are dropped. writeToParcel then writes them as
        // null lists, and the parcel constructor reads them back as null.
        videos = null;
        photoGallerys = null;
        txt = null;
        photoList = null;
        cards = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private NtSmartText(Parcel in) {
        super(in);
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        photoGallerys = in.createTypedArrayList(NtPhotoGallery.CREATOR);
        txt = in.createStringArrayList();
        photoList = in.createTypedArrayList(NtPhoto.CREATOR);
        cards = in.createTypedArrayList(NtNews.CREATOR);
        // The media lists and fragments are read first because writeToParcel writes them before
        // the items.
        items = readParcelableItems(in);
    }

    /**
     * Stores each element through optString. A null array yields an empty list, so processItems
     * then produces no items.
     */
    private ArrayList<String> parseTxts(JSONArray jsonArray) {
        ArrayList<String> res = new ArrayList<String>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                res.add(jsonArray.optString(i));
            }
        }
        return res;
    }

    /**
     * Worked example: fragments ["Hello", "<id_video 7>", "<id_card 3>", "<b>"], with video 7
     * present and no card 3, produce [(TEXT, "Hello"), (VIDEO, video 7)]. The missing card is
     * dropped by addItem and the unknown tag by the last branch.
     */
    private void processItems() {
        for (String txt : this.txt) {
            if (txt.startsWith(ID_PHOTO)) {
                // An id that Long.parseLong cannot read throws NumberFormatException out of the
                // constructor.
                long photoId = Long.parseLong(extractId(txt, ID_PHOTO));
                NtPhoto photo = findPhoto(photoId);
                addItem(ItemType.IMAGE, photo);
            } else if (txt.startsWith(ID_VIDEO)) {
                long videoId = Long.parseLong(extractId(txt, ID_VIDEO));
                NtVideo video = findVideo(videoId);
                addItem(ItemType.VIDEO, video);
            } else if (txt.startsWith(ID_GALS)) {
                long photoGalleryId = Long.parseLong(extractId(txt, ID_GALS));
                NtPhotoGallery photoGallery = findGals(photoGalleryId);
                // Galleries are skipped both when the id is not found and when the gallery has no
                // photos.
                if (photoGallery != null && !photoGallery.getPhotos().isEmpty()) {
                  addItem(ItemType.PHOTO_GALLERY, photoGallery);
                }
            } else if (txt.startsWith(ID_IMG)) {
                // Here the tag value is used directly as an image URL, not looked up by id.
                String url = extractId(txt, ID_IMG);
                NtPhoto photo = new NtPhoto(url);
                addItem(ItemType.IMAGE, photo);
            } else if (txt.startsWith(ID_VK)) {
                // Spaces in the VK value become underscores, so "<id_vk -1 2>" gives "-1_2".
                String url = extractId(txt, ID_VK).replace(' ', '_');
                addItem(ItemType.VK, url);
            } else if (txt.startsWith(ID_CARD)) {
                long cardId = Long.parseLong(extractId(txt, ID_CARD));
                NtNews card = findCard(cardId);
                addItem(ItemType.CARD, card);
            } else if (!txt.startsWith("<")) {
                processTextItem(txt);
            }
        }
    }

    private void processTextItem(String item) {
        // Texts of 50000 characters or more become several TEXT items. The regex also accepts "<br
        // />" and whitespace between the two tags, and the separators themselves are removed from
        // the parts.
        final int maxTextLength = 50000;

        if (item.length() < maxTextLength) {
            addItem(ItemType.TEXT, item);
        } else {
            // very long texts are split on double line breaks
            String[] splitted = item.split("<br\\s*/>\\s*<br\\s*/>");
            L.i("text is too long (" + item.length() + " symbols), splitted on " + splitted.length + " parts");
            for (String textPart : splitted) {
                addItem(ItemType.TEXT, textPart);
            }
        }
    }

    /**
     * Returns the text between the prefix and the first ">" of the fragment, so "<id_card 15>"
     * gives "15". The fragment must contain ">" after the prefix.
     */
    private String extractId(String s, String partId) {
        return s.substring(partId.length(), s.indexOf(">"));
    }

    private void addItem(ItemType type, Object obj) {
        // Null payloads come from failed lookups and are skipped, so items never holds null.
        if (obj == null) return;
        items.add(new Pair<ItemType, Object>(type, obj));
    }

    /**
     * Linear scan by id, as in the other find methods. If ids repeat, the first match wins, and
     * null means not found.
     */
    private NtPhoto findPhoto(long id) {
        for (NtPhoto photo : photoList) {
            if (photo.getId() == id) return photo;
        }
        return null;
    }

    private NtVideo findVideo(long id) {
        for (NtVideo video : videos) {
            if (video.getId() == id) return video;
        }
        return null;
    }

    private NtPhotoGallery findGals(long id) {
        for (NtPhotoGallery photoGallery : photoGallerys) {
            if (photoGallery.getId() == id) return photoGallery;
        }
        return null;
    }

    private NtNews findCard(long id) {
        for (NtNews card : cards) {
            if (card.getId() == id) return card;
        }
        return null;
    }

    public ArrayList<Pair<ItemType, Object>> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the parcel constructor: media lists, text fragments,
        // then items.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(videos);
        dest.writeTypedList(photoGallerys);
        dest.writeStringList(txt);
        dest.writeTypedList(photoList);
        dest.writeTypedList(cards);
        writeParcelableItems(dest);
    }

    /**
     * Writes the item count, then for each item its type followed by its payload. VK items write
     * their value as a string, like text.
     */
    private void writeParcelableItems(Parcel dest) {
        final int count = items.size();
        dest.writeInt(count);
        for (int i = 0; i < count; ++i) {
            final Pair<ItemType, Object> pair = items.get(i);
            dest.writeSerializable(pair.first);
            final Object obj = pair.second;
            switch (pair.first) {
                case PHOTO_GALLERY:
                case IMAGE:
                case VIDEO:
                case CARD: {
                    // writeParcelable also writes the class name, which lets readParcelable
                    // recreate the model with the class loader given on the read side.
                    dest.writeParcelable((Parcelable) obj, 0);
                    break;
                }
                case VK:
                case TEXT: {
                    dest.writeString((String) obj);
                    break;
                }
            }
        }
    }

    private ArrayList<Pair<ItemType, Object>> readParcelableItems(Parcel in) {
        final int count = in.readInt();
        // Assigns the field as well as returning it, and the constructor stores the same list
        // again.
        items = new ArrayList<Pair<ItemType, Object>>(count);

        for (int i = 0; i < count; ++i) {
            // VK shares the TEXT case below, so its string value is read back from the
            // parcel.
            final ItemType type = (ItemType) in.readSerializable();
            Object obj = null;
            switch (type) {
                case PHOTO_GALLERY: {
                    obj = in.readParcelable(NtPhotoGallery.class.getClassLoader());
                    break;
                }
                case IMAGE: {
                    obj = in.readParcelable(NtPhoto.class.getClassLoader());
                    break;
                }
                case VIDEO: {
                    obj = in.readParcelable(NtVideo.class.getClassLoader());
                    break;
                }
                case CARD: {
                    obj = in.readParcelable(NtNews.class.getClassLoader());
                    break;
                }
                case VK:
                case TEXT: {
                    obj = in.readString();
                    break;
                }
            }
            // Items whose payload reads back as null are skipped, matching addItem's rule.
            if (obj != null) {
                items.add(new Pair<ItemType, Object>(type, obj));
            }
        }
        return items;
    }


    public enum ItemType {
        PHOTO_GALLERY,
        VK,
        IMAGE,
        VIDEO,
        TEXT,
        CARD
    }

}
