/*
 * Holds one version record read from JSON, with Gson filling each field from the key given in its
 * SerializedName annotation and getters exposing the values.
 */
package com.zalvonia.pro.app.view.activity;

import com.google.gson.annotations.SerializedName;

public class IptvVersionUrlItem{

	@SerializedName("version_name")
	private String versionName;

	@SerializedName("version_code")
	private int versionCode;

	/**
	 * Has a getter but no setter, as do force_update and server_url, so its value comes only from
	 * deserialization; an absent key leaves it 0.
	 */
	@SerializedName("allow_apk")
	private int allow_apk;

	@SerializedName("force_update")
	private int force_update;

	/**
	 * An absent key leaves this null, as for every String field here.
	 */
	@SerializedName("server_url")
	private String server_url;

	@SerializedName("version_date")
	private String versionDate;

	@SerializedName("version_url")
	private String versionUrl;

	public void setVersionName(String versionName){
		this.versionName = versionName;
	}

	public String getVersionName(){
		return versionName;
	}

	public void setVersionCode(int versionCode){
		this.versionCode = versionCode;
	}

	public int getallow_apk(){
		return allow_apk;
	}

	public int getforce_update(){
		return force_update;
	}

	public String getServerURL(){
		return server_url;
	}

	public int getVersionCode(){
		return versionCode;
	}

	public void setVersionDate(String versionDate){
		this.versionDate = versionDate;
	}

	public String getVersionDate(){
		return versionDate;
	}

	public void setVersionUrl(String versionUrl){
		this.versionUrl = versionUrl;
	}

	public String getVersionUrl(){
		return versionUrl;
	}

	/**
	 * Prints only the four fields that have setters; allow_apk, force_update and server_url are
	 * left out.
	 */
	@Override
 	public String toString(){
		return 
			"IptvVersionUrlItem{" + 
			"version_name = '" + versionName + '\'' + 
			",version_code = '" + versionCode + '\'' +
			",version_date = '" + versionDate + '\'' +
			",version_url = '" + versionUrl + '\'' +
			"}";
		}
}
