package com.zalvonia.pro.app.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The one database file both handlers open. Categories, streams and series rows carry a type
 * ("live", "movie", "series") and are replaced on each import; favourites and category locks are
 * kept in their own tables by stream id / category id, so they survive a re-import.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "iptv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (type TEXT, category_id TEXT, category_name TEXT)");
        db.execSQL("CREATE TABLE locks (type TEXT, category_id TEXT, status TEXT, PRIMARY KEY (type, category_id))");
        db.execSQL("CREATE TABLE favourites (type TEXT, stream_id TEXT, PRIMARY KEY (type, stream_id))");
        db.execSQL("CREATE TABLE streams (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, num TEXT, name TEXT,"
                + " stream_type TEXT, stream_id TEXT, stream_icon TEXT, epg_channel_id TEXT, category_id TEXT,"
                + " tv_archive TEXT, tv_archive_duration TEXT, container_extension TEXT)");
        db.execSQL("CREATE TABLE series (id_series_stream_v2 INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                + " name_series_stream_v2 TEXT, series_id_series_stream_v2 TEXT, cover_series_stream_v2 TEXT,"
                + " plot_series_stream_v2 TEXT, cast_series_stream_v2 TEXT, director_series_stream_v2 TEXT,"
                + " genre_series_stream_v2 TEXT, release_date_series_stream_v2 TEXT, rating_series_stream_v2 TEXT,"
                + " category_id_series_stream_v2 TEXT)");
        db.execSQL("CREATE TABLE epg (channel TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)");
        db.execSQL("CREATE TABLE db_status (category TEXT, category_id TEXT, state TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Replaces the table's rows of this type by the JSON objects: keys[i] goes to columns[i], a
     * missing or null value is stored as "".
     */
    protected void replaceRows(String table, String type, JSONArray rows, String[] keys, String[] columns) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, "type = ?", new String[]{type});
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("type", type);
                for (int k = 0; k < keys.length; k++) {
                    values.put(columns[k], row.isNull(keys[k]) ? "" : row.optString(keys[k]));
                }
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Categories of a type ("live", "movie" or "series") as {category_id, category_name, parent_id} objects. */
    public void importCategories(String type, JSONArray categories) {
        String[] columns = {"category_id", "category_name"};
        replaceRows("categories", type, categories, columns, columns);
    }

    /** The categories of a type in import order; hideLocked leaves out the locked ones. */
    protected ArrayList<LiveStreamCategoryIdDBModel> getCategories(String type, boolean hideLocked) {
        ArrayList<LiveStreamCategoryIdDBModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT c.rowid, c.category_id, c.category_name, l.status"
                + " FROM categories c LEFT JOIN locks l ON l.type = c.type AND l.category_id = c.category_id"
                + " WHERE c.type = ? ORDER BY c.rowid", new String[]{type});
        while (cursor.moveToNext()) {
            LiveStreamCategoryIdDBModel category = new LiveStreamCategoryIdDBModel(cursor.getString(1), cursor.getString(2), cursor.getInt(0));
            category.setLocked("1".equals(cursor.getString(3)));
            if (!hideLocked || !category.isLocked()) {
                list.add(category);
            }
        }
        cursor.close();
        return list;
    }

    /** A condition leaving out the rows of a table whose category is locked for their type; its parameter is "1". */
    protected static String unlocked(String table, String categoryColumn) {
        return " AND NOT EXISTS (SELECT 1 FROM locks l WHERE l.type = " + table + ".type AND l.category_id = "
                + table + "." + categoryColumn + " AND l.status = ?)";
    }

    /** Stores each category's isLocked as status "1" / "0". */
    protected boolean updateLocking(String type, ArrayList<LiveStreamCategoryIdDBModel> categories) {
        SQLiteDatabase db = getWritableDatabase();
        boolean saved = true;
        db.beginTransaction();
        try {
            for (LiveStreamCategoryIdDBModel category : categories) {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("category_id", category.getLiveStreamCategoryID());
                values.put("status", category.isLocked() ? "1" : "0");
                saved &= db.insertWithOnConflict("locks", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return saved;
    }

    /** Adds or removes a favourite; true when a row was written or deleted. */
    protected boolean setFavourite(String type, String streamId, boolean favourite) {
        SQLiteDatabase db = getWritableDatabase();
        if (!favourite) {
            return db.delete("favourites", "type = ? AND stream_id = ?", new String[]{type, streamId}) > 0;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("stream_id", streamId);
        return db.insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
