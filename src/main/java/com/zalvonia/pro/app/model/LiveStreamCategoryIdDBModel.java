/*
 * Mutable holder for one category: its id, display name, a numeric id and the lock flag.
 * DatabaseHandler.getCategories fills it from the categories and locks tables, and updateLocking
 * reads it back.
 */
package com.zalvonia.pro.app.model;

/**
 * A live, VOD or series category; isLocked is its parental-control lock.
 */
public class LiveStreamCategoryIdDBModel {
    private String liveStreamCategoryID;
    private String liveStreamCategoryName;
    /**
     * The categories rowid from getCategories, or 0 for the built-in "all_channels" and "fav"
     * entries.
     */
    private int id;
    /**
     * The constructor leaves it false. getCategories sets it true only when the lock row's status
     * is "1", and updateLocking writes it back as "1" or "0".
     */
    private boolean isLocked;

    public LiveStreamCategoryIdDBModel(String liveStreamCategoryID, String liveStreamCategoryName, int id) {
        this.liveStreamCategoryID = liveStreamCategoryID;
        this.liveStreamCategoryName = liveStreamCategoryName;
        this.id = id;
    }

    public String getLiveStreamCategoryID() {
        return liveStreamCategoryID;
    }

    public void setLiveStreamCategoryID(String liveStreamCategoryID) {
        this.liveStreamCategoryID = liveStreamCategoryID;
    }

    public String getLiveStreamCategoryName() {
        return liveStreamCategoryName;
    }

    public void setLiveStreamCategoryName(String liveStreamCategoryName) {
        this.liveStreamCategoryName = liveStreamCategoryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
