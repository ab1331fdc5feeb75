/*
 * Live and VOD queries on top of DatabaseHandler's shared tables. importStreams replaces a type's
 * streams wholesale, while reads go through getStreams, which joins favourites and categories so
 * each row carries its favourite flag. Locks and favourites are keyed by category id and stream
 * id, and locks are applied at query time through unlocked(). Because of this, both survive a
 * re-import. addEPG only appends, so the same programmes added twice are stored twice unless
 * makeEmptyEPG runs first.
 */
package com.zalvonia.pro.app.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.LiveStreamsDBModel;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Live ("live") and VOD ("movie") streams with their categories, favourites and locks, the EPG and
 * the import status rows.
 */
public class LiveStreamDBHandler extends DatabaseHandler {

    /** The JSON keys of a stream, which are also its column names. */
    private static final String[] STREAM_COLUMNS = {"num", "name", "stream_type", "stream_id", "stream_icon",
            "epg_channel_id", "category_id", "tv_archive", "tv_archive_duration", "container_extension"};
    /** Streams of one type with their favourite flag; the category join lets a condition use category_name. */
    private static final String SELECT_STREAMS = "SELECT s.*, f.stream_id IS NOT NULL AS fav FROM streams s"
            + " LEFT JOIN categories c ON c.type = s.type AND c.category_id = s.category_id"
            + " LEFT JOIN favourites f ON f.type = s.type AND f.stream_id = s.stream_id WHERE s.type = ?";

    public LiveStreamDBHandler(Context context) {
        super(context);
    }

    public void importStreams(String type, JSONArray streams) {
        // The JSON keys and the column names are identical, so one array serves both. A key
        // missing from an object is stored as "".
        replaceRows("streams", type, streams, STREAM_COLUMNS, STREAM_COLUMNS);
    }

    public int getStreamsCount(String type) {
        // Counts only rows of the given type, so live and VOD totals are separate.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "streams", "type = ?", new String[]{type});
    }

