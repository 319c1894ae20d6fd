/*
 * Caches JSON responses in one SQLite table keyed by link, with a write timestamp so that reads
 * can enforce a maximum age. The shared instance opens a writable database when it is built, using
 * the App context. put stores a response and replaces any earlier row for the same link. get
 * returns the stored JSON only when its timestamp falls inside the ttl window before the current
 * time.
 */
package ru.syvovio.client.model.network_old;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.common.App;
import ru.syvovio.client.utils.L;

public class DbRequestCache extends SQLiteOpenHelper implements NtConstants {

    public static final String TABLE_REQUESTS_CACHE = "requests_cache";
    static final String NT_VERSION = "version";

    private static final String CREATE_TABLE_REQUESTS_CACHE =
            "create table " + TABLE_REQUESTS_CACHE + " (" +
                    "link varchar primary key," +
                    NT_VERSION + " integer," +
                    "data text," +
                    "ts integer not null" +
                    ");";

    private static final String DATABASE_NAME = "requests.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Built eagerly when the class is first loaded, so App.getInst() is called at that moment.
     */
    public static final DbRequestCache instance = new DbRequestCache();


    private SQLiteDatabase mDb;

    protected DbRequestCache() {
        super(App.getInst(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the writable database runs onCreate on first use, so the table exists before put
        // or get run.
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.e("onCreate mDb");
        try {
            // A failure here is logged and swallowed, leaving no table; later put calls then fail
            // inside their own catch.
            db.execSQL(CREATE_TABLE_REQUESTS_CACHE);
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.e("update db version from "+oldVersion+" to "+ newVersion);
    }

    public void put(String link, JSONObject data) {
        try {
            ContentValues v = new ContentValues();
            v.put("link", link);
            v.put("data", data.toString());
            v.put(NT_VERSION, Integer.valueOf("10"));
            v.put("ts", System.currentTimeMillis());
            // Because link is the primary key, a repeated put for the same link replaces the whole
            // row, refreshing data and ts; result is the row id, or -1 on failure.
            long result = mDb.insertWithOnConflict(TABLE_REQUESTS_CACHE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            L.e("insert request responce result = ", result);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public JSONObject get(String link, long ttl) {
        long now = System.currentTimeMillis();
        // Both bounds are strict: with now=10000 and ttl=3000 only rows with 7000 < ts < 10000
        // match, so a row written in this same millisecond is missed; the primary key allows at
        // most one row.
        Cursor cursor = mDb.rawQuery("select data from "+ TABLE_REQUESTS_CACHE +" where link = ?" +
                " and ts > " + (now - ttl) + " and ts < " + now, new String[]{String.valueOf(link)});
        JSONObject result = null;
        if (cursor.moveToFirst()) {
            String data = cursor.getString(cursor.getColumnIndex("data"));
            if (data != null) {
                try {
                    // Stored text that is not valid JSON is logged and yields null, the same as a
                    // cache miss.
                    result = new JSONObject(data);
                } catch (JSONException e) {
                    L.e(e);
                }
            }
        }
        cursor.close();
        return result;
    }
}
