/*
 * Base for the JSON-backed models here: it holds the id and eid pair, reads it from a JSONObject
 * or a Parcel, and defines equality on it. Subclasses call the matching super constructor first
 * and append their own fields after it, so each subclass parcel begins with these two longs. The
 * static create helpers turn JSON objects or arrays into typed models through a Parser, which
 * subclasses expose as PARSER constants.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.network_old.NtConstants;

public abstract class NtObject implements NtConstants, Parcelable {
    public static final long EMPTY_ID = 0;

    public static final long EID_NEWS        = 1;       // Статья новостей
    public static final long EID_ISSUE       = 3;       // Выпуск новостей
    public static final long EID_PROGRAM     = 2;       // Телепередача
    public static final long EID_PHOTO_GALLERY = 101; 	// Фотогалерея
    public static final long EID_VIDEO_GALLERY = 102; 	// Видеогалерея
    public static final long EID_NEWS_PHOTO  = 201;     // Обработанное фото из любого блока
    public static final long EID_NEWS_VIDEO  = 301;     // Обработанное видео из любого видео блока
    public static final long EID_VIDEO_PROGRAM = 302;   // Сюжет телепередачи, видео запись телепередачи
    public static final long EID_VIDEO_MOVIE = 303;     // Кусок фильма
    public static final long EID_CARD        = 901;     // Карточные блоки
    public static final long EID_TAG         = 121;     // Тег
    public static final long EID_SUPER_TAG   = 122;     // Супертег

    protected long id;

    protected long eid;

    /**
     * A null object leaves id and eid at 0; a missing "id" key falls back to EMPTY_ID and a
     * missing "eid" reads as 0.
     */
    public NtObject(JSONObject obj) {
        if (obj != null) {
            id  = obj.optLong("id", EMPTY_ID);
            eid = obj.optInt("eid");
        }
    }

    /**
     * Reads id then eid, the order writeToParcel writes them; subclass parcel constructors rely on
     * this fixed prefix.
     */
    protected NtObject(Parcel in) {
        id  = in.readLong();
        eid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(eid);
    }

    /**
     * Returns null for a null object without calling the parser, so callers can pass optJSONObject
     * results straight in.
     */
    public static <T extends NtObject> T create(JSONObject obj, Parser<T> parser) {
        if (obj == null) {
            return null;
        }
        return parser.parseObject(obj);
    }

    /**
     * Never returns null: a null array gives an empty list, and elements that are not JSON objects
     * are skipped, so [{...}, 5, {...}] yields two items in array order.
     */
    public static <T extends NtObject> ArrayList<T> create(JSONArray arr, Parser<T> parser) {
        final ArrayList<T> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); ++i) {
                final JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    list.add(parser.parseObject(obj));
                }
            }
        }
        return list;
    }

    public long getId() {
        return id;
    }

    public long getEid() {
        return eid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEid(long eid) {
        this.eid = eid;
    }

    /**
     * Instances of any two subclasses are equal when both id and eid match, whatever their
     * concrete class.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof NtObject) {
            final NtObject object = (NtObject) obj;
            return (object.id == id) && (object.eid == eid);
        }
        return false;
    }

    /**
     * Hashes only the decimal text of id, so objects equal under equals share a hash; id 42 hashes
     * as "42".hashCode().
     */
    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }

    public interface Parser<T extends NtObject> {
        T parseObject(JSONObject obj);
    }

    /**
     * Binds a screen name at construction and routes the one-argument parseObject to the
     * two-argument form, so it fits wherever a plain Parser is expected.
     */
    public static abstract class PerfectParser<T extends NtObject> implements Parser<T> {
        private final String screenName;

        public PerfectParser(String screenName) {
            this.screenName = screenName;
        }

        @Override
        public T parseObject(JSONObject obj) {
            return parseObject(obj, screenName);
        }

        public abstract T parseObject(JSONObject obj, String screenName);
    }
}
