/*
 * Carries one row of the series table as SeriesStreamsDatabaseHandler.getSeries fills it. It is a
 * mutable bean with one setter per column and no checks or defaults, so a field that is never set
 * stays null (or 0 for idAuto). Values are kept as text, so rating and releaseDate are not numbers
 * or dates.
 */
package com.zalvonia.pro.app.v2api.model;

/**
 * A series of SeriesStreamsDatabaseHandler.
 */
public class SeriesDBModel {
    /**
     * idAuto is the table's own row id (id_series_stream_v2), which isFab and setFab take;
     * seriesID holds the server's series id, which the favourites table matches against.
     */
    private int idAuto;
    private String name;
    private String seriesID;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    private String rating;
    private String categoryId;

    public int getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The lower-case names getseriesID, setseriesID, getcover and setcover are the ones callers
     * use, getSeries among them, so renaming them means changing every call site.
     */
    public String getseriesID() {
        return seriesID;
    }

    public void setseriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getcover() {
        return cover;
    }

    public void setcover(String cover) {
        this.cover = cover;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
