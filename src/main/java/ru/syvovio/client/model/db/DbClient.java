/*
 * Caches the app's content objects in a local SQLite database and reads them back. The single
 * instance opens one writable connection in its constructor, and every method uses it. Most put
 * methods insert the object's getContentValues() row, many of them on a new thread, and some
 * tables are emptied before each insert. Get methods read the "obj" blob column, rebuild the
 * object from a Parcel and return null when no row matches. Favorites, file download info, program
 * alarms and the signed-in user have their own synchronous methods, which report success as a
 * boolean.
 */
package ru.syvovio.client.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.util.Pair;

import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtArchive;
import ru.syvovio.client.model.value.NtBroadcast;
import ru.syvovio.client.model.value.NtCommentsContainer;
import ru.syvovio.client.model.value.NtFaceContainer;
import ru.syvovio.client.model.value.NtHomeLine;
import ru.syvovio.client.model.value.NtMe;
import ru.syvovio.client.model.value.NtNews;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtObjectList;
import ru.syvovio.client.model.value.NtObjectWithComments;
import ru.syvovio.client.model.value.NtPhotoGallery;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.model.value.NtTag;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.model.value.NtVideoGallery;
import ru.syvovio.client.model.value.NtWidgetData;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;

/**
 * Table and column names are string literals repeated in writers and readers, so renaming a column
 * means changing every method that touches that table.
 */
public class DbClient extends DbHelper implements Constants{

	/**
	 * Created when the class is loaded, so the database is opened the first time anything reads
	 * DbClient.instance; the private constructor allows no other instance.
	 */
	public static final DbClient instance = new DbClient();

	/**
	 * One connection shared by every method and by the background threads that the put methods
	 * start; nothing here closes it.
	 */
	private SQLiteDatabase db;

	private DbClient() {
		// Opened once and reused, so this open happens on whatever thread first touches instance.
		db = getWritableDatabase();
	}

