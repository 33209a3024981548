/*
 * A waterfall entry read from JSON. Id, photo and item come from the server. scaledWidth and
 * scaledHeight are not mapped, stay 0 until the setters are called, and 0 marks a size not set
 * yet.
 */
package com.belvotro.frame.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One waterfall entry. The scaled size is the image size asked of the server, set once the item
 * is first laid out.
 */
public class WaterfallBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("photo")
	private Photo photo;
	@Expose
	@SerializedName("item")
	private Item item;
	/**
	 * Not exposed to Gson, so a parsed entry always starts with 0 here.
	 */
	private int scaledWidth;
	private int scaledHeight;

	public String getId() {
		return id;
	}

	public Photo getPhoto() {
		return photo;
	}

	public Item getItem() {
		return item;
	}

	public int getScaledWidth() {
		return scaledWidth;
	}

	public void setScaledWidth(int scaledWidth) {
		this.scaledWidth = scaledWidth;
	}

	public int getScaledHeight() {
		return scaledHeight;
	}

	public void setScaledHeight(int scaledHeight) {
		this.scaledHeight = scaledHeight;
	}
}
