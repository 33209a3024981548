/*
 * Maps a paged list of discounted goods from JSON through Gson annotations, with a CommonModel
 * slot for ModelAction. Every JSON value, prices and counts included, is held as a String and
 * nothing here parses or checks it. Each list item is a PGoods, a non-static inner class.
 */
package com.belvotro.huabao.model;

import com.belvotro.frame.model.ModelAction;
import com.belvotro.frame.model.core.CommonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PreferentialBean implements ModelAction {
	/**
	 * Kept as the raw string the server sends; no code here reads it as a flag.
	 */
	@Expose
	@SerializedName("more")
	private String more;
	/**
	 * Paging cursor returned by the server, stored unchanged for the caller to send with the next
	 * request.
	 */
	@Expose
	@SerializedName("next_start")
	private String next_start;
	/**
	 * Null until Gson fills it, and stays null if the response has no object_list key.
	 */
	@Expose
	@SerializedName("object_list")
	private ArrayList<PGoods> pgoodsList;

	private CommonModel commonModel = new CommonModel();

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getNext_start() {
		return next_start;
	}

	public void setNext_start(String next_start) {
		this.next_start = next_start;
	}

	public ArrayList<PGoods> getPGoodsList() {
		return pgoodsList;
	}

	public void setPGoodsList(ArrayList<PGoods> pgoodsList) {
		this.pgoodsList = pgoodsList;
	}

	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}

	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}

	/**
	 * Non-static, so each PGoods belongs to an enclosing PreferentialBean instance.
	 */
	public class PGoods {
		@Expose
		@SerializedName("blog_id")
		private String blog_id;
		@Expose
		@SerializedName("title")
		private String title;
		@Expose
		@SerializedName("desc")
		private String desc;
		@Expose
		@SerializedName("photo_url")
		private String photo_url;
		@Expose
		@SerializedName("source_link")
		private String source_link;
		/**
		 * Both prices and the promotion end time stay strings, so any comparison or arithmetic
		 * must parse them first.
		 */
		@Expose
		@SerializedName("price")
		private String price;
		@Expose
		@SerializedName("promotion_price")
		private String promotion_price;
		@Expose
		@SerializedName("promotion_end_at")
		private String promotion_end_at;
		/**
		 * A string even though it is a count; empty or non-numeric values pass through as they
		 * are.
		 */
		@Expose
		@SerializedName("click_count")
		private String click_count;
		
		@Expose
		@SerializedName("enable_at")
		private String enable_at;
		
		public String getEnable_at() {
			return enable_at;
		}
		public void setEnable_at(String enable_at) {
			this.enable_at = enable_at;
		}
		public String getBlog_id() {
			return blog_id;
		}
		public void setBlog_id(String blog_id) {
			this.blog_id = blog_id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getPhoto_url() {
			return photo_url;
		}
		public void setPhoto_url(String photo_url) {
			this.photo_url = photo_url;
		}
		public String getSource_link() {
			return source_link;
		}
		public void setSource_link(String source_link) {
			this.source_link = source_link;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getPromotion_price() {
			return promotion_price;
		}
		public void setPromotion_price(String promotion_price) {
			this.promotion_price = promotion_price;
		}
		public String getPromotion_end_at() {
			return promotion_end_at;
		}
		public void setPromotion_end_at(String promotion_end_at) {
			this.promotion_end_at = promotion_end_at;
		}
		public String getClick_count() {
			return click_count;
		}
		public void setClick_count(String click_count) {
			this.click_count = click_count;
		}
	}
}
