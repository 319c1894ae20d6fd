/*
 * Defines the SQLite schema for the app's local store and creates or rebuilds it as the schema
 * version changes. Most tables pair a class_name text column with an obj BLOB column, which the
 * value classes fill with the bytes of their marshalled Parcel. Some tables add key or sort
 * columns such as id, ts, link or type. SQLiteOpenHelper calls onCreate when the database file has
 * no tables yet, and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package ru.syvovio.client.model.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.model.NtConstants;
import ru.syvovio.client.utils.L;

public class DbHelper extends SQLiteOpenHelper implements NtConstants {
    /**
     * The application context comes from Presenter.getInst(), so that instance must be available
     * before the helper is built.
     */
    protected DbHelper() {
        super(Presenter.getInst()
                .getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static final String DATABASE_NAME = "ntv.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. Outside the
     * 6-to-7 path, that drops every table and loses all cached rows.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * The table names are public so that query code elsewhere can refer to the same strings these
     * create statements use.
     */
    public static final String TABLE_TAG = "tag";
    public static final String TABLE_HOME_TIMELINE = "home_timeline";
    public static final String TABLE_HOME_LINE = "home_line";
    public static final String TABLE_VIDEO = "video";
    public static final String TABLE_SOCIAL = "social";
    public static final String TABLE_FILE_CACHE_INFO = "file_cache_info";
    public static final String TABLE_FAVORITE = "favorite";
    public static final String TABLE_NEWS = "news";
    public static final String TABLE_BROADCAST = "broadcast";
    public static final String TABLE_PROG_ALARMS = "prog_alarms";
    public static final String TABLE_PROGRAM = "program";
    public static final String TABLE_ARCHIVE = "archive";
    public static final String TABLE_FACES = "faces";
    public static final String TABLE_COMMENTS = "comments";
    public static final String TABLE_PHOTO_GALLERY = "photo_gallery";
    public static final String TABLE_VIDEO_GALLERY = "video_gallery";
    public static final String TABLE_OBJECT_WITH_COMMENTS = "object_with_comments";
    public static final String TABLE_WIDGET_DATA = "widget_data";

    /**
     * The column names obj, class_name and the others appear in the create statements and in the
     * ContentValues the value classes build, so both sides must use these same constants.
     */
    public static final String NT_OBJECT = "obj";
    static final String NT_OID = "oid";
    static final String NT_EID = "eid";
    static final String NT_PR_LINK = "pr_link";
    static final String NT_DATE = "date";
    public final static String CLASS_NAME = "class_name";
    public final static String ADD_TIME = "add_time";
    public final static String TYPE = "type";
    public final static String TYPE_ME = "type_me";
    public static final String LOCAL_FILE_NAME = "local_file_name";
    public static final String LOCAL_FILE_LENGTH = "local_file_length";

    /**
     * Has no primary key, so inserting the same object twice stores two rows.
     */
    private static final String CREATE_TABLE_HOME_TIMELINE
            = "create table " + TABLE_HOME_TIMELINE + " ("
            + CLASS_NAME + " text,"
            + "ts integer, "
            + NT_OBJECT + " BLOB);";

    private static final String CREATE_TABLE_HOMELINE
            = "create table " + TABLE_HOME_LINE + " ("
            + CLASS_NAME + " text,"
            + "ts integer, "
            + NT_OBJECT + " BLOB);";

    /**
     * In SQLite an integer primary key is the rowid, so a second plain insert with the same id
     * fails rather than adding a row.
     */
    private static final String CREATE_TABLE_VIDEO
            = "create table " + TABLE_VIDEO + " ("
            + CLASS_NAME + " text,"
            + "id integer primary key,"
            + "ts integer,"
            + "type integer,"
            + NT_OBJECT + " BLOB);";

    /**
     * pr_link and link are kept beside the BLOB as separate text columns, so they can be used in
     * queries without unmarshalling the object.
     */
    private static final String CREATE_TABLE_NEWS
            = "create table " + TABLE_NEWS + " ("
            + CLASS_NAME + " text,"
            + "ts integer, "
            + "id integer primary key,"
            + NT_OBJECT + " BLOB,"
            + "theme text," + NT_PR_LINK + " text,"
            + "link text );";

    private static final String CREATE_TABLE_BROADCAST
            = "create table " + TABLE_BROADCAST + " (" + CLASS_NAME + " text," + NT_OBJECT + " BLOB);";

    private static final String CREATE_TABLE_PG
            = "create table " + TABLE_PHOTO_GALLERY + " ("
            + CLASS_NAME + " text,"
            + "id integer primary key,"
            + "link text,"
            + "ts integer,"
            + "type integer,"
            + NT_OBJECT + " BLOB);";

    /**
     * Keyed by link text rather than by a numeric id, so one link can hold at most one tag row.
     */
    private static final String CREATE_TABLE_TAG
            = "create table " + TABLE_TAG + " (" + CLASS_NAME + " text,"
            + "type integer,"
            + NT_OBJECT + " BLOB,"
            + "link text primary key);";

    /**
     * Unlike the photo gallery table, id here is not a primary key, so repeated ids are allowed.
     */
    private static final String CREATE_TABLE_VG = "create table " + TABLE_VIDEO_GALLERY + " (" + CLASS_NAME + " text,"
            + "id integer,"
            + "link text,"
            + NT_OBJECT + " BLOB);";

    private static final String CREATE_TABLE_PROGRAM = "create table " + TABLE_PROGRAM + " ("
            + CLASS_NAME + " text,"
            + "ts integer, "
            + "link text,"
            + "id integer primary key,"
            + NT_DATE + " text,"
            + NT_OBJECT + " BLOB);";

    private static final String CREATE_TABLE_ARCHIVE = "create table " + TABLE_ARCHIVE + " (" + CLASS_NAME + " text,"
            + NT_OBJECT + " BLOB,"
            + "link text primary key);";

    private static final String CREATE_TABLE_FACES = "create table " + TABLE_FACES + " (" + CLASS_NAME + " text,"
            + NT_OBJECT + " BLOB,"
            + "link text primary key);";

    /**
     * Rows carry oid and eid columns and have no primary key, so the comments for one object can
     * span many rows, and duplicate rows are possible.
     */
    private static final String CREATE_TABLE_COMMENTS = "create table " + TABLE_COMMENTS + " (" + CLASS_NAME + " text,"
            + NT_OBJECT + " BLOB,"
            + "oid integer,"
            + "eid integer);";

    /**
     * Besides the BLOB it stores add_time and type, which can be used to sort and filter favorites
     * without decoding each object.
     */
    private static final String CREATE_TABLE_FAVORITES
            = "create table " + TABLE_FAVORITE + " (" + NT_OBJECT + " BLOB,"
            + "id integer primary key,"
            + CLASS_NAME + " text,"
            + ADD_TIME + " integer,"
            + "link text,"
            + TYPE + " integer,"
            + "ts integer);";

    private static final String CREATE_TABLE_WIDGET_DATA
            = "create table " + TABLE_WIDGET_DATA + " (" + CLASS_NAME + " text,ts integer, "
            + NT_OBJECT + " BLOB);";

    /**
     * Maps an id and a link to a local file name. It has no class_name or obj column.
     */
    private static final String CREATE_TABLE_FILE_CACHE_INFO
            = "create table " + TABLE_FILE_CACHE_INFO + " ("
            + "id integer primary key,"
            + LOCAL_FILE_NAME + " text,"
            + "link text);";

    private static final String CREATE_TABLE_PROG_ALARMS = "create table " + TABLE_PROG_ALARMS + " ("
            + "id integer primary key,"
            + NT_OBJECT + " BLOB);";

    /**
     * Keyed by type text, so each type value holds a single row and a second insert for it fails.
     */
    private static final String CREATE_TABLE_SOCIAL_ME = "create table " + TABLE_SOCIAL + " ("
            + "type text primary key,"
            + NT_OBJECT + " BLOB);";

    private static final String CREATE_TABLE_OBJECT_WITH_COMMENTS = "create table " + TABLE_OBJECT_WITH_COMMENTS + " ("
            + "id integer primary key,"
            + "ts integer,"
            + CLASS_NAME + " text,"
            + NT_OBJECT + " BLOB);";

    /**
     * Creates all 18 tables in a single pass. Each statement is a plain create table, so running
     * it on a database that already has one of these tables throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        L.e("onCreate db");
        db.execSQL(CREATE_TABLE_HOME_TIMELINE);
        db.execSQL(CREATE_TABLE_HOMELINE);
        db.execSQL(CREATE_TABLE_VIDEO);
        db.execSQL(CREATE_TABLE_NEWS);
        db.execSQL(CREATE_TABLE_BROADCAST);
        db.execSQL(CREATE_TABLE_PG);
        db.execSQL(CREATE_TABLE_TAG);
        db.execSQL(CREATE_TABLE_VG);
        db.execSQL(CREATE_TABLE_PROGRAM);
        db.execSQL(CREATE_TABLE_ARCHIVE);
        db.execSQL(CREATE_TABLE_FACES);
        db.execSQL(CREATE_TABLE_COMMENTS);
        db.execSQL(CREATE_TABLE_FAVORITES);
        db.execSQL(CREATE_TABLE_FILE_CACHE_INFO);
        db.execSQL(CREATE_TABLE_PROG_ALARMS);
        db.execSQL(CREATE_TABLE_SOCIAL_ME);
        db.execSQL(CREATE_TABLE_OBJECT_WITH_COMMENTS);
        db.execSQL(CREATE_TABLE_WIDGET_DATA);
    }

    /**
     * Has two paths. The step from version 6 to 7 only adds widget_data and keeps all existing
     * data. Any other pair of versions, for example 5 to 7, drops every table and recreates the
     * full schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.e("update db from " + oldVersion + " to " + newVersion);
        // Only this exact pair of versions takes the additive path. A jump from 6 to 8 would fall
        // through to the full rebuild.
        if (oldVersion == 6 && newVersion == 7) {
            db.execSQL(CREATE_TABLE_WIDGET_DATA);
            return;
        }

        // Lists the same 18 tables that onCreate creates. A new table must be added both here and
        // in onCreate, or it survives a rebuild and then makes onCreate fail with "already
        // exists".
        final String[] TABLES = {TABLE_HOME_TIMELINE, TABLE_HOME_LINE, TABLE_NEWS, TABLE_VIDEO, TABLE_BROADCAST,
                TABLE_PROGRAM, TABLE_TAG, TABLE_ARCHIVE, TABLE_FACES, TABLE_COMMENTS,
                TABLE_PHOTO_GALLERY, TABLE_VIDEO_GALLERY, TABLE_FAVORITE, TABLE_FILE_CACHE_INFO,
                TABLE_PROG_ALARMS, TABLE_SOCIAL, TABLE_OBJECT_WITH_COMMENTS,TABLE_WIDGET_DATA};
        for (String table : TABLES) {
            // The drop runs in its own try block for each table, so a table missing from an older
            // schema makes only that one drop fail, and the loop goes on to the rest.
            try {
                db.execSQL("drop table " + table);
            } catch (Exception e) {
                L.e("error", e);
            }
        }
        // Runs only after every drop has been attempted, so none of the create statements meets an
        // existing table.
        onCreate(db);
    }
}
