/*
 * Fills the static DuitangInit fields at application start. init first records the OS, device
 * model, app version, cache paths and stored QQ login values. It then records screen size, density
 * and status bar height, and finally hands off to UserHelper. Screen width and maximum picture
 * height are also written to the default shared preferences, where DTApplication reads them to
 * size its image caches.
 */
package com.belvotro.frame.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;

public class ApplicationParamsImpl implements IApplicationParams {

	Context context;
	private SharedPreferences sPreferences;
	public ApplicationParamsImpl(Context context){
		this.context=context;
		sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/* (non-Javadoc)
	 * @see com.belvotro.frame.app.IApplicationParams#init(android.content.Context)
	 */
	public void init(Context context) {
		initVersion();
		initApplication();
		UserHelper.initUser(context);
	}

	private void initVersion() { 
		DuitangInit.DEVICE_OS = Build.VERSION.RELEASE;
		DuitangInit.DEVICE_MODEL = Build.MODEL;
		try{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			DuitangInit.APP_VERSION_CODE = info.versionCode; 
			DuitangInit.APP_VERSION_NAME = info.versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		// Every temp path hangs off the cache path; for example, a cache path "/c" gives
		// "/c/duitang/", "/c/duitang/pic/" and "/c/pic/compress/".
		DuitangInit.PATH = DuitangUtil.getCachePath(context);
  		DuitangInit.TMPPATH = DuitangInit.PATH + "/duitang/";
  		DuitangInit.TMPPATHPIC = DuitangInit.PATH + "/duitang/pic/";
  		DuitangInit.TMPCOMPRESSPATH=DuitangInit.PATH+"/pic/compress/";
  		
  		// The three QQ values are loaded only when the open id key exists; otherwise the
  		// DuitangInit fields keep their earlier values.
  		if (sPreferences.contains("QQ_CONNECT_OPEN_ID")){
  			DuitangInit.QQ_CONNECT_OPEN_ID = sPreferences.getString("QQ_CONNECT_OPEN_ID", null);
  			DuitangInit.QQ_CONNECT_ACCESS_TOKEN = sPreferences.getString("QQ_CONNECT_ACCESS_TOKEN", null);
  			DuitangInit.QQ_CONNECT_EXPIRES_AT = sPreferences.getString("QQ_CONNECT_EXPIRES_AT", null);
  		}
	}
	
	 
	public void initApplication(){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		DuitangInit.DEVICE_WIDTH = dm.widthPixels;
		DuitangInit.DEVICE_HEIGHT = dm.heightPixels;
		DuitangInit.DEVICE_DENSITY = dm.density;
		// The height comes from the platform dimen resource; if it is not found the id is 0 and
		// DEVICE_STATUS_HEIGHT keeps its earlier value.
		int statusId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusId > 0) {
			DuitangInit.DEVICE_STATUS_HEIGHT = context.getResources().getDimensionPixelSize(statusId);
		}
		// commit writes synchronously, so both values are stored before
		// DTApplication.initImgCacheOptions reads them right after init returns.
		sPreferences.edit().putInt("DEVICE_WIDTH", DuitangInit.DEVICE_WIDTH)
				.putInt("MAX_PIC_HEIGHT", DuitangInit.MAX_PIC_HEIGHT).commit();
		// A saved picture path overrides PIC_SAVE_PATH; with none saved, the current value is
		// passed back as the default and kept.
		DuitangInit.PIC_SAVE_PATH = sPreferences.getString(UserModel.PICPATH, DuitangInit.PIC_SAVE_PATH);
	}

	
}
