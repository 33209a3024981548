/*
 * A Gson-mapped list of banners, paired with the status and message of the API response.
 */
package com.belvotro.frame.model;

import com.belvotro.frame.model.core.Banner;
import com.belvotro.frame.model.core.CommonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Banners of one ad slot; the response's data is the array of banners.
 */
public class BannerListModel implements ModelAction {
	/**
	 * Stays null when the response has no "data" field.
	 */
	@Expose
	@SerializedName("data")
	private List<Banner> bannerList;

	/**
	 * Not part of the JSON. It starts as an empty CommonModel, and setCommonModel replaces it.
	 */
	private CommonModel commonModel = new CommonModel();

	public List<Banner> getBannerList() {
		return bannerList;
	}

	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}

	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}
}