	// --------------------
	// БЛОК CREATE | PUT
	// --------------------
	public void put(final NtVideoGallery o) {
		// Each put of this kind starts its own thread and returns at once, so the row is written
		// later and a get called straight after may still see the old row or none.
		// CONFLICT_REPLACE deletes any existing row that clashes on a unique constraint and
		// inserts the new one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = o.getContentValues();
				db.insertWithOnConflict("video_gallery", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}).start();
	}

	public void put(final NtProgram o, final String link) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = o.getContentValues();
				// The link stored here is what getPrProgramConcrete matches with link==?.
				values.put("link", link);
				db.insertWithOnConflict("program", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}).start();
	}

	public void put(final NtBroadcast o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Emptying the table before the insert makes the new broadcast replace the
				// previous one instead of adding to it; getBroadcast reads only the first row.
				db.delete("broadcast", null, null);
				db.insert("broadcast", null, o.getContentValues());
			}
		}).start();
	}

	public void put(final NtArchive o, final String link) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = o.getContentValues();
				// Tagged with the program link, which getPrProgramArchive uses as its only filter.
				values.put("link", link);
				db.insertWithOnConflict("archive", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}).start();
	}

	public void put(final NtFaceContainer o, final String link) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = o.getContentValues();
				// Tagged with the program link so getPrProgramFaces can find this container again.
				values.put("link", link);
				db.insertWithOnConflict("faces", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}).start();
	}

	public void putHomeTimeline(final NtObjectList o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same replace-the-table pattern as broadcast, read back by getHomeTimeLine.
				db.delete("home_timeline", null, null);
				db.insert("home_timeline", null, o.getContentValues());
			}
		}).start();

	}

	public void put(final NtHomeLine o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Replaces the previous home line; getHomeLine reads the first row.
				db.delete("home_line", null, null);
				db.insert("home_line", null, o.getContentValues());
			}
		}).start();

	}

	public void put(final NtPhotoGallery o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = o.getContentValues();
				db.insertWithOnConflict("photo_gallery", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}).start();
	}

	public void put(final NtNews o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = o.getContentValues();
				db.insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}).start();
	}

	public void putListTag(final NtTag[] o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each element gets its own insert. An empty array writes nothing, and a null
				// array throws inside the new thread, not in the caller.
				for (NtTag t: o) {
					ContentValues values = t.getContentValues();
					db.insertWithOnConflict("tag", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}).start();
	}

	public void putListProgram(final NtProgram[] o, final String date) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (NtProgram pr: o) {
					ContentValues values = pr.getContentValues();
					// The same date string is stamped on every program, so getProgramByDay can
					// select the whole day with date==? and must be given exactly the same string.
					values.put("date", date);
					db.insertWithOnConflict("program", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}).start();
	}

	public void putListPhotoGallery(final NtPhotoGallery[] o) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (NtPhotoGallery pg: o) {
					ContentValues values = pg.getContentValues();
					db.insertWithOnConflict("photo_gallery", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}).start();
	}

	public void putListVideo(final NtVideo[] o, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (NtVideo video: o) {
					ContentValues values = video.getContentValues();
					// type splits one table into several video lists, and getVideosByType filters
					// on the same integer.
					values.put("type", type);
					db.insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}).start();
	}

	public void putListNews(final NtNews[] o, final String tagLink, final String prLink) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				for (NtNews news: o) {
					ContentValues values = news.getContentValues();
					// theme and pr_link are added only when a link is given. Because the insert
					// replaces the whole row, re-saving the same news without a tagLink drops an
					// earlier theme unless getContentValues supplies one. getTagConcrete filters
					// on theme and getPrItemNews on pr_link.
					if (tagLink != null) {
						values.put("theme", tagLink);
					}
					if (prLink != null) {
						values.put("pr_link", prLink);
					}
					db.insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}).start();
	}

	public void putListObjectWithComments(final NtObjectWithComments[] c) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (NtObjectWithComments o: c) {
					// These rows are read back by getLastCommented, newest ts first.
					db.insertWithOnConflict("object_with_comments", null, o.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}).start();
	}

	public void putWidgeData(NtWidgetData o) {
		// Unlike the other put methods this runs on the caller's thread, so the new row is in
		// place when the method returns.
		db.delete("widget_data", null, null);
		db.insert("widget_data", null, o.getContentValues());
	}

	// --------------------
	// БЛОК GET
	// --------------------
	public NtHomeLine getHomeLine() {
		NtHomeLine retObj = null;
		// Any exception while querying or decoding, such as a blob that the NtHomeLine constructor
		// cannot read, gives a null result instead of reaching the caller.
		try {
			// No selection or order is given, so the first row the database returns is used.
			Cursor c = db.query("home_line", new String[] {"obj"}, null, null, null, null, null);
			if (c.moveToFirst()) {
				// Decoding pattern shared by every getter: copy the blob into a pooled Parcel,
				// rewind to position 0 because unmarshall leaves the position at the end, build
				// the object from the Parcel, then recycle it to the pool.
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj = new NtHomeLine(p);
				p.recycle();
			}
			c.close();
		} catch (Exception e) {
			retObj = null;
		}
		return retObj;
	}

	public NtBroadcast getBroadcast() {
		NtBroadcast retObj = null;
		// There is no try/catch here, unlike getHomeLine, so a decoding failure reaches the
		// caller.
		Cursor c = db.query("broadcast", new String[] {"obj"}, null, null, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtBroadcast(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtProgram getPrProgramConcrete(String link) {
		NtProgram retObj = null;
		// String.valueOf turns a null link into the text "null" rather than binding SQL NULL, so a
		// null link matches no row stored with a NULL link.
		Cursor c = db.query("program", new String[] {"obj"}, "link==?", new String[] {String.valueOf(link)}, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtProgram(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtArchive getPrProgramArchive(String link, int limit, int offset) {
		NtArchive retObj = null;
		// Only the first row stored for this link is decoded.
		Cursor c = db.query("archive", new String[] {"obj"}, "link==?", new String[] {String.valueOf(link)}, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtArchive(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtFaceContainer getPrProgramFaces(String link) {
		NtFaceContainer retObj = null;
		Cursor c = db.query("faces", new String[] {"obj"}, "link==?", new String[] {String.valueOf(link)}, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtFaceContainer(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtTag[] getTags() {
		NtTag[] retObj = null;
		// Sorted by type descending, so higher type values come first; only obj is decoded.
		Cursor c = db.query("tag", new String[] {"obj", "type"}, null, null, null, null, "type desc");
		if (c.moveToFirst()) {
			// The array is sized to the row count, and the loop moves the cursor forward once per
			// element.
			retObj = new NtTag[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj[i] = new NtTag(p);
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public NtVideo[] getVideosByType(int type, int limit, int offset) {
		NtVideo[] retObj = null;
		// type, limit and offset are integers joined into the SQL text, with limit and offset
		// appended to the ORDER BY string. For example, type 2, limit 10 and offset 20 select
		// type==2 ordered by "ts desc limit 10 offset 20", which is rows 21 to 30, newest first.
		Cursor c = db.query("video", new String[] {"obj", "ts"}, "type=="+type, null, null, null, "ts desc limit " + limit + " offset " + offset);
		if (c.moveToFirst()) {
			retObj = new NtVideo[c.getCount()];
			// di counts skipped entries so that kept videos stay packed at the front of the array.
			for(int i=0, di=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				NtVideo video = new NtVideo(p);
				if (video != null) {
					retObj[i-di] = video;
				} else {
					di++;
				}
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		if (retObj != null) {
			// An array whose first slot is empty becomes null, so callers get either null or an
			// array that starts with a video.
			if (retObj[0] == null) retObj = null;
		}
		return retObj;
	}

	public NtPhotoGallery[] getPhotoGallerys(int limit, int offset) {
		NtPhotoGallery[] retObj = null;
		// Here offset is a row count, not a page number as in getNews: limit 20 with offset 40
		// returns rows 41 to 60, newest first.
		Cursor c = db.query("photo_gallery", new String[] {"obj", "ts"}, null, null, null, null, "ts desc limit " + limit + " offset " + offset);
		if (c.moveToFirst()) {
			retObj = new NtPhotoGallery[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj[i] = new NtPhotoGallery(p);
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public NtPhotoGallery getPhotoGalleryConcrete(String link) {
		NtPhotoGallery retObj = null;
		Cursor c = db.query("photo_gallery", new String[] {"obj"}, "link==?", new String[] {String.valueOf(link)}, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtPhotoGallery(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtProgram[] getProgramByDay(String date) {
		NtProgram[] retObj = null;
		Cursor c = db.query("program", new String[] {"obj", "ts"}, "date==?", new String[] {String.valueOf(date)}, null, null, "ts desc");
		if (c.moveToFirst()) {
			retObj = new NtProgram[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj[i] = new NtProgram(p);
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public NtNews[] getNews(int offset) {
		NtNews[] retObj = null;
		try {
			// pages of 30 items, offset is 1-based page number
			String q = "ts desc limit " + 30 + " offset " + (offset - 1) * 30;
			Cursor c = db.query("news", new String[] {"obj","ts"}, null, null, null, null, q);
			if (c.moveToFirst()) {
				retObj = new NtNews[c.getCount()];
				for(int i=0;i<c.getCount();i++){
					Parcel p = Parcel.obtain();
					byte[] arr = c.getBlob(c.getColumnIndex("obj"));
					p.unmarshall(arr, 0, arr.length);
					p.setDataPosition(0);
					retObj[i] = new NtNews(p);
					p.recycle();
					c.moveToNext();
				}
			}
			c.close();
		} catch (Exception e) {
			retObj = null;
		}
		return retObj;
	}

	public NtNews[] getPrItemNews(String link, int limit, int offset) {
		NtNews[] retObj = null;
		// pr_link is filled only by putListNews when a prLink was passed.
		Cursor c = db.query("news", new String[] {"obj","ts"}, "pr_link==?", new String[] {String.valueOf(link)}, null, null, "ts desc limit " + limit + " offset " + offset);
		if (c.moveToFirst()) {
			retObj = new NtNews[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj[i] = new NtNews(p);
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public NtNews getNewsConcrete(String link) {
		NtNews retObj = null;
		// Returns the first news row whose link matches, or null.
		Cursor c = db.query("news", new String[] {"obj"}, "link==?", new String[] {String.valueOf(link)}, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtNews(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtNews[] getTagConcrete(String link, int limit, int offset) {
		NtNews[] retObj = null;
		// theme is filled only by putListNews when a tagLink was passed.
		Cursor c = db.query("news", new String[] {"obj", "ts"}, "theme==?", new String[] {String.valueOf(link)}, null, null, "ts desc limit " + limit + " offset " + offset);
		if (c.moveToFirst()) {
			retObj = new NtNews[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj[i] = new NtNews(p);
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public NtVideoGallery getVideoGallery(String link, int limit, int offset) {
		NtVideoGallery retObj = null;
		// Only the link is used to select the row, and the first match is decoded.
		Cursor c = db.query("video_gallery", new String[] {"obj"}, "link==?", new String[] {String.valueOf(link)}, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtVideoGallery(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	public NtObjectList getHomeTimeLine() {
		NtObjectList retObj = null;
		// Reads the single row written by putHomeTimeline.
		Cursor c = db.query("home_timeline", new String[] {"obj"}, null, null, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtObjectList(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}


	public NtCommentsContainer getComments(long oid, long eid) {
		return null;
	}

	public NtObjectWithComments[] getLastCommented(int limit, int offset) {
		NtObjectWithComments[] retObj = null;

		// Newest ts first, paged by row count through the same ORDER BY text as the other list
		// getters.
		Cursor c = db.query("object_with_comments", new String[] {"obj","ts"}, null, null, null, null, "ts desc limit " + limit + " offset " + offset);
		if (c.moveToFirst()) {
			retObj = new NtObjectWithComments[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				retObj[i] = new NtObjectWithComments(p);
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public NtWidgetData getWidgetData() {
		NtWidgetData retObj = null;
		Cursor c = db.query("widget_data", new String[] {"obj"}, null, null, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			retObj = new NtWidgetData(p);
			p.recycle();
		}
		c.close();
		return retObj;
	}

	// --------------------
	// БЛОК FAVORITE
	// --------------------
	public NtObject[] getFavorites(int type) {
		// type is the favorite type that putFavorite stored from getFavoriteType, and class_name
		// chooses which constructor decodes each row.
		FavoriteManager.log("get fave");
		NtObject[] retObj = null;
		Cursor c = db.query("favorite", new String[] {"obj", "class_name"}, "type=="+type, null, null, null, null);
		if (c.moveToFirst()) {
			retObj = new NtObject[c.getCount()];
			for(int i=0;i<c.getCount();i++){
				Parcel p = Parcel.obtain();
				byte[] arr = c.getBlob(c.getColumnIndex("obj"));
				p.unmarshall(arr, 0, arr.length);
				p.setDataPosition(0);
				String className = c.getString(c.getColumnIndex("class_name"));
				// Rows are decoded by their stored class name: NtNews and NtVideo by exact match,
				// and any other name as NtProgram.
				if (className.equals(NtNews.class.getName())) {
					retObj[i] = new NtNews(p);
				} else if (className.equals(NtVideo.class.getName())) {
					retObj[i] = new NtVideo(p);
				} else {
					retObj[i] = new NtProgram(p);
				}
				p.recycle();
				c.moveToNext();
			}
		}
		c.close();
		return retObj;
	}

	public boolean putFavorite(NtObject o) {
		boolean result = false;
		if (o != null) {
			ContentValues values = o.getContentValues();
			// class_name is required because getFavorites uses it to pick the constructor. Without
			// it nothing is written and false is returned.
			if (!values.containsKey("class_name")) {
				L.e("!!!!!!!!! ======= Please put class_name! " + o.getClass());
			} else {
				// type is stored from getFavoriteType so getFavorites, isFavotite and
				// removeFavorite can all filter on it.
				values.put("add_time", System.currentTimeMillis());
				values.put("type", o.getFavoriteType());
				// insertWithOnConflict returns -1 on failure and the row id otherwise.
				result = db.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? false : true;
			}
		}
		return result;
	}

	public boolean isFavotite(NtObject o) {
		// A favorite is matched by id plus type, both joined into the SQL, so the same id under
		// another favorite type is a separate entry. o must not be null.
		Cursor c = db.query("favorite", new String[] {"id"}, "id=="+o.id + " AND type=="+o.getFavoriteType(), null, null, null, null);
		boolean isExists =  c.moveToFirst();
		c.close();
		return isExists;
	}

	public boolean removeFavorite(NtObject o) {
		int result;
		// result is the number of deleted rows, so true means at least one favorite matched id and
		// type.
		db.beginTransaction();
		try {
			result = db.delete("favorite", "id==" + o.id + " AND type==" + o.getFavoriteType(), null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return result > 0;
	}

	// --------------------
	// БЛОК CACHE SDCARD INFO
	// --------------------
	// put sdcard info of downloading file
	public boolean putLocalCacheDownload(String link, String downloadingName, long id) {
		// Keeps the download id and link under the local file name so getLocalCacheDownloadingInfo
		// can find them from that name alone.
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("link", link);
		values.put("local_file_name", downloadingName);

		return db.insertWithOnConflict("file_cache_info", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	// get download id and link by downloading file
	public Pair<String, Long> getLocalCacheDownloadingInfo(String localName) {
		Pair<String, Long> result = null;
		// Returns the link and download id of the first matching row, or null when the name is
		// unknown.
		Cursor c = db.query("file_cache_info", new String[] {"link", "id"}, "local_file_name==?", new String[] {String.valueOf(localName)}, null, null, null);
		if (c.moveToFirst()) {
			String link = c.getString(c.getColumnIndex("link"));
			Long id = c.getLong(c.getColumnIndex("id"));
			result = new Pair<String, Long>(link, id);
		}
		c.close();
		L.e("getLocalCacheLinkFromDB =" + (result != null ? result.first + " " + result.second : null));
		return result;
	}

	// remove downloading info from file_cache_info table
	public boolean removeLocalCacheInfo(String link) {
		// Deletes every row with this link and reports whether any existed.
		int result = db.delete("file_cache_info", "link==?", new String[] {String.valueOf(link)});
		L.e("removeLocalCacheInfo = " + (result > 0));
		return result > 0;
	}

	// --------------------
	// БЛОК ALARMS FAVORITE
	// --------------------
	public boolean addAlarm(NtObject o) {
		// Unlike favorites, this row is built here: the id plus the object written to a Parcel and
		// marshalled to bytes, the same form the getters decode.
		boolean result = false;

		if (o == null) {
			L.e("alarm object is null");
		} else {
			ContentValues values = new ContentValues();
			values.put("id", o.id);
			Parcel p = Parcel.obtain();
			o.writeToParcel(p, 0);
			values.put("obj", p.marshall());
			// The Parcel is recycled only after marshall has produced the byte array stored in
			// values.
			result = db.insertWithOnConflict("prog_alarms", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? false : true;
			p.recycle();
		}
		return result;
	}

	public boolean isAlarm(NtObject o) {
		boolean isExists = false;
		if (o == null) {
			L.e("alarm object is null");
		} else {
			// Alarms are matched by id alone, unlike favorites, which also match on type.
			Cursor c = db.query("prog_alarms", new String[] {"id"}, "id=="+o.id, null, null, null, null);
			isExists =  c.moveToFirst();
			c.close();
		}

		return isExists;
	}

	public boolean removeAlarm(NtObject o) {
		boolean result = false;
		if (o == null) {
			L.e("alarm object is null");
		} else {
			// removeStatus is the number of deleted rows, so true means the alarm existed.
			int removeStatus = db.delete("prog_alarms", "id==" + o.id, null);
			result = removeStatus > 0;
		}
		return result;
	}

	// --------------------
	// БЛОК SOCIAL ME
	// --------------------
	public boolean putMe(NtMe me) {
		boolean result = false;
		if (me == null) {
			L.e("me object is null");
		} else {
			ContentValues values = new ContentValues();
			// The fixed text type_me marks the user row; getMe and removeMe select it with the
			// same literal.
			values.put("type", "type_me");
			Parcel p = Parcel.obtain();
			me.writeToParcel(p, 0);
			values.put("obj", p.marshall());
			result = db.insertWithOnConflict("social", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? false : true;
			p.recycle();
		}
		return result;
	}

	public NtMe getMe() {
		NtMe user = null;
		// Decodes the first type_me row, or returns null when nobody is stored.
		Cursor c = db.query("social", new String[]{"obj"}, "type=='type_me'", null, null, null, null);
		if (c.moveToFirst()) {
			Parcel p = Parcel.obtain();
			byte[] arr = c.getBlob(c.getColumnIndex("obj"));
			p.unmarshall(arr, 0, arr.length);
			p.setDataPosition(0);
			user = new NtMe(p);
			p.recycle();
		}
		c.close();
		return user;
	}

	public boolean removeMe() {
		// True when at least one type_me row was deleted.
		int result = db.delete("social", "type=='type_me'", null);
		return result > 0;
	}

}
