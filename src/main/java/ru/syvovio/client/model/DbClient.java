/*
 * Keeps the app's local SQLite database: a table of cached video downloads keyed by link and id, a
 * table of watched ids, and a table of playback positions per video id. Each instance opens a
 * writable database when it is built, and SQLiteOpenHelper calls onCreate for a new file or
 * onUpgrade when the stored version is below DATABASE_VERSION. Videos are stored as Gson JSON in
 * the data column and parsed back on read. A download row is written with is_complete left at 0
 * and later marked complete by id; the link and full-video lookups only see completed rows.
 */
package ru.syvovio.client.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager;

@SuppressWarnings({"WeakerAccess", "ConstantConditions"})
@Singleton
public class DbClient extends SQLiteOpenHelper implements NtConstants {

    private static final String DATABASE_NAME = "ntv.db";
    // Raising this number makes SQLiteOpenHelper run onUpgrade on an existing file, passing the
    // stored version as oldVersion.
    private static final int DATABASE_VERSION = 28;

    private final Gson gson;
    private final SQLiteDatabase db;

    public static final String TABLE_WATCHED = "issues_watched";
    public static final String TABLE_VIDEO_POSITIONS = "video_positions";
    public static final String TABLE_FILE_CACHE_INFO = "file_cache_info";
    // No create statement for this table appears here; the name is only used as one of the tables
    // onUpgrade keeps when it already exists.
    public static final String TABLE_PROGRAM_ALARMS = "programm_alarms";

    public static final String IS_COMPLETE = "is_complete";
    public static final String LOCAL_FILE_NAME = "local_file_name";

    private static final String CREATE_TABLE_PROGRAM_WATCHED =
            "create table " + TABLE_WATCHED + "( "
                    + "id" + " integer primary key"
                    + ");";

    private static final String CREATE_TABLE_VIDEO_POSITIONS =
            "create table " + TABLE_VIDEO_POSITIONS + " ("
                    + "id" + " integer primary key,"
                    + "video_id" + " text,"
                    + "position" + " integer"
                    + ");";

    // Both link and id are unique, so a REPLACE insert removes any earlier row that matches either
    // one before writing the new row.
    private final static String CREATE_TABLE_FILE_CACHE_INFO =
            "create table " + TABLE_FILE_CACHE_INFO + " ("
                    + "link" + "  varchar primary key,"
                    + "id" + " integer unique,"
                    + LOCAL_FILE_NAME + " text,"
                    + "data text,"
                    + IS_COMPLETE + " integer default 0"
                    + ");";

