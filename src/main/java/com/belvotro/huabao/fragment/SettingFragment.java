/*
 * Builds the settings screen, which covers login and logout, Weibo and QQ binding, cache cleaning,
 * the picture save directory, about, feedback, recommended apps and rating. onCreateView takes the
 * business object from the host activity, and initView inflates the layout, wires one shared click
 * listener and builds the cleaning progress dialog. updateViewState redraws the labels from
 * UserHelper and DuitangInit.userBean whenever login or bind state changes. Cache cleaning runs
 * deletePicFile on a new thread, and the dialog's Cancel button and that thread coordinate through
 * the static cleanStatus and the three count fields. cancelBind sends an unbind request and, on
 * success, clears the local flag, saves it to preferences and refreshes the view.
 */
package com.belvotro.huabao.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotro.frame.activity.AboutActivity;
import com.belvotro.frame.activity.BindWeiboActivity;
import com.belvotro.frame.activity.LoginActivity;
import com.belvotro.frame.activity.SetDirActivity;
import com.belvotro.frame.dialog.AlertDialog;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.BillionActivity;
import com.belvotro.huabao.BillionFragmentActivity;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.MainActivity;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.umeng.fb.FeedbackAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment {
	
    private ProgressDialog mProgressDialog;
    private Context context;
    private BillionBusinessImpl business;
    
    private FeedbackAgent feedbackAgent;
    private TextView tv_login,tv_weibo,tv_qq,tv_dir,tv_score;
    private LinearLayout layout_weibo,layout_qq,layout_clean,layout_score,layout_app,layout_dir;
    /**
     * Guards updateViewState, which is public and returns early until initView has looked up the
     * views it writes to.
     */
    private boolean isInit = false;
    // 0: idle, 1: cleaning cache, 2: cleaning cancelled
    private static volatile int cleanStatus = 0;
    /**
     * Deletions since the last progress bar increment; reset to zero at each increment.
     */
    private int itemProgressCount;
    /**
     * Files deleted in the current run; the dismiss listener compares it with itemMaxCount to
     * decide whether cleaning finished.
     */
    private int itemDeleteCount;
    /**
     * Cache file count taken before a run starts; it is both the dialog's maximum and the
     * completion target.
     */
    private int itemMaxCount;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        // This context is later cast to BillionActivity, BillionFragmentActivity or MainActivity,
        // so it must be the hosting activity.
        context = inflater.getContext();
        
        feedbackAgent = new FeedbackAgent(context);
        feedbackAgent.sync();
        
        // The host may be either activity type; if the first cast fails the second is tried, and
        // any other host makes the second cast throw.
        try{
        	business = ((BillionActivity)context).getBusiness();
        }catch(ClassCastException e){
        	business = ((BillionFragmentActivity)context).getBusiness();
        }
        
        return initView(inflater);
    }

    
    private View initView(LayoutInflater inflater){
    	// Inflated with a null parent, so the layout's root is not attached to or measured against
    	// the container here.
    	View root = inflater.inflate(R.layout.frag_setting, null);
    	
    	// One listener serves every clickable row and branches on the clicked view's id.
    	View.OnClickListener listener = new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			switch(v.getId()){
    			case R.id.set_login:
                    // Logged in, the row logs out after confirmation and relabels the screen;
                    // logged out, it opens the login screen.
                    if(UserHelper.isLogin()){
                        new AlertDialog(context, R.string.dt_notify_logout, new AlertDialog.Listener() {
							@Override
							public void onConfirm() {
								UserHelper.logout(context);
								updateViewState();
							}
							@Override
							public void onCancel() {
							}
                        }).show();
                    }else{
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }                    
					break;
				case R.id.set_weibo:
					// The bind rows do nothing unless logged in; a bound account is unbound
					// through cancelBind, an unbound one starts the bind flow.
					if(UserHelper.isLogin()){
						if(DuitangInit.userBean.getBind()){
							cancelBind("sina");
						}else{// 微博未绑定
                            Intent intent_bind = new Intent(context,
                                    BindWeiboActivity.class);
                            context.startActivity(intent_bind);
                        }
                    }
					break;
				case R.id.set_qq:
					if(UserHelper.isLogin()){
						if(DuitangInit.userBean.getBindQQ()){
							cancelBind("qq");
						}else{
	                        // QQ binding goes through the host, which must be MainActivity here;
	                        // the screen is refreshed only on success.
	                        MainActivity parentAc = (MainActivity)context;
	                        parentAc.bindQQ(new MainActivity.BindQQListener() {						
								@Override
								public void onSuccess() {
									updateViewState();
								}
	                        });	
                        }
                    }
					
					break;
				case R.id.set_clean:
					// Cleaning needs mounted external storage; break leaves the switch before any
					// counts or the thread are touched.
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        DuitangUtil.showToast(context, R.string.dt_check_sdcard);
                        break;
					}
						
					itemDeleteCount = 0;
					itemProgressCount = 0;
					// Counts are reset for every run; with zero files the dialog stays hidden but
					// the thread still walks and removes the cache directory.
					itemMaxCount = DuitangUtil.getCacheFileNum(context);
					
                    if(itemMaxCount > 0)
                    	mProgressDialog.show();
                    
                    mProgressDialog.setProgress(itemDeleteCount);
                    mProgressDialog.setMax(itemMaxCount);
		
                    // Set before the thread starts, because deletePicFile stops at once unless the
                    // status is 1.
                    cleanStatus = 1;

                    new Thread(){
                		public void run(){
                			deletePicFile(new File(DuitangUtil.getCachePath(context)));
                		}
                	}.start();
					break;
				case R.id.set_dir:
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						// Returning here has the same effect as break, since nothing follows the
						// switch.
						DuitangUtil.showToast(context, getText(R.string.dt_check_sdcard).toString());
						return;
					}
	                Intent intent_bind = new Intent(context, SetDirActivity.class);
	                intent_bind.putExtra("type", "1");
	                intent_bind.putStringArrayListExtra("fileType", null);
	                context.startActivity(intent_bind);
					break;
				case R.id.set_about:
					context.startActivity(new Intent(context, AboutActivity.class));
					break;
				case R.id.set_say:
					feedbackAgent.startFeedbackActivity();
					break;
				case R.id.set_apps:
					//推荐应用
					ExchangeDataService service = new ExchangeDataService();
	                new ExchangeViewManager(context, service)
	                			.addView(7, null
	                					, new Drawable[0]);
					break;
				case R.id.set_score:
					context.startActivity(DuitangUtil.getSysAppDetailIntent(context));
					break;
				}
			}
		};
		
		root.findViewById(R.id.set_login).setOnClickListener(listener);
		layout_weibo = (LinearLayout) root.findViewById(R.id.set_weibo);
		layout_weibo.setOnClickListener(listener);
		layout_qq = (LinearLayout) root.findViewById(R.id.set_qq);
		layout_qq.setOnClickListener(listener);
		layout_clean = (LinearLayout) root.findViewById(R.id.set_clean);
		layout_clean.setOnClickListener(listener);
		layout_score = (LinearLayout) root.findViewById(R.id.set_score);
		layout_score.setOnClickListener(listener);
		
		//设置下载目录
		layout_dir = (LinearLayout) root.findViewById(R.id.set_dir);
		tv_dir = (TextView) root.findViewById(R.id.tv_dir);
		
		// The directory row is clickable and dark only when external storage exists; otherwise its
		// listener is removed and the text is greyed.
		if(DuitangUtil.hasExternalStorage()){
			layout_dir.setOnClickListener(listener);
			layout_dir.setClickable(true);
			tv_dir.setTextColor(getResources().getColor(R.color.deep_gray_words));
		}else{
			layout_dir.setOnClickListener(null);
			layout_dir.setClickable(false);
			tv_dir.setTextColor(getResources().getColor(R.color.light_gray_words));
		}
		

		root.findViewById(R.id.set_about).setOnClickListener(listener);
		root.findViewById(R.id.set_say).setOnClickListener(listener);
		layout_app = (LinearLayout) root.findViewById(R.id.set_apps);
		// The recommended apps row is shown only when DuitangInit.isShowApp is set.
		layout_app.setVisibility(DuitangInit.isShowApp?View.VISIBLE:View.GONE);
		layout_app.setOnClickListener(listener);
		
		tv_login = (TextView) root.findViewById(R.id.tv_login);
		tv_weibo = (TextView) root.findViewById(R.id.tv_weibo);
		tv_qq = (TextView) root.findViewById(R.id.tv_qq);
		tv_score = (TextView) root.findViewById(R.id.tv_score);
		tv_score.setText(String.format(getString(R.string.dt_goto_score),getString(R.string.app_name)));
		
        // One dialog is built per view and reused by every cleaning run.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.getWindow().setWindowAnimations(R.style.DT_ANIMATIONS_FADE);
        mProgressDialog.setIcon(null);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    // Cancel acts only during a run: status 2 makes deletePicFile stop at its next
                    // check, and subtracting the maximum pulls the bar back to zero for the next
                    // run.
                    if(cleanStatus == 1){
                    	cleanStatus = 2;
                        mProgressDialog.incrementProgressBy(-itemMaxCount);
                        mProgressDialog.dismiss();
                    }
                }
        });
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog)
            {
                // Runs after both finished and cancelled runs; for example, 40 of 40 deleted shows
                // the success toast, while a run cancelled after 10 of 40 shows nothing.
                if(itemDeleteCount >= itemMaxCount)
                    DuitangUtil.showToast(context, R.string.dt_setting_clearcache_success);
            }
        });
        
        isInit = true;
        updateViewState();
        return root;
    }
    
    /**
     * Walks the cache tree depth first: each file is deleted and counted, and each directory is
     * emptied before it is deleted, including the starting directory. Every branch rechecks
     * cleanStatus so a cancel stops the walk between files. With 3 files and a maximum of 3, the
     * third deletion reaches the target and closes the dialog.
     */
    private void deletePicFile(File file)
    {
        if(file.exists() && cleanStatus == 1){
            if(file.isFile() && cleanStatus == 1) {
                file.delete();

                ++itemDeleteCount;
                ++itemProgressCount;
                // The bar moves in steps of one hundredth of the total, or of one file under 100
                // files. For example, 250 files gives a step of 2, added after every 2 deletions.
                if(itemProgressCount >= itemMaxCount / 100){
                    mProgressDialog.incrementProgressBy(itemProgressCount);
                    itemProgressCount = 0;
                }

                // When deletions reach the counted total, the bar is reset and the dialog
                // dismissed, which triggers the success toast.
                if(itemDeleteCount >= itemMaxCount){
                    mProgressDialog.incrementProgressBy(-itemMaxCount);
                    mProgressDialog.dismiss();
                }
            }else if(file.isDirectory() && cleanStatus == 1) {
                File[] fileList = file.listFiles();
                for(int i = 0;i < fileList.length && cleanStatus == 1;++i)
                    deletePicFile(fileList[i]);
                // File.delete does not remove a directory that still has entries, so after a
                // cancel the partly emptied directories remain.
                file.delete();
            }
        }
    }
    
    /**
     * Rebuilds every label from the current login and bind state; safe to call repeatedly because
     * it only sets text, colour and clickability.
     */
    public void updateViewState(){
    	if(!isInit)
    		return;
    	if(UserHelper.isLogin()){
    		// For example, a logged-in user shows as the logout text followed by the user name in
    		// parentheses.
    		tv_login.setText(new StringBuilder(getString(R.string.dt_setting_logout)).append("(")
    				.append(DuitangInit.userBean.getUser().getUserName()).append(")").toString());
    		
            layout_weibo.setClickable(true);
            layout_qq.setClickable(true);
            UserModel userBean = DuitangInit.userBean;
            tv_weibo.setTextColor(getResources().getColor(R.color.deep_gray_words));
            tv_weibo.setText(userBean.getBind()?
            		getString(R.string.weibo_bind_cancel):getString(R.string.weibo_bind));
            tv_qq.setTextColor(getResources().getColor(R.color.deep_gray_words));
            tv_qq.setText(userBean.getBindQQ()?
            		getString(R.string.qq_bind_cancel):getString(R.string.qq_bind));
	       }else{
	    	tv_login.setText(R.string.dt_setting_login);
	        // Logged out, both bind rows become unclickable and grey, and their labels prompt the
	        // user to log in first.
	        layout_weibo.setClickable(false);
            layout_qq.setClickable(false);
    		tv_weibo.setTextColor(getResources().getColor(R.color.light_gray_words));
            tv_weibo.setText(R.string.setting_sinalogin);
    		tv_qq.setTextColor(getResources().getColor(R.color.light_gray_words));
            tv_qq.setText(R.string.setting_qqlogin);
	    }
		// The directory label shows DuitangInit.PIC_SAVE_PATH in parentheses, or a note that
		// external storage is unavailable.
		if(DuitangUtil.hasExternalStorage()){
			tv_dir.setText("设置图片保存目录("+DuitangInit.PIC_SAVE_PATH+")");
		}else{
			tv_dir.setText("设置图片保存目录(扩展存储不可用)");
		}
    }
    
    private void cancelBind(final String which){
    	// which is "sina" or "qq" and is sent as the site parameter; the same value picks the
    	// local flag to clear below.
    	String url = "http://api.example/napi/bind/destroy/?site="+which;
        business.getData(context, url, null , new AsyncHttpResponseHandler(){
    		public void onSuccess(String content){
    			// An empty or null body is ignored without a toast, so the label keeps its old
    			// state.
    			if(content == null || content.equals(""))
    					return;
                try {
					JSONObject dataObject = new JSONObject(content);
					
					// A status of "1" means the unbind succeeded; otherwise the server's message
					// field is shown as a toast.
					if(dataObject.get("status").toString().equals("1")){
						UserModel userBean = DuitangInit.userBean;
						// The map holds only the changed key, bindingsina or bindingqq, so the
						// saved preferences change for that account alone.
						Map<String, Object> map = new HashMap<String, Object>();
					    if(which.equals("sina")){
							userBean.setBind(false);
							map.put("bindingsina", false);
					        }
					    else if(which.equals("qq")){
							userBean.setBindQQ(false);
							map.put("bindingqq", false);
					    }

						UserHelper.updateUserPreference(context, map);
                        DuitangUtil.showToast(context, R.string.dt_setting_unbind_success);
						updateViewState();
					}else{
                        DuitangUtil.showToast(context, dataObject.get("message").toString());
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed; no toast is shown and the view is not
					// refreshed.
					e.printStackTrace();
				}
    		}

    		// A network failure is ignored, and the row keeps showing the bound state.
    		public void onFailure(Throwable error, String content){
    		}
    	});
    }
    
                
}
