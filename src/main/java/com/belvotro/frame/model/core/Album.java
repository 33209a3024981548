/*
 * An album as read from JSON: id, name and cover paths. It is Serializable, so it can travel with
 * the objects that hold it.
 */
package com.belvotro.frame.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable {
	/**
	 * A fixed id keeps earlier serialized albums readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("name")
	private String name;
	/**
	 * Cover photo paths; null or empty when the album has none.
	 */
	@Expose
	@SerializedName("covers")
	private ArrayList<String> covers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the album's own list, so changes made to the result change the album.
	 */
	public ArrayList<String> getCovers() {
		return covers;
	}
}
