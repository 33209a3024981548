/*
 * Shows a paged grid of posts for a search keyword, a category or an album, chosen from the
 * launching intent's extras. onCreate fills the title from that same choice, builds the matching
 * list URL and hands it to a BillionWaterfallAdapter that autoLoad starts. Tapping an item opens
 * DetailActivity with the click position, the loaded ids and the paging state. The grid view gets
 * the activity's resume, pause and destroy calls.
 */
package com.belvotro.huabao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.model.core.WaterfallBean;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.business.common.BillionWaterfallAdapter;
import com.belvotro.huabao.business.common.BillionWaterfallView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class WaterfallActivity extends BillionActivity {

	private BillionWaterfallView wfv;
	//cateID
	private String cate_id;
	private String cate_name;
	//搜索关键字
	private String key;
	//画册ID
	private String album_id;
	private String album_name;
	private String album_owner_id;
	
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfv);
		
		//从栏目、搜索或画册跳转都用统一的Activity加载数据
		Intent intent = getIntent();
		// This extra is passed unchanged to DetailActivity. The list request uses listUrl, built
		// below.
		url = intent.getStringExtra("url");
		// One source is chosen, in order: search key, category, album. With none, onBackPressed is
		// called but onCreate still runs on. The title stays empty, listUrl stays null, and that null
		// goes to the adapter.
		if (intent.hasExtra("key")) {
			key = intent.getStringExtra("key");
		} else if (intent.hasExtra("cate_id")) {
			cate_id = intent.getStringExtra("cate_id");
			cate_name = intent.getStringExtra("cate_name");
		} else if (intent.hasExtra("album_id")) {
			album_id = intent.getStringExtra("album_id");
			album_name = intent.getStringExtra("album_name");
			album_owner_id = intent.getStringExtra("album_owner_id");
		} else {
			onBackPressed();
		}
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		TextView title = (TextView) findViewById(R.id.title_words);
		title.setVisibility(View.VISIBLE);
		// Same precedence as the extras above; at most one of key, cate_id and album_id is set.
		if (key != null) {
			title.setText(key);
		} else if (cate_id != null) {
			title.setText(cate_name);
		} else if (album_id != null) {
			title.setText(album_name);
		}
		ImageView btn_back = (ImageView) findViewById(R.id.iv_title_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { 
				onBackPressed();
			}
		});
		
		wfv = (BillionWaterfallView) findViewById(R.id.wfv);
		String listUrl = null;
		try {
			if (key != null) {//搜索
				// The keyword is form-encoded as UTF-8, so "red hat" becomes "red+hat"; the
				// category and album values are appended as they are.
				listUrl = "http://www.picture-site.example/napi/blog/list/by_search/?kw=" 
							+ URLEncoder.encode(key, "UTF-8");
			} else if (cate_id != null) {//栏目
				listUrl = "http://www.picture-site.example/napi/blog/list/by_category/?cate_key=" 
								+ getIntent().getStringExtra("cate_id");
			} else if (album_id != null) {//画册
				String params = "?album_id=" + album_id;
				// For example album_id "0" with owner "42" gives "?album_id=0&user_id=42"; any
				// other id sends album_id alone.
				if (album_id.equals("0")) {//画册ID为0时带上用户ID
					params += "&user_id=" + album_owner_id;
				}
				listUrl = "http://www.picture-site.example/napi/blog/list/by_album/" + params;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 2 dp of padding on every side, converted to pixels with dip2px.
		int padding = DuitangUtil.dip2px(this, 2);
		wfv.setPadding(padding, padding, padding, padding);
		wfv.createView(null, false, business, new BillionWaterfallView.BillionWFVListener() {
			@Override
			public void onWFVItemClick(int position, boolean hasMore,
					int nextStart, ArrayList<String> ids, WaterfallBean bean) {
				String value = bean.getId();
				// Items with a null or empty id are ignored.
				if (value != null && !value.equals("")) {
					Intent intent = new Intent(WaterfallActivity.this, DetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("position", position);
					// position, ids, nextStart and hasMore are passed on exactly as the grid
					// reported them for this click.
					intent.putStringArrayListExtra("ids", ids);
					intent.putExtra("nextStart", nextStart);
					intent.putExtra("hasMore", hasMore);
					// Same key, category, album order as the header title; empty when none is set.
					String title = "";
					if (key != null) {
						title = key;
					} else if (cate_id != null) {
						title = cate_name;
					} else if (album_id != null) {
						title = album_name;
					}
					intent.putExtra("title", title);
					startActivity(intent);
				}
			}
		});
		wfv.autoLoad(new BillionWaterfallAdapter(this, listUrl, business));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle calls are forwarded only when the grid view was found.
		if (wfv != null) wfv.onActivityResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (wfv != null) wfv.onActivityPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wfv != null) wfv.onActivityDestroy();
	}

}
