/*
 * Holds one page of albums read from JSON through Gson annotations. The album list comes from
 * object_list, and the more and next_start strings travel with that page. It also carries a
 * CommonModel through the ModelAction interface.
 */
package com.belvotro.frame.model;

import com.belvotro.frame.model.core.Album;
import com.belvotro.frame.model.core.CommonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlbumListBean implements ModelAction {
	//json
	@Expose
	@SerializedName("more")
	private String more;
	@Expose
	@SerializedName("next_start")
	private String nextStart;
	/**
	 * Stays null until it is set or filled from JSON, and the getter returns this same list object
	 * rather than a copy.
	 */
	@Expose
	@SerializedName("object_list")
	private ArrayList<Album> albumList;
	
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
	
	
	public ArrayList<Album> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(ArrayList<Album> albumList) {
		this.albumList = albumList;
	}

	//end json
	/* for model-action */ 
	private CommonModel commonModel = new CommonModel();
	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}
	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}
}
