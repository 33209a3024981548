/*
 * A banner read from JSON. With no setters, Gson fills its fields directly and the app only reads
 * them.
 */
package com.belvotro.frame.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promoted picture: its target is a URL or an album path such as "/album/12/", its date
 * "yyyy-MM-dd".
 */
public class Banner {
	@Expose
	@SerializedName("desc")
	private String desc;
	@Expose
	@SerializedName("pic")
	private String pic;
	@Expose
	@SerializedName("target")
	private String target;
	@Expose
	@SerializedName("date")
	private String date;

	public String getDesc() {
		return desc;
	}

	public String getPic() {
		return pic;
	}

	public String getTarget() {
		return target;
	}

	public String getDate() {
		return date;
	}
}
