/*
 * A Gson-mapped response model: object_list becomes the list of Category entries, each with id,
 * name, desc and pic strings, and the CommonModel slot required by ModelAction is held beside it.
 */
package com.belvotro.huabao.model;

import com.belvotro.frame.model.ModelAction;
import com.belvotro.frame.model.core.CommonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The category list, as one page of categories.
 */
public class CategoryListBean implements ModelAction {
	@Expose
	@SerializedName("object_list")
	private ArrayList<Category> categoryList;

	private CommonModel commonModel = new CommonModel();

	/**
	 * Null when the response has no object_list, since the field has no initialiser and Gson only
	 * sets fields present in the JSON.
	 */
	public ArrayList<Category> getCategoryList() {
		return categoryList;
	}

	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}

	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}

	public static class Category {
		@Expose
		@SerializedName("id")
		private String id;
		@Expose
		@SerializedName("name")
		private String name;
		@Expose
		@SerializedName("desc")
		private String desc;
		@Expose
		@SerializedName("pic")
		private String pic;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}

		public String getPic() {
			return pic;
		}
	}
}