    @Inject
    public DbClient() {
        super(App.getInst(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs onCreate or onUpgrade during construction, and every
        // method below uses this one handle.
        this.db = getWritableDatabase();
        this.gson = new Gson();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.e("onCreate db");

        String[] sql = {
                CREATE_TABLE_FILE_CACHE_INFO,
                CREATE_TABLE_PROGRAM_WATCHED,
                CREATE_TABLE_VIDEO_POSITIONS,
        };

        // Each statement runs in its own try, so one failing create is logged and the others still
        // run.
        for (String s : sql) {
            try {
                db.execSQL(s);
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        L.d("update db from " + oldVersion + " to " + newVersion);

        // Below version 23 every table is dropped and rebuilt, losing cached downloads, watched
        // ids and positions; an oldVersion of 20 ends here.
        if (oldVersion < 23) {
            dropAllTablesExcept(db);
            onCreate(db);
            return;
        }

        // The copy uses select *, which relies on the old table having the same five columns in
        // the same order. A database at version 23 takes only this branch, not the cleanup after
        // the else.
        if (oldVersion < 24) {
            try {
                db.execSQL("create table if not exists temp_cache_info (link  varchar primary key,id integer unique,local_file_name text,data text,is_complete integer default 0);");
                db.execSQL("insert into temp_cache_info select * from file_cache_info;");
                db.execSQL("drop table file_cache_info");
                db.execSQL("alter table temp_cache_info rename to file_cache_info;");
            } catch (Exception e) {
                L.e("error", e);
            }
        } else if (oldVersion < 28) {
            // For versions 24 to 27 every table outside these four names is dropped, while the
            // kept tables keep their rows.
            dropAllTablesExcept(db,
                    TABLE_WATCHED,
                    TABLE_FILE_CACHE_INFO,
                    TABLE_VIDEO_POSITIONS,
                    TABLE_PROGRAM_ALARMS);
        }
    }

    // is_complete is not put, so a replaced row falls back to the default 0; calling this again
    // with the same link or id restarts a completed entry as incomplete.
    public void putLocalCacheDownload(NtVideo data, String link, String downloadingName) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("link", link);
        values.put(LOCAL_FILE_NAME, downloadingName);
        values.put("data", gson.toJson(data));

        db.insertWithOnConflict(TABLE_FILE_CACHE_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Reads every download row, complete or not, and parses its JSON; rows whose JSON parses to
    // null are skipped, so the list can be shorter than the table.
    public List<VideoDownloadManager.CachedVideo> getLocalCacheDownloads() {
        Cursor cursor = db.query(TABLE_FILE_CACHE_INFO, new String[]{"data", IS_COMPLETE}, null, null, null, null, null);

        List<VideoDownloadManager.CachedVideo> videos = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String jsonString = cursor.getString(cursor.getColumnIndex("data"));
                boolean complete = cursor.getInt(cursor.getColumnIndex(IS_COMPLETE)) != 0;

                NtVideo video = gson.fromJson(jsonString, NtVideo.class);
                if (video != null)
                    videos.add(new VideoDownloadManager.CachedVideo(video, complete));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return videos;
    }

    // Returns the parsed video of the first row with this id and is_complete equal to 1, or null
    // when there is none.
    public NtVideo getLocalFullyCachedNtVideoById(Long id) {
        Cursor cursor = db.query(TABLE_FILE_CACHE_INFO, new String[]{"data"},
                "id" + "==" + id + " and " + IS_COMPLETE + "==" + 1, null, null, null, null);

        if (cursor.moveToFirst()) {
            String jsonString = cursor.getString(cursor.getColumnIndex("data"));
            cursor.close();
            return gson.fromJson(jsonString, NtVideo.class);
        }

        cursor.close();
        return null;
    }

    // Marks every row with this id complete and returns true only if at least one row changed; the
    // id is written as a quoted text literal, which SQLite converts to match the integer column.
    public boolean setLocalCacheDownloadCompleteById(long id) {
        ContentValues values = new ContentValues();
        values.put(IS_COMPLETE, 1);

        int i = db.update(TABLE_FILE_CACHE_INFO, values, "id" + "='" + id + "'", null);
        L.e("setLocalCacheDownloadComplete = " + (i > 0));
        return i > 0;
    }

    // True for any row with this id, including downloads that are not yet complete.
    public boolean isLocalCached(long id) {
        Cursor cursor = db.query(TABLE_FILE_CACHE_INFO, new String[]{"link"},
                "id" + "==" + id, null, null, null, null);

        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    // Returns the link only once the row is complete; an incomplete or missing row gives null.
    public String getFullyCachedLink(long id) {
        Cursor cursor = db.query(TABLE_FILE_CACHE_INFO, new String[]{"link"},
                "id" + "==" + id + " and " + IS_COMPLETE + "==" + 1, null, null, null, null);

        if (cursor.moveToFirst()) {
            String link = cursor.getString(cursor.getColumnIndex("link"));
            cursor.close();
            return link;
        }

        cursor.close();
        return null;
    }

    public void removeLocalCacheInfo(long id) {
        db.delete(TABLE_FILE_CACHE_INFO, "id" + "==" + id, null);
    }

    // CONFLICT_IGNORE makes adding an id that is already stored do nothing.
    public void addWatched(long id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        db.insertWithOnConflict(TABLE_WATCHED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isWatched(long id) {
        Cursor cursor = db.query(TABLE_WATCHED, new String[]{"id"}, "id" + " = " + id, null, null, null, null);

        boolean exists = cursor.moveToFirst();
        cursor.close();

        return exists;
    }

    // Looks up the stored position first: -1 means no row, so a new one is inserted, otherwise the
    // rows with this video id are updated. The result is true unless the insert or update returned
    // -1.
    public boolean setVideoPosition(String videoId, Long position) {

        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("position", position);

        Long old = getVideoPosition(videoId);

        long result;
        if (old == -1)
            result = db.insertWithOnConflict(TABLE_VIDEO_POSITIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        else
            result = db.update(TABLE_VIDEO_POSITIONS, values, "video_id = ?", new String[]{String.valueOf(videoId)});

        return result != -1;
    }

    /**
     * -1 if not exists
     */
    public Long getVideoPosition(String videoId) {
        Cursor cursor = db.query(TABLE_VIDEO_POSITIONS, new String[]{"position"}, "video_id = ?", new String[]{String.valueOf(videoId)}, null, null, null);

        // When several rows share the video id, the first row the query returns supplies the
        // position.
        long position = -1;
        if (cursor.moveToFirst())
            position = cursor.getLong(cursor.getColumnIndex("position"));

        cursor.close();

        return position;
    }

    // True when at least one row for this video id was deleted.
    public boolean removeVideoPosition(String videoId) {
        int delete = db.delete(TABLE_VIDEO_POSITIONS, "video_id = ?", new String[]{String.valueOf(videoId)});
        return delete > 0;
    }

    // Removes tables by issuing DROP TABLE for each matching name found in sqlite_master. With no
    // names given, the list becomes '' and every non-android table is removed.
    private void dropAllTablesExcept(SQLiteDatabase db, String... tablesToKeep) {
        // Quotes each name for the IN list; keeping tables a and b gives 'a','b'.
        String quotedTables = "'" + String.join("','", tablesToKeep) + "'";
        try {
            List<String> tables = new ArrayList<>();
            // Names are collected and the cursor closed before any table is dropped, so no DROP
            // runs while the cursor over sqlite_master is still open.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name not like 'android%' AND name not like 'sqlite_%' AND name NOT IN (" + quotedTables + ")", null);
            while (cursor.moveToNext())
                tables.add(cursor.getString(0));
            cursor.close();
            for (String table : tables)
                db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
            L.i("All extra tables were dropped successfully");
        } catch (Exception e) {
            // An error stops the remaining drops and is only logged; the caller is not told.
            L.e("error", e);
        }
    }
}
