package com.belvotro.huabao;

import android.content.Context;

import com.belvotro.frame.app.WelcomeActivityParamsImpl;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.huabao.business.BillionBusinessFactory;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.util.BillionUtil;

public class BillionWelcomeParams extends WelcomeActivityParamsImpl {
	
	private BillionBusinessImpl business = (BillionBusinessImpl) new BillionBusinessFactory().getBusiness();
	
	@Override
	public void initChild(final Context context) {
		
		// 初始化网络部分
		// Both callbacks end in redirect, so a failed settings fetch never holds the user on the
		// welcome screen.
		DuitangUtil.fetchDuitangSettings(context, new DuitangUtil.DuitangSettingsHandler() {
			
			@Override
			public void onFailure() {
				BillionWelcomeParams.this.redirect(context);
			}
			
			@Override
			public void handleOtherSettings(String settingsJson) {
				// Settings are applied before redirecting, so the next screen already sees them.
				BillionUtil.handleBillionSettings(settingsJson);
				BillionWelcomeParams.this.redirect(context);
			}
			
		});
		
	}

	@Override
	public void redirect(Context context) {
		// business.cancel runs after the final redirect, on the same context; an earlier one would
		// cancel the answer still awaited.
		boolean last = getSize() <= 1;
		super.redirect(context);
		if (last) {
			business.cancel(context);
		}
	}

}
