/*
 * Mutable holder for one stream, with a favourite flag and EPG text fields.
 * LiveStreamDBHandler.getStreams fills it from a row of the streams table. The string fields
 * mirror the imported JSON keys and hold "" where the JSON value was missing or null.
 */
package com.zalvonia.pro.app.model;

/**
 * A live channel (type "live") or VOD stream ("movie") of LiveStreamDBHandler. The EPG start, end and
 * description are not stored: they are null unless set.
 */
public class LiveStreamsDBModel {
    /**
     * The streams table's autoincrement id. isFab(int) and setFab in LiveStreamDBHandler look rows
     * up by it. A re-import gives every stream a new value.
     */
    private int idAuto;
    /**
     * Kept as text, like every imported value, so numeric ordering by it needs a conversion.
     */
    private String num;
    private String name;
    private String streamType;
    private String streamId;
    private String streamIcon;
    private String epgChannelId;
    private String categoryId;
    private String tvArchive;
    private String tvArchiveDuration;
    /**
     * Filled from the container_extension column, keeping the field's spelling.
     */
    private String contaiinerExtension;
    private String epgStartDate;
    private String epgEndDate;
    private String epgDesc;
    /**
     * Copied from the query's fav column: 1 when a matching favourites row exists for the same
     * type and stream id, otherwise 0.
     */
    private int isFab;

    public int getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(String tvArchive) {
        this.tvArchive = tvArchive;
    }

    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public void setTvArchiveDuration(String tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }

    public String getContaiinerExtension() {
        return contaiinerExtension;
    }

    public void setContaiinerExtension(String contaiinerExtension) {
        this.contaiinerExtension = contaiinerExtension;
    }

    public String getEpgStartDate() {
        return epgStartDate;
    }

    public void setEpgStartDate(String epgStartDate) {
        this.epgStartDate = epgStartDate;
    }

    public String getEpgEndDate() {
        return epgEndDate;
    }

    public void setEpgEndDate(String epgEndDate) {
        this.epgEndDate = epgEndDate;
    }

    public String getEpgDesc() {
        return epgDesc;
    }

    public void setEpgDesc(String epgDesc) {
        this.epgDesc = epgDesc;
    }

    /**
     * Any value other than 1 reads as not a favourite in isFab().
     */
    public void setIsFab(int isFab) {
        this.isFab = isFab;
    }

    /** The stored favourite flag (1 = favourite). */
    public boolean isFab() {
        return isFab == 1;
    }
}
