/*
 * Builds a program record from a JSON object or from a Parcel, and writes it back to a Parcel so
 * it can pass between Android components. The JSON constructor reads plain strings, flags and
 * numbers, and maps the "st" text to the Type enum through parseTelecastType. Each entry of the
 * "menus" array becomes a pair of MenusType and an object built by the parser chosen for that
 * type. Nested lists such as videos, posters, genres and tags go through the inherited create
 * helper with each element class's PARSER. The Parcel constructor and writeToParcel must keep the
 * same field order, because a Parcel carries no field names.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtProgram extends NtObject {

    /**
     * Broadcast state taken from the "st" text by parseTelecastType; NONE covers every missing or
     * unmatched value.
     */
    public enum Type {NONE, LAST, NEXT, OFF, AIR}

    //region Parser
    public static final Parser<NtProgram> PARSER = new Parser<NtProgram>() {
        @Override
        @NonNull
        public NtProgram parseObject(@NonNull final JSONObject jsonObject) {
            return new NtProgram(jsonObject);
        }
    };
    //endregion

    //region Parcelable
    public static final Creator<NtProgram> CREATOR = new Creator<NtProgram>() {
        @Override
        public NtProgram createFromParcel(Parcel source) {
            return new NtProgram(source);
        }

        @Override
        public NtProgram[] newArray(int size) {
            return new NtProgram[size];
        }
    };

    //endregion

    public enum MenusType {ARCHIVE, ABOUT, VIDEOGALLERY, PHOTOGALLERY, FACES, NEWS, TEXT, PROMO }

    /**
     * Reads fields in exactly the order writeToParcel writes them: base fields, strings, two
     * nested parcelables, the Type, two lists, three flag bytes, two longs, three lists, then the
     * menus. A field added to one method must be added at the same position in the other, or every
     * later read picks up the wrong bytes.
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
        stream = in.readString();
        annotation = in.readString();
        type = in.readString();
        announce = in.readParcelable(NtAnnounce.class.getClassLoader());
        r = in.readParcelable(NtCenz.class.getClassLoader());
        // The Type is read back from the serializable written in writeToParcel.
        st = (NtProgram.Type)in.readSerializable();
        posters = in.createTypedArrayList(NtVideo.CREATOR);
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        // Each flag was written as one byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        promoted = in.readByte() != 0;
        archived = in.readByte() != 0;
        showAirButton = in.readByte() != 0;
        ts = in.readLong();
        programId = in.readLong();
        genres = in.createTypedArrayList(NtProgramGenre.CREATOR);
        tags = in.createTypedArrayList(NtTheme.CREATOR);
        socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);
        // Menus travel as a count followed by each menu type and its parcelable payload.
        int menusCount = in.readInt();
        // The capacity is preset from the count and the loop reads exactly menusCount pairs, so a
        // count of 0 gives an empty list rather than null.
        menus = new ArrayList<Pair<MenusType, Object>>(menusCount);
        for (int i = 0; i < menusCount; i++) {
            MenusType menuType = (MenusType) in.readSerializable();
            // The payload is read with the NtObject class loader, which matches writeToParcel
            // casting each menu value to NtObject before writing it.
            Object menu = in.readParcelable(NtObject.class.getClassLoader());
            menus.add(new Pair<MenusType, Object>(menuType, menu));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(liveTitle);
        dest.writeString(link);
        dest.writeString(img);
        dest.writeString(previewImg);
        dest.writeString(outtime);
        dest.writeString(txt);
        dest.writeString(shareLink);
        dest.writeString(stream);
        dest.writeString(annotation);
        dest.writeString(type);
        dest.writeParcelable(announce, 0);
        dest.writeParcelable(r, 0);
        dest.writeSerializable(st);
        dest.writeTypedList(posters);
        dest.writeTypedList(videos);
        dest.writeByte(promoted ? (byte) 1 : (byte) 0);
        dest.writeByte(archived ? (byte) 1 : (byte) 0);
        dest.writeByte(showAirButton ? (byte) 1 : (byte) 0);
        dest.writeLong(ts);
        dest.writeLong(programId);
        dest.writeTypedList(genres);
        dest.writeTypedList(tags);
        dest.writeTypedList(socials);
        // The count goes first so the reader knows how many type and payload pairs follow.
        dest.writeInt(menus.size());
        for (Pair<MenusType, Object> menu : menus) {
            dest.writeSerializable(menu.first);
            // Each menu value is cast to NtObject; values stored by the JSON constructor are
            // declared NtObject there, so they fit the cast.
            dest.writeParcelable((NtObject) menu.second, flags);
        }
    }

    @Nullable
    private String title;

    /**
     * Unlike the other strings, liveTitle is never read from JSON; it is only set through
     * setLiveTitle or restored from a Parcel.
     */
    private String liveTitle;

    @Nullable
    private String link;

    @Nullable
    private String img;

    @Nullable
    private String previewImg;
    
    @Nullable
    private String outtime;

    @Nullable
    private String txt;

    @Nullable
    private String shareLink;

    @Nullable
    private String stream;

    @Nullable
    private String annotation;

    @Nullable
    private String type;

    @Nullable
    private NtAnnounce announce;

    @NonNull
    private NtCenz r;
    @NonNull
    private NtProgram.Type st;

    /**
     * Menu entries in the order of the JSON "menus" array, each pairing the MenusType with the
     * object parsed for it; skipped entries leave no gap.
     */
    private ArrayList<Pair<MenusType, Object>> menus;

    @NonNull
    private ArrayList<NtVideo> posters;

    @NonNull
    private ArrayList<NtVideo> videos;

    private boolean promoted;

    private boolean archived;

    /**
     * Not read from JSON, so a program built from JSON starts with false; it changes only through
     * setShowAirButton or a Parcel.
     */
    private boolean showAirButton;

    private long ts;

    private long programId;

    @NonNull
    private ArrayList<NtProgramGenre> genres;

    @NonNull
    private ArrayList<NtTheme> tags;

    @NonNull
    private ArrayList<NtSocialNetwork> socials;

    @NonNull
    public ArrayList<NtVideo> getPosters() {
        return posters;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    @Nullable
    public NtAnnounce getAnnounce() {
        return announce;
    }

    @NonNull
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

    @NonNull
    public NtProgram.Type getSt() {
        return st;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getImg() {
        return img;
    }

    @Nullable
    public String getPreviewImg() {
        return previewImg;
    }

    @Nullable
    public String getOuttime() {
        return outtime;
    }

    @Nullable
    public String getTxt() {
        return txt;
    }

    @Nullable
    public String getShareLink() {
        return shareLink;
    }

    @Nullable
    public String getStream() {
        return stream;
    }

    @Nullable
    public String getAnnotation() {
        return annotation;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @NonNull
    public ArrayList<NtProgramGenre> getGenres() {
        return genres;
    }

    @NonNull
    public ArrayList<NtSocialNetwork> getSocials() {
        return socials;
    }

    public long getProgramId() {
        return programId;
    }

    @NonNull
    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    public boolean isShowAirButton() {
        return showAirButton;
    }

    public void setShowAirButton(boolean showAirButton) {
        this.showAirButton = showAirButton;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public ArrayList<Pair<MenusType, Object>> getMenus() {
        return menus;
    }

    public NtProgram(@NonNull final JSONObject jsonObject) {
        super(jsonObject);

        eid = 2;

        //region Строковые поля

        link = jsonObject.optString("link", null);

        title = jsonObject.optString("title", null);

        txt = jsonObject.optString("txt", null);

        type = jsonObject.optString("type", null);

        img = jsonObject.optString("img", null);
        // When "img" is missing, the image falls back to "previewImg"; previewImg uses the same
        // fallback below, so an object with only "previewImg" fills both fields with the same
        // value.
        if(img == null) img = jsonObject.optString("previewImg", null);

        previewImg = jsonObject.optString("preview", null);
        if(previewImg == null) previewImg = jsonObject.optString("previewImg", null);

        outtime = jsonObject.optString("outtime", null);

        shareLink = jsonObject.optString("sharelink", null);

        // This key is read capitalized as "Stream", unlike the lowercase keys around it.
        stream = jsonObject.optString("Stream", null);

        annotation = jsonObject.optString("annotation", null);

        // A missing flag reads as false and a missing number as 0, since optBoolean and optLong
        // fall back to those defaults.
        promoted = jsonObject.optBoolean("promoted");

        archived = jsonObject.optBoolean("archived");

        ts = jsonObject.optLong("ts");

        programId = jsonObject.optLong("program_id");

        // optString without a fallback returns an empty string when "st" is missing, and
        // parseTelecastType maps that to NONE.
        st = parseTelecastType(jsonObject.optString("st"));

        //endregion

        r = create(jsonObject.optJSONObject("r"), NtCenz.PARSER);


        JSONArray jsonArrayMenus = jsonObject.optJSONArray("menus");
        menus = new ArrayList<Pair<MenusType, Object>>();


        // Entries that are not JSON objects, or whose "type" parseMenusType does not recognize,
        // are skipped, so menus can be shorter than the array. Example: types "news", "foo",
        // "about" give two entries, NEWS with an NtNewsContainer and ABOUT with an NtText.
        if (jsonArrayMenus != null) {
            for (int i = 0; i < jsonArrayMenus.length(); i++) {
                JSONObject obj = jsonArrayMenus.optJSONObject(i);
                if (obj != null) {
                    String type = obj.optString("type", null);
                    MenusType menuType = parseMenusType(type);
                    if (menuType != null) {
                        Parser parser = null;
                        switch (menuType) {
                            case ARCHIVE:
                                parser = NtArchive.PARSER;
                                break;
                            case VIDEOGALLERY:
                                parser = NtVideoGallery.PARSER;
                                break;
                            case PHOTOGALLERY:
                                parser = NtPhotoGallery.PARSER;
                                break;
                            case FACES:
                                parser = NtFaceContainer.PARSER;
                                break;
                            case NEWS:
                                parser = NtNewsContainer.PARSER;
                                break;
                            // These three types share NtText.PARSER, so their data blocks are read
                            // the same way.
                            case TEXT:
                            case ABOUT:
                            case PROMO:
                                parser = NtText.PARSER;
                                break;
                        }
                        if (parser != null) {
                            // The object is built from the entry's nested "data" object, not from
                            // the entry itself.
                            NtObject object = create(obj.optJSONObject("data"), parser);
                            menus.add(new Pair<>(menuType, object));
                        }
                    }
                }
            }
        }


        announce = create(jsonObject.optJSONObject("announce"), NtAnnounce.PARSER);

        // The "video" array fills videos and "posters" fills posters; both are parsed as NtVideo.
        videos = create(jsonObject.optJSONArray("video"), NtVideo.PARSER);
        posters = create(jsonObject.optJSONArray("posters"), NtVideo.PARSER);

        genres = create(jsonObject.optJSONArray("genres"), NtProgramGenre.PARSER);
        tags = create(jsonObject.optJSONArray("tags"), NtTheme.PARSER);

        // Socials arrive as an object keyed by string instead of an array; each key is passed to
        // NtSocialNetwork along with its object, and keys whose value is not an object are
        // skipped.
        JSONObject jsonSocials = jsonObject.optJSONObject("socials");
        socials = new ArrayList<NtSocialNetwork>();
        if (jsonSocials != null) {
            Iterator<String> keys = jsonSocials.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonSocial = jsonSocials.optJSONObject(key);
                if (jsonSocial != null)
                    socials.add(new NtSocialNetwork(jsonSocial, key));
            }
        }

    }

    @NonNull
    private Type parseTelecastType(@NonNull final String st) {
        switch (st) {
            case "last":
                return Type.LAST;
            case "next":
                return Type.NEXT;
            case "off":
                return Type.OFF;
            case "onAir":
                return Type.AIR;
        }
        return Type.NONE;
    }

    @Nullable
    private MenusType parseMenusType(@Nullable final String type) {
        if (type == null) return null;
        switch (type) {
            case "archive":
                return MenusType.ARCHIVE;
            case "about":
                return MenusType.ABOUT;
            case "videogallery":
                return MenusType.VIDEOGALLERY;
            case "photogallery":
                return MenusType.PHOTOGALLERY;
            case "faces":
                return MenusType.FACES;
            case "news":
                return MenusType.NEWS;
            case "text":
                return MenusType.TEXT;
            case "promo":
                return MenusType.PROMO;
        }

        return null;
    }

}
