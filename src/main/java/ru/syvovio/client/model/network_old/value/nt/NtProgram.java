/*
 * Models a TV program built from server JSON or a Parcel: scalar fields, an announce, media lists,
 * tags, genre ids, social links and a list of typed menu sections. The JSON constructor forces eid
 * to EID_PROGRAM, maps the "st" and menu "type" strings to enums, and parses each menu's "data"
 * with the parser for its section type, handing every section this program's screen name as its
 * parent. writeToParcel and the Parcel constructor must list fields in the same order, including
 * the menu count followed by one type and value per entry.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtProgram extends NtObject implements ScreenNameHolder {
    /**
     * Genre ids that isSerial and isMovie look for among the ids collected from the "genres"
     * array.
     */
    public static final long GENRE_ID_SERIAL = -1;
    public static final long GENRE_ID_MOVIE = -2;

    public static final Parser<NtProgram> PARSER = NtProgram::new;

    public static final Parcelable.Creator<NtProgram> CREATOR = new Parcelable.Creator<NtProgram>() {
        public NtProgram createFromParcel(Parcel parcel) {
            return new NtProgram(parcel);
        }

        public NtProgram[] newArray(int size) {
            return new NtProgram[size];
        }
    };

    /**
     * Broadcast status parsed from "st" by parseTelecastType; unrecognized or missing values
     * become NONE.
     */
    public enum Type {
        NONE,   // статус не указан
        LAST,   // последний
        NEXT,   // следующий
        OFF,    // без трансляции
        AIR     // текущий эфир
    }

    private final long ts;
    private final long programId;
    private final boolean isSerial;

    private String title;

    private String link;

    private String img;

    private final String txt;

    private String shareLink;

    private final ArrayList<NtVideo> posters;

    private final ArrayList<NtVideo> videos;

    private String previewImg;

    private Type st;

    private final NtAnnounce announce;

    private final List<Long> genreIds;

    private final boolean promoted;

    private final boolean archived;

    private final String outtime;

    private final ArrayList<NtTheme> tags;

    private final ArrayList<NtSocialNetwork> socials;

    /**
     * Each pair holds a section type and its parsed NtObject; values must be Parcelable because
     * writeToParcel casts them to Parcelable.
     */
    private final ArrayList<Pair<MenusType, Object>> menus;

    private String shortcat;

    private final String stream;

    private final String annotation;

    private NtCenz r;

    /**
     * Тип телепередачи в том виде, в каком его отдаёт сервер
     */
    private final String type;

    /**
     * liveTitle and showAirButton are never read from JSON; they are set only through their
     * setters and are kept across parceling.
     */
    private String liveTitle;

    private boolean showAirButton;

    public NtProgram(JSONObject object) {
        super(object);
        // The eid is overwritten with EID_PROGRAM whatever the JSON held, so equals compares
        // programs as the program kind.
        eid = EID_PROGRAM;
        link = object.optString("link");
        title = object.optString("title");
        txt = object.optString("txt");
        type = object.optString("type");
        // optString without a fallback returns an empty string for a missing key, so the fallback
        // to "previewImg" tests isEmpty rather than null; an empty "img" value falls back as well.
        img = object.optString("img");
        if (img.isEmpty()) {
            img = object.optString("previewImg");
        }

        // Preview uses "preview" first and otherwise "previewImg", so when only "previewImg"
        // exists img and previewImg hold the same URL.
        previewImg = object.optString("preview");
        if (previewImg.isEmpty()) {
            previewImg = object.optString("previewImg");
        }

        outtime = object.optString("outtime");
        shareLink = object.optString("sharelink");
        shortcat = object.optString("shortcat");
        stream = object.optString("Stream");
        annotation = object.optString("annotation");
        promoted = object.optBoolean("promoted");
        archived = object.optBoolean("archived");
        ts = object.optLong("ts");
        programId = object.optLong("program_id");
        // Defaults to false when missing; isSerial() can still report true through a serial genre
        // id.
        isSerial = object.optBoolean("isSerial", false);

        // A missing "st" yields an empty string, which parseTelecastType maps to NONE.
        st = parseTelecastType(object.optString("st"));

        r = NtObject.create(object.optJSONObject("r"), NtCenz.PARSER);

        // title is assigned above, before this loop, because getScreenName builds "Teleshow/" +
        // title for each section's parent name; with title "Evening" a gallery section's screen
        // name becomes "Teleshow/Evening/Gallery".
        JSONArray menus = object.optJSONArray("menus");
        this.menus = new ArrayList<>();
        if (menus != null) {
            for (int i = 0; i < menus.length(); ++i) {
                JSONObject item = menus.optJSONObject(i);
                if (item != null) {
                    String type = item.optString("type");
                    long id = item.optLong("id", 0);
                    // Items whose type string parseMenusType does not know, including a missing
                    // "type", are skipped.
                    MenusType mt = parseMenusType(type);
                    if (mt == null) {
                        continue;
                    }

                    NtObject object2 = null;
                    switch (mt) {
                        case VIDEO_GALLERY:
                            object2 = NtObject.create(item.optJSONObject("data"), NtVideoGallery.PARSER);
                            // A section whose "data" is missing or not an object is dropped, since
                            // create returns null for it.
                            if (object2 == null) {
                                continue;
                            }
                            ((NtVideoGallery)object2).setParentScreenName(getScreenName());
                            break;
                        case PHOTO_GALLERY:
                            object2 = NtObject.create(item.optJSONObject("data"), NtPhotoGallery.PARSER);
                            if (object2 == null) {
                                continue;
                            }
                            ((NtPhotoGallery)object2).setParentScreenName(getScreenName());
                            break;
                        case TEXT:
                        case ABOUT:
                        case PROMO:
                            object2 = NtObject.create(item.optJSONObject("data"), NtText.PARSER);
                            if (object2 == null) {
                                continue;
                            }
                            // Text-like sections take their id from the menu item's "id" rather
                            // than from the data object; a missing item id sets it to 0.
                            object2.id = id;
                            ((NtText)object2).setParentScreenName(getScreenName());
                            break;
                        case ARCHIVE:
                            object2 = NtObject.create(item.optJSONObject("data"), NtArchive.PARSER);
                            if (object2 == null) {
                                continue;
                            }
                            ((NtArchive)object2).setParentScreenName(getScreenName());
                            break;
                        case FACES:
                            object2 = NtObject.create(item.optJSONObject("data"), NtFaceContainer.PARSER);
                            if (object2 == null) {
                                continue;
                            }
                            ((NtFaceContainer)object2).setParentScreenName(getScreenName());
                            break;
                        case NEWS:
                            object2 = NtObject.create(item.optJSONObject("data"), NtNewsContainer.PARSER);
                            if (object2 == null) {
                                continue;
                            }
                            ((NtNewsContainer)object2).setParentScreenName(getScreenName());
                            break;
                    }

                    if (object2 != null) {
                        Pair<MenusType, Object> pair = new Pair<>(mt, object2);
                        this.menus.add(pair);
                    }
                }
            }
        }

        JSONObject announce = object.optJSONObject("announce");
        this.announce = NtObject.create(announce, NtAnnounce.PARSER);

        // Both "video" and "posters" are parsed as NtVideo lists and are never null, since create
        // returns an empty list for a missing array; announce likewise stays null when "announce"
        // is absent.
        videos = NtObject.create(object.optJSONArray("video"), NtVideo.PARSER);
        posters = NtObject.create(object.optJSONArray("posters"), NtVideo.PARSER);
        tags = NtObject.create(object.optJSONArray("tags"), NtTheme.PARSER);

        // Only genre entries that are JSON objects with an "id" key contribute, so
        // [{"id":-1},{},"x"] gives the list [-1] and isSerial returns true.
        JSONArray genres = object.optJSONArray("genres");
        this.genreIds = new ArrayList<>();
        if (genres != null) {
            for (int i = 0; i < genres.length(); ++i) {
                JSONObject genre = genres.optJSONObject(i);
                if (genre != null && genre.has("id")) {
                    this.genreIds.add(genre.optLong("id"));
                }
            }
        }

        // "socials" is an object keyed by network name; each key with an object value becomes one
        // NtSocialNetwork carrying that key, in the order keys() yields them, and non-object
        // values are ignored.
        JSONObject socials = object.optJSONObject("socials");
        this.socials = new ArrayList<>();
        if (socials != null) {
            Iterator<String> iterator = socials.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject obj = socials.optJSONObject(key);
                if (obj != null) {
                    this.socials.add(new NtSocialNetwork(obj, key));
                }
            }
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; reordering either side without the
     * other shifts every later value. Menu values are read with NtObject's class loader.
     */
    protected NtProgram(Parcel in) {
        super(in);
        title = in.readString();
        liveTitle = in.readString();
        link = in.readString();
        img = in.readString();
        previewImg = in.readString();
        outtime = in.readString();
        txt = in.readString();
        shareLink = in.readString();
        shortcat = in.readString();
        stream = in.readString();
        annotation = in.readString();
        type = in.readString();
        this.announce = in.readParcelable(NtAnnounce.class.getClassLoader());
        this.r = in.readParcelable(NtCenz.class.getClassLoader());
        this.st = (Type) in.readSerializable();
        this.posters = in.createTypedArrayList(NtVideo.CREATOR);
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.promoted = in.readByte() != 0;
        this.archived = in.readByte() != 0;
        this.showAirButton = in.readByte() != 0;
        this.ts = in.readLong();
        this.programId = in.readLong();
        this.isSerial = in.readByte() != 0;
        this.genreIds = new ArrayList<>();
        // genreIds is created empty and filled in place by readList with the boxed longs that
        // writeList stored.
        in.readList(this.genreIds, null);

        this.tags = in.createTypedArrayList(NtTheme.CREATOR);
        this.socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);


        // Each menu entry is written as its type followed by its parcelable value.
        int menuCount = in.readInt();
        this.menus = new ArrayList<>();
        for (int i = 0; i < menuCount; ++i) {
            MenusType mt = (MenusType) in.readSerializable();
            Object value = in.readParcelable(NtObject.class.getClassLoader());
            this.menus.add(new Pair<>(mt, value));
        }
    }

    /**
     * Returns program_id when it is non-zero, otherwise the base id: id 5 with program_id 42 gives
     * 42, and program_id 0 gives 5. equals and hashCode in NtObject read the id field directly,
     * not this getter.
     */
    public long getId() {
        if (getProgramId() != 0) {
            return getProgramId();
        }

        return super.getId();
    }

    public ArrayList<NtVideo> getPosters() {
        return posters;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public NtAnnounce getAnnounce() {
        return announce;
    }

    public NtCenz getR() {
        return r;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public boolean isArchived() {
        return archived;
    }

    public long getTs() {
        return ts;
    }

    public Type getSt() {
        return st;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getTxt() {
        return txt;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShortcat() {
        return shortcat;
    }

    public void setShortcat(String shortcat) {
        this.shortcat = shortcat;
    }

    public String getStream() {
        return stream;
    }

    public String getAnnotation() {
        return annotation;
    }

    public String getType() {
        return type;
    }

    public ArrayList<NtSocialNetwork> getSocials() {
        return socials;
    }

    public long getProgramId() {
        return programId;
    }

    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setShowAirButton(boolean showAirButton) {
        this.showAirButton = showAirButton;
    }

    public boolean isShowAirButton() {
        return showAirButton;
    }

    public void setLiveTitle(String _liveTitle) {
        liveTitle = _liveTitle; // Название отдаваемой трансляции
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public ArrayList<Pair<MenusType, Object>> getMenus() {
        return menus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.liveTitle);
        dest.writeString(this.link);
        dest.writeString(this.img);
        dest.writeString(this.previewImg);
        dest.writeString(this.outtime);
        dest.writeString(this.txt);
        dest.writeString(this.shareLink);
        dest.writeString(this.shortcat);
        dest.writeString(this.stream);
        dest.writeString(this.annotation);
        dest.writeString(this.type);
        // announce and r may be null here; writeParcelable records that, and readParcelable in the
        // constructor returns null for them.
        dest.writeParcelable(this.announce, 0);
        dest.writeParcelable(this.r, 0);
        // st travels as a Serializable enum and is read back with a cast to Type; after JSON
        // parsing it is never null, since parseTelecastType always returns a value.
        dest.writeSerializable(this.st);
        dest.writeTypedList(this.posters);
        dest.writeTypedList(this.videos);
        dest.writeByte(this.promoted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.archived ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showAirButton ? (byte) 1 : (byte) 0);
        dest.writeLong(this.ts);
        dest.writeLong(this.programId);
        dest.writeByte(this.isSerial ? (byte) 1 : (byte) 0);
        dest.writeList(this.genreIds);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.socials);
        // The count precedes the pairs so the reader knows how many to consume; values stored by
        // the JSON constructor are all NtObject subclasses, which satisfy the Parcelable cast.
        dest.writeInt(this.menus.size());
        for (Pair<MenusType, Object> pair : this.menus) {
            dest.writeSerializable(pair.first);
            dest.writeParcelable((Parcelable) pair.second, flags);
        }
    }

    /**
     * Depends only on title, so it changes if setTitle is called later, while sections parsed
     * earlier keep the parent name they were given.
     */
    @Override
    public String getScreenName() {
        return "Teleshow/" + title;
    }

    /**
     * True if the "isSerial" flag was set or the genre list contains GENRE_ID_SERIAL; isMovie has
     * no flag and checks only GENRE_ID_MOVIE.
     */
    public boolean isSerial() {
        return isSerial || genreIds.contains(GENRE_ID_SERIAL);
    }

    public boolean isMovie() {
        return genreIds.contains(GENRE_ID_MOVIE);
    }

    /**
     * Matching is exact and case-sensitive, so "onair" or "ON" fall to NONE just like an empty
     * string.
     */
    private Type parseTelecastType(String stString) {
        switch (stString) {
            case "next":
                return Type.NEXT;
            case "last":
                return Type.LAST;
            case "off":
                return Type.OFF;
            case "onAir":
                return Type.AIR;
            default:
                return Type.NONE;
        }
    }

    /**
     * Section kinds for menus; the JSON constructor picks a parser per value, and TEXT, ABOUT and
     * PROMO all parse as NtText.
     */
    public enum MenusType {
        ARCHIVE,
        ABOUT,
        VIDEO_GALLERY,
        PHOTO_GALLERY,
        FACES,
        NEWS,
        TEXT,
        PROMO
    }

    /**
     * Returns null for any string outside the eight known values, which tells the caller to skip
     * that menu item.
     */
    private MenusType parseMenusType(String typeString) {
        switch (typeString) {
            case "text":
                return MenusType.TEXT;
            case "about":
                return MenusType.ABOUT;
            case "videogallery":
                return MenusType.VIDEO_GALLERY;
            case "photogallery":
                return MenusType.PHOTO_GALLERY;
            case "faces":
                return MenusType.FACES;
            case "archive":
                return MenusType.ARCHIVE;
            case "news":
                return MenusType.NEWS;
            case "promo":
                return MenusType.PROMO;
            default:
                return null;
        }
    }
}
