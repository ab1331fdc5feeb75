/*
 * Gson model that reads the JSON array under "iptv_version_url" into a list of IptvVersionUrlItem,
 * with a plain getter and setter.
 */
package com.zalvonia.pro.app.view.activity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Version{

	/**
	 * Gson uses this annotation, not the field name, to pick the JSON key; when the key is absent
	 * the list stays null.
	 */
	@SerializedName("iptv_version_url")
	private List<IptvVersionUrlItem> iptvVersionUrl;

	public void setIptvVersionUrl(List<IptvVersionUrlItem> iptvVersionUrl){
		this.iptvVersionUrl = iptvVersionUrl;
	}

	public List<IptvVersionUrlItem> getIptvVersionUrl(){
		return iptvVersionUrl;
	}

	@Override
 	public String toString(){
		return 
			"Version{" + 
			"iptv_version_url = '" + iptvVersionUrl + '\'' + 
			"}";
		}
}
