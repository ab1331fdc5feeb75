/*
 * Holds one episode as Gson reads it from JSON. Each field is filled from the key named in its
 * SerializedName, and the getters only return it. Every value stays a String as received, the
 * episode number included.
 */
package com.zalvonia.pro.app.v2api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One episode of a get_series_info answer (GetEpisodesPojo).
 */
public class GetEpisdoeDetailsCallback {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("episode_num")
    @Expose
    private String episodeNum;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("container_extension")
    @Expose
    private String containerExtension;

    public String getId() {
        return id;
    }

    public String getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}
