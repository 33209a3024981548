/*
 * Shows a PreferentialView, starting it with show() right after the layout is inflated, under a
 * custom title bar that holds the preferential caption and a back arrow.
 */
package com.belvotro.huabao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.view.PreferentialView;

public class PreferentialActivity extends BillionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferential_activity);
		PreferentialView pv = (PreferentialView) findViewById(R.id.pv);
		pv.show();
		//title部分
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		TextView title = (TextView) findViewById(R.id.title_words);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.preferential);
		ImageView btn_back = (ImageView) findViewById(R.id.iv_title_back);
		btn_back.setVisibility(View.VISIBLE);
		// The arrow calls onBackPressed, so it takes the same path as the system back key.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { 
				onBackPressed();
			}
		});
	}

}
