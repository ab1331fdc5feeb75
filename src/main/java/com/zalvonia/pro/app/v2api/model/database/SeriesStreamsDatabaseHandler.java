/*
 * Stores series and series categories in the shared database through DatabaseHandler helpers, each
 * called with the type "series". Imports write rows from server JSON arrays. Every read that
 * returns series goes through one private query, getSeries, which builds SeriesDBModel objects
 * sorted by row id. Favourites are keyed by the server series id, not the row id, so isFab and
 * setFab map the row id to it first.
 */
package com.zalvonia.pro.app.v2api.model.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel;
import com.zalvonia.pro.app.model.database.DatabaseHandler;
import com.zalvonia.pro.app.v2api.model.SeriesDBModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The series and their categories (type "series"), favourites and locks.
 */
public class SeriesStreamsDatabaseHandler extends DatabaseHandler {

    /**
     * SERIES_KEYS and SERIES_COLUMNS go to replaceRows together and are paired by index (name with
     * name_series_stream_v2, category_id with category_id_series_stream_v2), so both arrays must
     * keep the same length and order.
     */
    private static final String[] SERIES_KEYS = {"name", "series_id", "cover", "plot", "cast", "director", "genre",
            "releaseDate", "rating", "category_id"};
    private static final String[] SERIES_COLUMNS = {"name_series_stream_v2", "series_id_series_stream_v2",
            "cover_series_stream_v2", "plot_series_stream_v2", "cast_series_stream_v2", "director_series_stream_v2",
            "genre_series_stream_v2", "release_date_series_stream_v2", "rating_series_stream_v2",
            "category_id_series_stream_v2"};

    public SeriesStreamsDatabaseHandler(Context context) {
        super(context);
    }

    public void importCategories(JSONArray categories) {
        importCategories("series", categories);
    }

    public void importSeries(JSONArray series) {
        replaceRows("series", "series", series, SERIES_KEYS, SERIES_COLUMNS);
    }

    /**
     * Counts every row of the series table, whatever its category or lock state.
     */
    public int getSeriesCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "series");
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getLockingSeriesCategories(boolean hideLocked) {
        return getCategories("series", hideLocked);
    }

    public boolean updateSeriesLocking(ArrayList<LiveStreamCategoryIdDBModel> categories) {
        return updateLocking("series", categories);
    }

    public ArrayList<SeriesDBModel> getAllSeriesStreamsWithCategoryId(String categoryId) {
        return getSeries("WHERE category_id_series_stream_v2 = ?", categoryId);
    }

    public ArrayList<SeriesDBModel> getAllFavSeries() {
        // The first placeholder takes "series" for the favourites type. The text from unlocked is
        // appended straight after the closing parenthesis, so it must carry its own connective and
        // the one further placeholder that "1" fills.
        return getSeries("WHERE series_id_series_stream_v2 IN (SELECT stream_id FROM favourites WHERE type = ?)"
                + unlocked("series", "category_id_series_stream_v2"), "series", "1");
    }

    /** The where clause (columns *_series_stream_v2) is the caller's SQL. */
    public List<SeriesDBModel> searchSeries(String whereClause) {
        // An empty clause returns every series. Otherwise WHERE is prefixed, so
        // "genre_series_stream_v2 LIKE '%Drama%'" runs as "WHERE genre_series_stream_v2 LIKE
        // '%Drama%'" with no bound arguments.
        return getSeries(whereClause.isEmpty() ? "" : "WHERE " + whereClause);
    }

    private ArrayList<SeriesDBModel> getSeries(String condition, String... args) {
        ArrayList<SeriesDBModel> list = new ArrayList<>();
        // The condition sits between the table name and ORDER BY, so it must be empty or a
        // complete WHERE clause. args fill its ? placeholders in order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM series " + condition + " ORDER BY id_series_stream_v2", args);
        while (cursor.moveToNext()) {
            SeriesDBModel series = new SeriesDBModel();
            // getColumnIndexOrThrow throws if the id column is missing, instead of reading from
            // index -1.
            series.setIdAuto(cursor.getInt(cursor.getColumnIndexOrThrow("id_series_stream_v2")));
            series.setName(text(cursor, "name_series_stream_v2"));
            series.setseriesID(text(cursor, "series_id_series_stream_v2"));
            series.setcover(text(cursor, "cover_series_stream_v2"));
            series.setPlot(text(cursor, "plot_series_stream_v2"));
            series.setCast(text(cursor, "cast_series_stream_v2"));
            series.setDirector(text(cursor, "director_series_stream_v2"));
            series.setGenre(text(cursor, "genre_series_stream_v2"));
            series.setReleaseDate(text(cursor, "release_date_series_stream_v2"));
            series.setRating(text(cursor, "rating_series_stream_v2"));
            series.setCategoryId(text(cursor, "category_id_series_stream_v2"));
            list.add(series);
        }
        cursor.close();
        return list;
    }

    public boolean isFab(int idAuto) {
        // The join matches on both type and server id, so a favourite with the same id but another
        // type does not count. The result is true when at least one row matches.
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM series s JOIN favourites f"
                + " ON f.type = s.type AND f.stream_id = s.series_id_series_stream_v2 WHERE s.id_series_stream_v2 = ?",
                new String[]{String.valueOf(idAuto)}) > 0;
    }

    public boolean setFab(int idAuto, boolean favourite) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT series_id_series_stream_v2 FROM series WHERE id_series_stream_v2 = ?",
                new String[]{String.valueOf(idAuto)});
        // When no series has this row id, moveToFirst is false, setFavourite is never called and
        // false is returned.
        boolean done = cursor.moveToFirst() && setFavourite("series", cursor.getString(0), favourite);
        cursor.close();
        return done;
    }
}
