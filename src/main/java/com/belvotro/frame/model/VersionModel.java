/*
 * Maps an app version JSON object through Gson annotations. The device, language, name, OS,
 * version and user agent values are strings, and the nested update_version object is read into
 * UpdateVersion. Every value, times and types included, is kept as a raw string without parsing.
 * The class also carries a CommonModel through ModelAction.
 */
package com.belvotro.frame.model;

import com.belvotro.frame.model.core.CommonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionModel implements ModelAction {
	@Expose
	@SerializedName("app_dev")
	private String app_dev;
	@Expose
	@SerializedName("app_lan")
	private String app_lan;
	@Expose
	@SerializedName("app_name")
	private String app_name;
	@Expose
	@SerializedName("app_os")
	private String app_os;
	@Expose
	@SerializedName("app_v")
	private String app_v;
	@Expose
	@SerializedName("user_agent")
	private String user_agent;
	/**
	 * Stays null when the JSON has no update_version object.
	 */
	@Expose
	@SerializedName("update_version")
	private UpdateVersion updateVersion;
	
	public String getApp_dev() {
		return app_dev;
	}

	public void setApp_dev(String app_dev) {
		this.app_dev = app_dev;
	}

	public String getApp_lan() {
		return app_lan;
	}

	public void setApp_lan(String app_lan) {
		this.app_lan = app_lan;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_os() {
		return app_os;
	}

	public void setApp_os(String app_os) {
		this.app_os = app_os;
	}

	public String getApp_v() {
		return app_v;
	}

	public void setApp_v(String app_v) {
		this.app_v = app_v;
	}

	public String getUser_agent() {
		return user_agent;
	}

	public void setUser_agent(String user_agent) {
		this.user_agent = user_agent;
	}

	public UpdateVersion getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(UpdateVersion updateVersion) {
		this.updateVersion = updateVersion;
	}

	/**
	 * Declared as a non-static inner class, so each instance is tied to an enclosing VersionModel.
	 * It holds the description, new version, publish time, update type and URL as strings.
	 */
	public class UpdateVersion {
		@Expose
		@SerializedName("desc")
		private String desc;
		@Expose
		@SerializedName("new_version")
		private String new_version;
		/**
		 * Stored as the JSON string, with no date parsing here.
		 */
		@Expose
		@SerializedName("public_time")
		private String public_time;
		@Expose
		@SerializedName("update_type")
		private String update_type;
		@Expose
		@SerializedName("url")
		private String url;
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getNew_version() {
			return new_version;
		}
		public void setNew_version(String new_version) {
			this.new_version = new_version;
		}
		public String getPublic_time() {
			return public_time;
		}
		public void setPublic_time(String public_time) {
			this.public_time = public_time;
		}
		public String getUpdate_type() {
			return update_type;
		}
		public void setUpdate_type(String update_type) {
			this.update_type = update_type;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
	
	private CommonModel commonModel = new CommonModel();
	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}

	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}
}
