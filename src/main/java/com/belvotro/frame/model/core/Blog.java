/*
 * Describes one feed entry read from JSON through Gson annotations. It holds the entry's id and
 * neighbouring ids, a message, counts, flags and source details. It also nests an item, photo,
 * album, sender, two top user lists and a page of top comments. Because it is Serializable, a
 * whole Blog graph can be written with Java serialization. The nested TopComments page mirrors the
 * more, next_start and object_list shape used by the list models.
 */
package com.belvotro.frame.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Blog implements Serializable {
	/**
	 * Fixed so that serialized Blogs stay readable after compatible edits to this class; changing
	 * it makes previously written streams fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1526152980881933506L;
	// json
	@Expose
	@SerializedName("id")
	private long id;
	/**
	 * The ids are longs, so a missing id key leaves 0 rather than null, while the counts and flags
	 * below stay strings.
	 */
	@Expose
	@SerializedName("next_id")
	private long nextId;
	@Expose
	@SerializedName("prev_id")
	private long prevId;
	@Expose
	@SerializedName("msg")
	private String msg;
	@Expose
	@SerializedName("item")
	private Item item;
	/**
	 * Counts are held as strings exactly as received, so any numeric use must parse them first.
	 */
	@Expose
	@SerializedName("favorite_count")
	private String favoriteCount;
	@Expose
	@SerializedName("like_count")
	private String likeCount;
	@Expose
	@SerializedName("reply_count")
	private String replyCount;
	@Expose
	@SerializedName("buyable")
	private String buyable;
	@Expose
	@SerializedName("add_datetime_pretty")
	private String addDatetimePretty;
	@Expose
	@SerializedName("event_count")
	private String event_count;
	/**
	 * Flags such as has_favorited and is_root are also strings, not booleans.
	 */
	@Expose
	@SerializedName("has_favorited")
	private String hasFavorited;
	@Expose
	@SerializedName("is_root")
	private String isRoot;
	@Expose
	@SerializedName("like_id")
	private String likeId;
	@Expose
	@SerializedName("source_domain")
	private String sourceDomain;
	@Expose
	@SerializedName("source_link")
	private String sourceLink;
	/**
	 * Java serialization of a Blog also writes each non-null nested object. Photo, Album, User,
	 * Item and Comment values must therefore be serializable, or writing throws
	 * NotSerializableException.
	 */
	@Expose
	@SerializedName("photo")
	private Photo photo;
	@Expose
	@SerializedName("album")
	private Album album;
	@Expose
	@SerializedName("sender")
	private User sender;
	/**
	 * Stays null when absent from the JSON, and the getter hands back this list itself.
	 */
	@Expose
	@SerializedName("top_forward_users")
	private ArrayList<User> topForwardUsers;
	@Expose
	@SerializedName("top_like_users")
	private ArrayList<User> topLikeUsers;
	@Expose
	@SerializedName("top_comments")
	private TopComments topComments;
 

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}

	public long getNextId() {
		return nextId;
	}

	public void setNextId(long nextId) {
		this.nextId = nextId;
	}

	public long getPrevId() {
		return prevId;
	}

	public void setPrevId(long prevId) {
		this.prevId = prevId;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getBuyable() {
		return buyable;
	}

	public void setBuyable(String buyable) {
		this.buyable = buyable;
	}

	public String getAddDatetimePretty() {
		return addDatetimePretty;
	}

	public void setAddDatetimePretty(String addDatetimePretty) {
		this.addDatetimePretty = addDatetimePretty;
	}

	public String getHasFavorited() {
		return hasFavorited;
	}

	public void setHasFavorited(String hasFavorited) {
		this.hasFavorited = hasFavorited;
	}

	public String getIsRoot() {
		return isRoot;
	}

	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}

	public String getLikeId() {
		return likeId;
	}

	public void setLikeId(String likeId) {
		this.likeId = likeId;
	}

	public String getSourceDomain() {
		return sourceDomain;
	}

	public void setSourceDomain(String sourceDomain) {
		this.sourceDomain = sourceDomain;
	}

	public String getSourceLink() {
		return sourceLink;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public Album getAlbum() {
		return album;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public User getSender() {
		return sender;
	}

	public void setSender(User sender) {
		this.sender = sender;
	}

	public ArrayList<User> getTopForwardUsers() {
		return topForwardUsers;
	}

	public void setTopForwardUsers(ArrayList<User> topForwardUsers) {
		this.topForwardUsers = topForwardUsers;
	}

	public ArrayList<User> getTopLikeUsers() {
		return topLikeUsers;
	}

	public void setTopLikeUsers(ArrayList<User> topLikeUsers) {
		this.topLikeUsers = topLikeUsers;
	}

	public TopComments getTopComments() {
		return topComments;
	}

	public void setTopComments(TopComments topComments) {
		this.topComments = topComments;
	}
	
	/**
	 * Uses the JSON-style name event_count for its field and accessors, unlike the camel-case
	 * names elsewhere.
	 */
	public String getEvent_count() {
		return event_count;
	}

	public void setEvent_count(String event_count) {
		this.event_count = event_count;
	}

	/**
	 * As a non-static inner class, each TopComments holds a hidden reference to its Blog, so
	 * serializing one alone also writes that enclosing Blog.
	 */
	public class TopComments implements Serializable {
		/**
		 * This serialVersionUID is separate from Blog's and guards the nested page's own stream
		 * format.
		 */
		private static final long serialVersionUID = 1550754964425087357L;
		@Expose
		@SerializedName("more")
		private String more;
		@Expose
		@SerializedName("next_start")
		private String nextStart;
		/**
		 * Stays null when object_list is absent, and the getter returns this list rather than a
		 * copy.
		 */
		@Expose
		@SerializedName("object_list")
		private ArrayList<Comment> commentList;

		public String getMore() {
			return more;
		}

		public void setMore(String more) {
			this.more = more;
		}

		public String getNextStart() {
			return nextStart;
		}

		public void setNextStart(String nextStart) {
			this.nextStart = nextStart;
		}

		public ArrayList<Comment> getCommentList() {
			return commentList;
		}

		public void setCommentList(ArrayList<Comment> commentList) {
			this.commentList = commentList;
		}

	}

}
