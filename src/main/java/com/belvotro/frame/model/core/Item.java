/*
 * Gson fills the price field directly, and there is no setter.
 */
package com.belvotro.frame.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The goods a blog shows; the price stays the string the server sends.
 */
public class Item implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("price")
	private String price;

	public String getPrice() {
		return price;
	}
}