    /** "All channels" (id all_channels) and "Favourites" (id fav), then the live categories. */
    public ArrayList<LiveStreamCategoryIdDBModel> getLockingChannelsCategories(boolean hideLocked) {
        ArrayList<LiveStreamCategoryIdDBModel> list = new ArrayList<>();
        // These two entries are never stored in categories, so hideLocked never drops them. Their
        // ids are the ones getAllLiveStreasWithCategoryId treats specially.
        list.add(new LiveStreamCategoryIdDBModel("all_channels", "All channels", 0));
        list.add(new LiveStreamCategoryIdDBModel("fav", "Favourites", 0));
        list.addAll(getCategories("live", hideLocked));
        return list;
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getLockingVODCategories(boolean hideLocked) {
        // VOD gets no "all" or "fav" entries; getAllFavVod covers VOD favourites.
        return getCategories("movie", hideLocked);
    }

    public boolean updateChannelsLocking(ArrayList<LiveStreamCategoryIdDBModel> categories) {
        // A lock row is written for each category in the list. Passing the list from
        // getLockingChannelsCategories therefore also stores rows for all_channels and fav.
        return updateLocking("live", categories);
    }

    public boolean updateVODLocking(ArrayList<LiveStreamCategoryIdDBModel> categories) {
        return updateLocking("movie", categories);
    }

    /** The live categories' lock rows. */
    public ArrayList<PasswordStatusDBModel> getAllPasswordStatus() {
        ArrayList<PasswordStatusDBModel> list = new ArrayList<>();
        // Only categories that have been saved through updateLocking have a row here, with status
        // "0" or "1". The others are missing.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT category_id, status FROM locks WHERE type = ?", new String[]{"live"});
        while (cursor.moveToNext()) {
            list.add(new PasswordStatusDBModel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    /** type is "live" or "movie"; the category id all_channels means every stream, fav the favourites, both without locked categories. */
    public ArrayList<LiveStreamsDBModel> getAllLiveStreasWithCategoryId(String categoryId, String type) {
        if (categoryId.equals("all_channels")) {
            // The arguments fill the placeholders in order: type for SELECT_STREAMS' "s.type = ?",
            // then "1" for the status placeholder in unlocked().
            return getStreams(unlocked("s", "category_id"), type, "1");
        } else if (categoryId.equals("fav")) {
            // The favourites LEFT JOIN yields a null f.stream_id for non-favourites, so this keeps
            // only starred streams of this type.
            return getStreams(" AND f.stream_id IS NOT NULL" + unlocked("s", "category_id"), type, "1");
        }
        // Here the two arguments are type and the category id, matching s.type and s.category_id.
        return getStreams(" AND s.category_id = ?", type, categoryId);
    }

    /** The where clause (columns name, category_name) is the caller's SQL; the first parameter is not used. */
    public List<LiveStreamsDBModel> searchChannelsOrVod(String unused, String streamType, String whereClause) {
        // An empty clause adds nothing, so every stream of the type is returned. Otherwise the
        // clause is wrapped in parentheses so an OR inside it, as in "name LIKE '%news%' OR
        // category_name LIKE '%news%'", stays under the type filter. Only streamType is bound, so
        // the clause must have no ? placeholders.
        return getStreams(whereClause.isEmpty() ? "" : " AND (" + whereClause + ")", streamType);
    }

    public ArrayList<LiveStreamsDBModel> getAllFavVod() {
        // Favourite VOD streams, leaving out those in locked movie categories.
        return getAllLiveStreasWithCategoryId("fav", "movie");
    }

    private ArrayList<LiveStreamsDBModel> getStreams(String condition, String... args) {
        ArrayList<LiveStreamsDBModel> list = new ArrayList<>();
        // The streams id autoincrements on insert, so ordering by it returns streams in the order
        // of the last import.
        Cursor cursor = getReadableDatabase().rawQuery(SELECT_STREAMS + condition + " ORDER BY s.id", args);
        while (cursor.moveToNext()) {
            LiveStreamsDBModel stream = new LiveStreamsDBModel();
            stream.setIdAuto(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            stream.setNum(text(cursor, "num"));
            stream.setName(text(cursor, "name"));
            stream.setStreamType(text(cursor, "stream_type"));
            stream.setStreamId(text(cursor, "stream_id"));
            stream.setStreamIcon(text(cursor, "stream_icon"));
            stream.setEpgChannelId(text(cursor, "epg_channel_id"));
            stream.setCategoryId(text(cursor, "category_id"));
            stream.setTvArchive(text(cursor, "tv_archive"));
            stream.setTvArchiveDuration(text(cursor, "tv_archive_duration"));
            stream.setContaiinerExtension(text(cursor, "container_extension"));
            // fav comes from "f.stream_id IS NOT NULL", which SQLite returns as 1 or 0.
            stream.setIsFab(cursor.getInt(cursor.getColumnIndexOrThrow("fav")));
            list.add(stream);
        }
        cursor.close();
        return list;
    }

    /** Whether the VOD/channel with this row id is a favourite. */
    public boolean isFab(int idAuto) {
        // The match goes through type and stream_id rather than the row id, because favourites are
        // keyed by stream id. A favourite set before a re-import is still found under the row's
        // new id.
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM streams s JOIN favourites f"
                + " ON f.type = s.type AND f.stream_id = s.stream_id WHERE s.id = ?", new String[]{String.valueOf(idAuto)}) > 0;
    }

    public boolean setFab(int idAuto, boolean favourite) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT type, stream_id FROM streams WHERE id = ?", new String[]{String.valueOf(idAuto)});
        // A row id that no longer exists gives false without touching favourites; && skips
        // setFavourite in that case.
        boolean done = cursor.moveToFirst() && setFavourite(cursor.getString(0), cursor.getString(1), favourite);
        cursor.close();
        return done;
    }

    public boolean addChannelToFavs(LiveStreamsDBModel channel) {
        // The type is fixed to "live" whatever the channel's own type, so the entry only matches
        // live rows in the favourites joins.
        return setFavourite("live", channel.getStreamId(), true);
    }

    public boolean removeChannelFromFavs(LiveStreamsDBModel channel) {
        // Returns false when the channel was not a favourite, because the delete then removes
        // nothing.
        return setFavourite("live", channel.getStreamId(), false);
    }

    /** Adds the programmes in one transaction. */
    public void addEPG(List<XMLTVProgrammePojo> programmes) {
        SQLiteDatabase db = getWritableDatabase();
        // A single transaction makes the batch all-or-nothing and avoids one commit per programme
        // on large guides.
        db.beginTransaction();
        try {
            for (XMLTVProgrammePojo programme : programmes) {
                ContentValues values = new ContentValues();
                values.put("channel", programme.getChannel());
                values.put("start", programme.getStart());
                values.put("stop", programme.getStop());
                values.put("title", programme.getTitle());
                values.put("description", programme.getDesc());
                db.insert("epg", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void makeEmptyEPG() {
        // Removes the programmes of every channel, not just one.
        getWritableDatabase().delete("epg", null, null);
    }

    public int getEPGCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "epg");
    }

    /** The channel's programmes ordered by start. */
    public ArrayList<XMLTVProgrammePojo> getEPG(String epgChannelId) {
        ArrayList<XMLTVProgrammePojo> list = new ArrayList<>();
        // start is compared as text. For "yyyyMMddHHmmss Z" values this matches time order only
        // among programmes with the same UTC offset.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM epg WHERE channel = ? ORDER BY start", new String[]{epgChannelId});
        while (cursor.moveToNext()) {
            XMLTVProgrammePojo programme = new XMLTVProgrammePojo();
            programme.setChannel(text(cursor, "channel"));
            programme.setStart(text(cursor, "start"));
            programme.setStop(text(cursor, "stop"));
            programme.setTitle(text(cursor, "title"));
            programme.setDesc(text(cursor, "description"));
            list.add(programme);
        }
        cursor.close();
        return list;
    }

    /** The status row of e.g. ("Channels", "1") or ("EPG", "2"), or null when there is none. */
    public DatabaseUpdatedStatusDBModel getdateDBStatus(String category, String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT state, date FROM db_status WHERE category = ? AND category_id = ?",
                new String[]{category, id});
        // Null when no status row exists for that pair yet.
        DatabaseUpdatedStatusDBModel status = cursor.moveToFirst()
                ? new DatabaseUpdatedStatusDBModel(cursor.getString(0), cursor.getString(1), category, id) : null;
        cursor.close();
        return status;
    }

    public void updateDBStatus(String category, String id, String state) {
        // A null date leaves the stored date unchanged, or unset on a new row.
        updateDBStatusAndDate(category, id, state, null);
    }

    /** Sets the state (and the date unless null) of the status row, inserting it when absent. */
    public void updateDBStatusAndDate(String category, String id, String state, String date) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        if (date != null) {
            values.put("date", date);
        }
        // The update runs first. Only when it matches no row is one inserted with the key columns
        // added, so repeated calls keep a single row per pair.
        if (db.update("db_status", values, "category = ? AND category_id = ?", new String[]{category, id}) == 0) {
            values.put("category", category);
            values.put("category_id", id);
            db.insert("db_status", null, values);
        }
    }
}
