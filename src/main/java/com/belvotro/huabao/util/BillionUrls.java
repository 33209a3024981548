/*
 * Collects the server endpoints as constants, on top of those inherited from DuitangUrls. Each
 * ends in a slash so callers can append a query. For example, CategoryView builds the category
 * waterfall URL as WATERFALL_CATEGORY + "?cate_key=" + id.
 */
package com.belvotro.huabao.util;

import com.belvotro.frame.util.DuitangUrls;

public class BillionUrls extends DuitangUrls{
	/**
	 * 专辑列表的url
	 */
	public static final String ALBUM_LIST = "http://www.belvotro.com/napi/album/list/by_user/";
	/**
	 * 分类列表的url
	 */
	public static final String CATEGORY = "http://www.belvotro.com/napi/categories/";
	/**
	 * 热门页url
	 */
	public static final String WATERFALL_HOT = "http://www.belvotro.com/napi/index/hot/";

	/**
	 * 搜索页url
	 */
	public static final String WATERFALL_SEARCH = "http://www.belvotro.com/napi/blog/list/by_search/";
	/**
	 * 专辑页url
	 */
	public static final String WATERFALL_ALBUM = "http://www.belvotro.com/napi/blog/list/by_album/";
	/**
	 * 分类页url
	 */
	public static final String WATERFALL_CATEGORY = "http://www.belvotro.com/napi/blog/list/by_category/";
	/**
	 * 删除url
	 */
	public static final String DESTROY_BLOG = "http://www.belvotro.com/napi/blog/destroy/";
	
	/**
	 * Endpoints for forwarding a blog and for fetching one blog's detail.
	 */
	public static final String COLLECT = "http://www.belvotro.com/napi/blog/forward/";
	public static final String DETAIL = "http://www.belvotro.com/napi/blog/detail/";
	
	/**
	 * 优惠的url
	 */
	public static final String PREFERENTIAL = "http://www.belvotro.com/napi/shopping/preferential/list/";
}
