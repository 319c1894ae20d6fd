/*
 * Stores the last JSON response for each URL in one SQLite table, with the API version and a
 * millisecond timestamp, and returns it only while it is younger than a period the caller gives.
 * The shared instance opens the database while the class initialises, so
 * CommonApplication.onCreate must already have run. RequestHelper's behaviours write through put
 * and read through get.
 */
package ru.syvovio.client.common.network;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.common.CommonApplication;
import ru.syvovio.client.common.utils.L;

public class DbRequestCache extends SQLiteOpenHelper implements NtConstants {

    /**
     * Built during class initialisation, before the fields below; those are compile-time
     * constants, so they already hold their values when the constructor runs onCreate.
     */
    public static final DbRequestCache instance = new DbRequestCache();

    private static final String DATABASE_NAME = "requests.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_REQUESTS_CACHE = "requests_cache";

    private SQLiteDatabase mDb;

    protected DbRequestCache() {
        super(CommonApplication.getInst(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the writable database runs onCreate the first time the database file is created,
        // which creates the table.
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.e("onCreate mDb");
        try {
            db.execSQL(CREATE_TABLE_REQUESTS_CACHE);
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only logs; the table is kept as it is across version changes.
        L.e("update db version from " + oldVersion + " to " + newVersion);
    }

    // ===========================================================================================
    // SQL
    // ===========================================================================================

    static final String NT_VERSION = "version";

    /**
     * link is the primary key, so each URL has at most one row; the version column is written but
     * never used when reading.
     */
    private static final String CREATE_TABLE_REQUESTS_CACHE = "create table " + TABLE_REQUESTS_CACHE + " ("
            + "link varchar primary key,"
            + NT_VERSION + " integer,"
            + NT_DATA + " text,"
            + NT_TS + " integer not null"
            + ");";

    // ===========================================================================================
    // PUBLIC METHODS
    // ===========================================================================================

    public void put(@NonNull String url, @NonNull JSONObject json) {
        try {
            ContentValues values = new ContentValues();
            values.put(NT_LINK, url);
            values.put(NT_DATA, json.toString());
            values.put(NT_VERSION, NtFacade.configuration.getApiVersion());
            values.put(NT_TS, System.currentTimeMillis());

            // CONFLICT_REPLACE overwrites an existing row for the same URL, so the newest response
            // and timestamp win; any failure is logged and the call returns normally.
            long result = mDb.insertWithOnConflict(TABLE_REQUESTS_CACHE, null, values,
                                                    SQLiteDatabase.CONFLICT_REPLACE);
            L.e("insert request responce result = ", result);
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Nullable
    public JSONObject get(@Nullable String url, long validCachePeriod) {
        // A row is fresh when ts > now - period: with period 40000 and now 1000000, a row stored
        // at 950000 is skipped and one at 970000 is returned. With Long.MAX_VALUE the bound is
        // negative, so any stored row matches.
        long dt = System.currentTimeMillis() - validCachePeriod;
        Cursor cursor = mDb.query(TABLE_REQUESTS_CACHE,
                                    new String[] {NT_DATA, NT_TS},
                                    NT_LINK + " = ? AND " + NT_TS + " > ?",
                                    new String[] {url , String.valueOf(dt)},
                                    null, null, null);
        JSONObject retObj = null;
        if (cursor.moveToFirst()) {
            String data = cursor.getString(cursor.getColumnIndex(NT_DATA));
            if (data != null) {
                try {
                    // Stored text that does not parse yields null, the same as having nothing
                    // cached.
                    retObj = new JSONObject(data);
                } catch (JSONException e) {
                    L.e(e);
                }
            }
        }
        cursor.close();
        return retObj;
    }
}
