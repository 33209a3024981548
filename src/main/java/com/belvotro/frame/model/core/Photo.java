/*
 * A photo read from JSON. Width and height stay strings, so arithmetic needs them parsed to
 * numbers first. There are no setters.
 */
package com.belvotro.frame.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo's path with its size in pixels, kept as the strings the server sends.
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("path")
	private String path;
	@Expose
	@SerializedName("width")
	private String width;
	@Expose
	@SerializedName("height")
	private String height;

	public String getPath() {
		return path;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
