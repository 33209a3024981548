/*
 * Drives welcome screen startup. init starts a settings fetch and a server version check, and each
 * finished branch calls redirect. The size counter starts at 2, so the first call only decrements
 * it and the second calls WelcomeActivity.redirectAct. When the server reports a higher version
 * code, a non-cancelable dialog takes over the version branch: choosing later redirects, and
 * choosing update starts UpdateManager instead.
 */
package com.belvotro.frame.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belvotro.frame.R;
import com.belvotro.frame.activity.WelcomeActivity;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.common.UpdateManager;
import com.belvotro.frame.factory.BusinessFactory;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.VersionModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.JsonParser;

public class WelcomeActivityParamsImpl implements IApplicationParams {

	/**
	 * Number of redirect calls needed before leaving the welcome screen; at 1 or less, the next
	 * call redirects.
	 */
	private int size = 2;
	protected DuitangBusiness duitangBusiness;
	private String appDownUrl;
	private UpdateManager mUpdateManager;
	private Dialog mUpdateDialog;
	private String newVerDesc;

	/* (non-Javadoc)
	 * @see com.belvotro.frame.app.IApplicationParams#init(android.content.Context)
	 */
	public void init(final Context context) {
		// Stored before any request starts, because initDialog and its button handlers use this
		// field.
		this.context = context;
		// A business set through setDuitangBusiness is kept; otherwise DuitangFactory supplies
		// one.
		if(duitangBusiness==null){
			BusinessFactory bf = new DuitangFactory();
			duitangBusiness = bf.getBusiness();
		}
		initVersion(context);
		duitangBusiness.fetchSettings(context,new DuitangBusiness.FetchSettingsCallback(){
			public void onFailure(String msg){
				initChild(context);
			}
			public void onSuccess(String result) {
				initChild(context);
			}
		});

	}
	
	

	private void initVersion(final Context context) {
		getVersionInfo(context, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String result) { 
				try { 
					VersionModel vb = (VersionModel) JsonParser.parse(VersionModel.class,result);
					// Stays 0 when there is no update data or no version string, so no dialog is
					// shown.
					int iapp_v = 0;
					if(vb.getUpdateVersion()!=null){
						String newVersion = vb.getUpdateVersion().getNew_version();
						newVerDesc = vb.getUpdateVersion().getDesc();
						appDownUrl = vb.getUpdateVersion().getUrl();
						 
			   			if(newVersion!=null&&!newVersion.equals("")){
			   				// A non-numeric version such as "2.1" throws here, and the catch below
			   				// counts the branch as done by redirecting.
			   				iapp_v=Integer.parseInt(newVersion);
			   			}
					} 
					
		   			initDialog();
		   			// For example, server code 42 against installed code 41 shows the dialog,
		   			// while 41 or lower redirects.
		   			if(iapp_v>DuitangInit.APP_VERSION_CODE){
						mUpdateDialog.show();
					}else{
						redirect(context);
					}
				}catch (Exception e) {
					e.printStackTrace();
					redirect(context);
				}				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				Toast.makeText(context, R.string.dt_status_wrong, Toast.LENGTH_SHORT).show();
				redirect(context);
			}
	    });
	}
	
	private void getVersionInfo(final Context context,AsyncHttpResponseHandler responseHandler) {
		duitangBusiness.getData(context,"https://www.app.example/napi/version/",null,responseHandler);
	}
	
	

	public void initChild(Context context) {
		redirect(context);
	}


	/**
	 * Synchronized so that two branches finishing together still decrement once and redirect once.
	 * The context must be a WelcomeActivity, or the cast throws.
	 */
	public synchronized void redirect(Context context) {
		if (size > 1) {
			size = size - 1;
		} else {
			WelcomeActivity welcomeActivity = (WelcomeActivity) context;
			welcomeActivity.redirectAct();
		}
	}
	
	private Context context;
	
	private void initDialog(){
		mUpdateDialog = new AlertDialog.Builder(context)
   		.setTitle(R.string.dt_update_mess)
   		.setMessage(newVerDesc)
   		// 更新
   		.setPositiveButton(R.string.dt_update_ok, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				// This button makes no redirect call, so this class never leaves the welcome
   				// screen on this path.
   				mUpdateManager = new UpdateManager(context);
   				mUpdateManager.setApkUrl(appDownUrl);
   				mUpdateManager.checkUpdateInfo();
   			}
   		})
   		// 稍后更新
   		.setNegativeButton(R.string.dt_update_no, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				dialog.dismiss();
   				redirect(context);
   			}
   		})
   		.setCancelable(false)
   		.create();
	   
	}
	

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}


	public DuitangBusiness getDuitangBusiness() {
		return duitangBusiness;
	}

	public void setDuitangBusiness(DuitangBusiness duitangBusiness) {
		this.duitangBusiness = duitangBusiness;
	}
}
