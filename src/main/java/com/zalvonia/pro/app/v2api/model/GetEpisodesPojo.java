/*
 * Gson model whose one list is filled from the JSON array under the key "1"; it stays null when
 * that key is missing.
 */
package com.zalvonia.pro.app.v2api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEpisodesPojo {

    /**
     * The field is public and also has accessors, so both routes read and replace the same list.
     */
    @SerializedName("1")
    @Expose
    public List<GetEpisdoeDetailsCallback> episodeDetailList = null;

    public List<GetEpisdoeDetailsCallback> getEpisodeDetailList() {
        return episodeDetailList;
    }

    public void setEpisodeDetailList(List<GetEpisdoeDetailsCallback> episodeDetailList) {
        this.episodeDetailList = episodeDetailList;
    }

}
