/*
 * Holds one page of WaterfallBean items from JSON, using the same more, next_start and object_list
 * shape as AlbumListBean, and carries a CommonModel through ModelAction.
 */
package com.belvotro.frame.model;

import com.belvotro.frame.model.core.CommonModel;
import com.belvotro.frame.model.core.WaterfallBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WaterfallModel implements ModelAction {
	//json
	@Expose
	@SerializedName("more")
	private String more;
	@Expose
	@SerializedName("next_start")
	private String nextStart;
	/**
	 * Stays null until it is set or deserialized, and callers receive this same list object.
	 */
	@Expose
	@SerializedName("object_list")
	private ArrayList<WaterfallBean> waterfalls;
	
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
	public ArrayList<WaterfallBean> getWaterfalls() {
		return waterfalls;
	}
	public void setWaterfalls(ArrayList<WaterfallBean> waterfalls) {
		this.waterfalls = waterfalls;
	}
	//end json
	
	/*for model-action*/
	private CommonModel commonModel = new CommonModel();
	/**
	 * Starts as a fresh CommonModel, so the getter returns non-null until setCommonModel replaces
	 * it.
	 */
	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}
	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}
	
}
