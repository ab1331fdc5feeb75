/*
 * Gson model that holds the object read from the JSON key "info", with a plain getter and setter
 * and no logic of its own.
 */
package com.zalvonia.pro.app.model.callback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvonia.pro.app.model.pojo.VodInfoPojo;

public class VodInfoCallback {
    @SerializedName("info")
    @Expose
    private VodInfoPojo info;

    /**
     *
     * @return
     * The info
     */
    public VodInfoPojo getInfo() {
        return info;
    }

    /**
     *
     * @param info
     * The info
     */
    public void setInfo(VodInfoPojo info) {
        this.info = info;
    }


}
