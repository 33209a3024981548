/*
 * After the framework's own start-up, sets the application name constant in DuitangInit.
 */
package com.belvotro.huabao;

import com.belvotro.frame.app.DTApplication;
import com.belvotro.frame.util.DuitangInit;

public class BillionApplication extends DTApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		DuitangInit.APP_NAME = "duitanghuabao";
	}

}
