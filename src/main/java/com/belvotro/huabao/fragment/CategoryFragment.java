/*
 * Shows the category list and a search box. Both the keyboard action and the search button open
 * WaterfallActivity with the typed keyword and a search URL that carries the keyword URL-encoded
 * as UTF-8.
 */
package com.belvotro.huabao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.huabao.view.CategoryView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CategoryFragment extends Fragment{
	private Context context;
	private CategoryView cateView;
	private EditText search_txt;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context = inflater.getContext();
		View root = inflater.inflate(R.layout.frag_category, null);
		cateView = (CategoryView) root.findViewById(R.id.cate_list);
		cateView.setDividerHeight(1);
		cateView.setDividerDrawable(new ColorDrawable(inflater.getContext().getResources().getColor(R.color.divider_gray)));
		cateView.show();
		search_txt = (EditText) root.findViewById(R.id.search_txt);
		search_txt.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				search();
				// Returning true consumes every editor action, so any IME action, not only search,
				// runs a search.
				return true;
			}
		});
		root.findViewById(R.id.search_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search();
			}
		});
		return root;
	}
	
	private void search() {
		String key = search_txt.getText().toString().trim();
		// Input that is empty or only whitespace after trimming opens nothing.
		if(key.length() > 0) {
			Intent intent = new Intent(context, WaterfallActivity.class);
			intent.putExtra("key", key);
			try {
				// URLEncoder turns "red car" into "red+car". If encoding throws, the activity is
				// still started, but with no "url" extra.
				intent.putExtra("url", "http://www.picboard.example/napi/blog/list/by_search/?kw=" + URLEncoder.encode(key, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			context.startActivity(intent);
		}
	}
}
