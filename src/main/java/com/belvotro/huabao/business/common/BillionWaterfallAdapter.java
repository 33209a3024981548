/*
 * Waterfall data source that loads request_url through the given business and turns each JSON
 * response into the item list of a WaterfallModel.
 */
package com.belvotro.huabao.business.common;

import android.content.Context;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.model.WaterfallModel;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.view.waterfall.DTWaterfallAdapter;

import java.util.ArrayList;

public class BillionWaterfallAdapter extends DTWaterfallAdapter {

	private Context context;

	public BillionWaterfallAdapter(Context context, String request_url, DuitangBusinessImpl business) {
		super(context, request_url, 50, business);
		this.context = context;
	}

	@Override
	public ArrayList onReadDataSet(String dataJson) {
		WaterfallModel model = null;
		try {
			model = (WaterfallModel) JsonParser.parse(WaterfallModel.class, dataJson);
			// Any parse failure, including a null model that throws on this line, returns null
			// rather than an empty list.
			return model.getWaterfalls();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onAlertNoMore() {
		// Called by the base adapter; shows a fixed toast.
		DuitangUtil.showToast(context, "到底了，去别处看看");
	}
	
}
