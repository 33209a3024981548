/*
 * Fragment-capable twin of BillionActivity: it uses the same factory-made business object,
 * requests the custom title before the framework's onCreate, and cancels the object's work for
 * this activity on stop.
 */
package com.belvotro.huabao;

import android.os.Bundle;
import android.view.Window;

import com.belvotro.frame.app.DTFragmentActivity;
import com.belvotro.huabao.business.BillionBusinessFactory;
import com.belvotro.huabao.business.BillionBusinessImpl;

public class BillionFragmentActivity extends DTFragmentActivity {

	protected BillionBusinessImpl business = (BillionBusinessImpl) new BillionBusinessFactory().getBusiness();

	public BillionBusinessImpl getBusiness() {
		return business;
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
	}

	protected void onStop() {
		super.onStop();
		business.cancel(this);
	}

}
