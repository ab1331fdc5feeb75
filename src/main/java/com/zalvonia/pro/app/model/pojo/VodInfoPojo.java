package com.zalvonia.pro.app.model.pojo;

/**
 * The "info" object of a get_vod_info answer (VodInfoCallback). Nothing reads its values, so it
 * declares none; the v3 screens read the answer through VodInformation instead.
 */
public class VodInfoPojo {
}
