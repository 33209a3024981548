/*
 * Builds and drives a preferences-based settings screen: cache cleanup with a progress dialog,
 * login and logout, binding and unbinding the "sina" and "qq" accounts, rating, feedback, the
 * picture directory, and an optional recommendation entry. The screen's state is rebuilt from
 * DuitangInit.userBean, UserHelper and shared preferences by refresh() and updateCacheState().
 * Cache clearing follows a fixed order: onPreferenceClick counts the files, showDialog builds the
 * dialog once in onCreateDialog, and every onPrepareDialog starts a background deletePicFile pass.
 * Bind changes go to the server first, and the checkboxes are updated from the saved user state
 * only after the server answers.
 */
package com.belvotro.frame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.dialog.AlertDialog;
import com.belvotro.frame.factory.BusinessFactory;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
	/**
	 * Set up in onCreate by findPreference; set_recommend stays null unless DuitangInit.isShowApp
	 * picked the layout that contains it.
	 */
	private PreferenceScreen set_clean, set_about, set_score, set_login,
			set_feedback, set_dir, set_recommend;
	private CheckBoxPreference bind, bindQQ;
	private DuitangBusiness duitangBusiness;
	/**
	 * Doubles as the dialog id passed to showDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int MSG_CLEAN_PROGRESS = 49; // 清除缓存进度条
	/**
	 * Read by the background delete thread and written from the UI thread; volatile makes a
	 * cancel, which sets it to 2, visible to the recursion at its next check.
	 */
	private volatile int cleanStatus = 0; // 清除的进度（1：正在清除；2：取消清除）
	private int itemDeleteCount; // 已经删除的缓存文件数目
	/**
	 * Counts files deleted since the progress bar was last advanced; it goes back to 0 after each
	 * advance.
	 */
	private int itemProgressCount; // 进度值
	private int itemMaxCount; // 缓存文件总数
	private ProgressDialog mProgressDialog;
	private FeedbackAgent feedbackAgent;
	/**
	 * Gate for the bind checkboxes: onPreferenceChange accepts a toggle only while it is true, and
	 * onPreferenceTreeClick ignores further taps while it is set. Only refresh() clears it, and
	 * only when the user is logged in.
	 */
	boolean isCheckBoxClicking = false;// 当前CheckBox的状态
	private Tencent mTencent;
	private SharedPreferences sPreferences;

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every way of starting another screen uses the same right-to-left slide, so all launches
		// from this screen look alike.
		overridePendingTransition(R.anim.dt_slide_in_from_right,
				R.anim.dt_slide_out_to_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.dt_slide_in_from_right,
				R.anim.dt_slide_out_to_left);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.dt_slide_in_from_right,
				R.anim.dt_slide_out_to_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide, so leaving the screen mirrors the way it was entered.
		overridePendingTransition(R.anim.dt_slide_in_from_left,
				R.anim.dt_slide_out_to_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate(savedInstanceState);
		mTencent = Tencent.createInstance(
				getString(R.string.qq_connect_app_id),
				getApplicationContext());
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();

		setContentView(R.layout.dt_setting);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.dt_title_setting);
		if (duitangBusiness == null) {
			BusinessFactory bf = new DuitangFactory();
			duitangBusiness = bf.getBusiness();
		}
		// The flag chooses between two preference XMLs; every findPreference below depends on
		// which one was loaded.
		if (DuitangInit.isShowApp) {// 显示应用
			addPreferencesFromResource(R.xml.dt_setting_app);
		} else {
			addPreferencesFromResource(R.xml.dt_setting);
		}

		bind = (CheckBoxPreference) findPreference("bindingsina");
		bindQQ = (CheckBoxPreference) findPreference("bindingqq");
		set_clean = (PreferenceScreen) findPreference("set_clean");
		set_about = (PreferenceScreen) findPreference("set_about");
		set_score = (PreferenceScreen) findPreference("set_score");
		set_dir = (PreferenceScreen) findPreference("set_dir");
		// Puts the app name into the localized "rate" title format.
		set_score.setTitle(String.format(getString(R.string.dt_goto_score),
				getString(R.string.app_name)));
		set_login = (PreferenceScreen) findPreference("set_login");
		set_feedback = (PreferenceScreen) findPreference("set_feedback");
		if (DuitangInit.isShowApp) {// 判断是否需要显示应用
			set_recommend = (PreferenceScreen) findPreference("set_recommend");
		}

		bind.setOnPreferenceChangeListener(this);
		bindQQ.setOnPreferenceChangeListener(this);
		set_clean.setOnPreferenceClickListener(this);
		set_about.setOnPreferenceClickListener(this);
		set_score.setOnPreferenceClickListener(this);
		set_dir.setOnPreferenceClickListener(this);
		set_login.setOnPreferenceClickListener(this);
		set_feedback.setOnPreferenceClickListener(this);
		if (DuitangInit.isShowApp) {// 判断是否需要显示应用
			set_recommend.setOnPreferenceClickListener(this);
		}
		// Draws the login and bind state and starts the cache count; onResume repeats both right
		// after this.
		refresh();
		updateCacheState(-1);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the Tencent SDK so that the login started in
		// onPreferenceTreeClick can reach its IUiListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Runs only the first time showDialog uses this id; later shows reuse the same dialog and
		// go through onPrepareDialog alone.
		case MSG_CLEAN_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			/**
			 * 设置ProgressDialog的动画
			 */
			mProgressDialog.getWindow()
					.setWindowAnimations(R.style.DT_ANIMATIONS_FADE);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getText(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Acts only during an active clean; setting 2 makes deletePicFile stop
							// at its next status check, and dismissing triggers the recount in the
							// dismiss listener.
							if (cleanStatus == 1) {// 取消删除
								cleanStatus = 2;
								mProgressDialog.incrementProgressBy(-itemMaxCount);
								mProgressDialog.dismiss();
							}
						}
					});
			mProgressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						public void onDismiss(DialogInterface dialog) {
							// Both normal completion and cancellation end here; the success toast
							// appears only when every counted file was deleted, for example 40 of
							// 40, and not after a cancel at 15 of 40.
							if (itemDeleteCount >= itemMaxCount) {
								DuitangUtil.showToast(SettingActivity.this,
										R.string.dt_setting_clearcache_success);
							}
							updateCacheState(-1);
						}
					});
			return mProgressDialog;
		default:
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case MSG_CLEAN_PROGRESS:
			// Resets the bar for this run; onPreferenceClick has already set both counts to fresh
			// values.
			mProgressDialog.setProgress(itemDeleteCount);
			mProgressDialog.setMax(itemMaxCount);

			// Set before the thread starts so that deletePicFile's first status check lets it go
			// on.
			cleanStatus = 1;// 正在清除
			new Thread() {
				@Override
				public void run() {
					// Deletes the whole cache directory tree off the UI thread, counting files as
					// it goes.
					deletePicFile(new File(DuitangUtil
							.getCachePath(SettingActivity.this)));
				}
			}.start();

			break;
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.equals(set_clean)) { // 清除缓存
			if (!DuitangUtil.hasExternalStorage()) {
				DuitangUtil.showToast(SettingActivity.this,
						R.string.dt_check_sdcard);
			} else {
				itemDeleteCount = 0;
				itemProgressCount = 0;
				// The count decides whether there is anything to show; with 0 files no dialog
				// opens, but the analytics event is still logged.
				itemMaxCount = DuitangUtil.getCacheFileNum(this);
				if (itemMaxCount > 0) {
					showDialog(MSG_CLEAN_PROGRESS);
				}
				MobclickAgent.onEvent(this, DuitangInit.UM_CLEAR_CACHE);
			}
		} else if (preference.equals(set_about)) {// 关于
			Intent it = new Intent(this, AboutActivity.class);
			startActivity(it);
		} else if (preference.equals(set_score)) {// 打分
			try {
				startActivity(DuitangUtil.getSysAppDetailIntent(this));
			} catch (ActivityNotFoundException e) {
				// Raised when no installed app can handle the market intent.
				DuitangUtil.showToast(this, "请先安装应用市场");
			}
		} else if (preference.equals(set_dir)) {// 路径
			if (DuitangUtil.hasExternalStorage()) {
				Intent it = new Intent(this, SetDirActivity.class);
				startActivity(it);
			}
		} else if (preference.equals(set_login)) {// 登录
			if (UserHelper.isLogin()) {// 已经登录
				// Asks for confirmation before logout; on confirm the title is reset and refresh()
				// disables the bind checkboxes.
				new AlertDialog(this, R.string.dt_notify_logout,
						new AlertDialog.Listener() {
							public void onConfirm() {
								UserHelper.logout(SettingActivity.this);
								set_login
										.setTitle(getString(R.string.dt_setting_login));
								refresh();
							}

							public void onCancel() {
							}
						}).show();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		} else if (preference.equals(set_feedback)) {// 用户反馈
			feedbackAgent.startFeedbackActivity();
		} else if (preference.equals(set_recommend)) {// 应用推荐
			ExchangeDataService service = new ExchangeDataService();
			ExchangeViewManager manager = new ExchangeViewManager(this, service);
			manager.addView(7, null, new Drawable[0]);
		}

		// Returning false leaves the click open to the framework's default handling.
		return false;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			final Preference preference) {
		if (preference.equals(bind) || preference.equals(bindQQ)) {
			// A second tap on either checkbox while a bind action is pending does nothing.
			if (isCheckBoxClicking) {
				return false;
			} else {
				isCheckBoxClicking = true;
			}
			// 处理CheckBox的点击逻辑
			if (preference.equals(bind)) {
				// The current bind state comes from the stored preference, not from the checkbox,
				// so a rejected toggle cannot mislead this choice.
				boolean isbind = sPreferences.getBoolean("bindingsina",false);
				if (isbind) {
					cancelBindOf("sina",preference);
				} else {
					// Binding the "sina" site is handed to BindWeiboActivity; onResume's refresh()
					// shows the result on return.
					Intent intent_bind = new Intent(this,
							BindWeiboActivity.class);
					intent_bind.putExtra("what", "bindDuitang");
					startActivity(intent_bind);
				}
			} else if (preference.equals(bindQQ)) {
				boolean isbindqq = sPreferences.getBoolean("bindingqq", false);
				if(isbindqq){						
					// The QQ credentials are cleared both in memory and in stored preferences
					// before the server unbind request is sent.
					DuitangInit.QQ_CONNECT_OPEN_ID = null;
					DuitangInit.QQ_CONNECT_ACCESS_TOKEN = null;
					DuitangInit.QQ_CONNECT_EXPIRES_AT = null;
					SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sPreferences.edit();
					if(sPreferences.contains("QQ_CONNECT_OPEN_ID")){
						editor.remove("QQ_CONNECT_OPEN_ID");
					}
					if(sPreferences.contains("QQ_CONNECT_ACCESS_TOKEN")){
						editor.remove("QQ_CONNECT_ACCESS_TOKEN");
					}
					if(sPreferences.contains("QQ_CONNECT_EXPIRES_AT")){
						editor.remove("QQ_CONNECT_EXPIRES_AT");
					}
					editor.commit();
					
					cancelBindOf("qq",preference);
				}else{					
					mTencent.login(
							this,
							DuitangInit.QQ_CONNECT_SCOPE,
							new IUiListener() {

								public void onCancel() {
									DuitangUtil.showToast(SettingActivity.this, "已取消QQ绑定");
								}

								// Saves the returned openid, token and expiry in preferences and
								// in DuitangInit, then registers them with the server. If a field
								// is missing, the catch logs it, and the commit and post below
								// still run with whatever was set before the failure.
								public void onComplete(JSONObject value) {
									SharedPreferences sp = PreferenceManager
											.getDefaultSharedPreferences(SettingActivity.this);
									SharedPreferences.Editor editor = sp.edit();
									RequestParams params = new RequestParams();
									try {
										params.put("site", "qq");
										params.put("uid", value.getString("openid"));
										params.put("access_token",
												value.getString("access_token"));
										params.put("expires_in",
												value.getString("expires_in"));
										if (sp.contains("QQ_CONNECT_OPEN_ID")) {
											editor.remove("QQ_CONNECT_OPEN_ID");
										}
										editor.putString("QQ_CONNECT_OPEN_ID",
												value.getString("openid"));
										DuitangInit.QQ_CONNECT_OPEN_ID = value
												.getString("openid");
										if (sp.contains("QQ_CONNECT_ACCESS_TOKEN")) {
											editor.remove("QQ_CONNECT_ACCESS_TOKEN");
										}
										editor.putString("QQ_CONNECT_ACCESS_TOKEN",
												value.getString("access_token"));
										DuitangInit.QQ_CONNECT_ACCESS_TOKEN = value
												.getString("access_token");
										if (sp.contains("QQ_CONNECT_EXPIRES_AT")) {
											editor.remove("QQ_CONNECT_EXPIRES_AT");
										}
										// Expiry is an absolute time in milliseconds, kept as a
										// string. For example, with now = 1,000,000 ms and
										// expires_in "3600", the value is 1,000,000 + 3,600 × 1000
										// = "4600000".
										String expires_at = System
												.currentTimeMillis()
												+ Long.parseLong(value
														.getString("expires_in"))
												* 1000 + "";
										editor.putString("QQ_CONNECT_EXPIRES_AT",
												expires_at);
										DuitangInit.QQ_CONNECT_EXPIRES_AT = expires_at;
									} catch (Exception e) {
										e.printStackTrace();
									}
									editor.commit();
									new DuitangFactory()
											.getBusiness()
											.postData(
													SettingActivity.this,
													"http://www.photoshare.example/napi/people/connect/create/by_auth_info/",
													params,
													new AsyncHttpResponseHandler() {
														public void onFailure(
																Throwable arg0,
																String arg1) {
															DuitangUtil
																	.showToast(
																			SettingActivity.this,
																			"QQ绑定失败");
														}

														public void onSuccess(
																String content) {
															try {
																JSONObject obj = new JSONObject(
																		content);
																// Only a status of "1" counts as success; any other
																// status shows the server's message field as a
																// toast.
																if (obj.has("status")
																		&& obj.get(
																				"status")
																				.toString()
																				.equals("1")) {
																	// 绑定成功
																	DuitangInit.userBean
																			.setBindQQ(true);
																	Map<String, Object> map = new HashMap<String, Object>();
																	// Persists the same key the bindQQ checkbox uses, so
																	// later reads of "bindingqq" agree with the server.
																	map.put("bindingqq", true);
																	UserHelper.updateUserPreference(SettingActivity.this, map);
																	DuitangUtil
																			.showToast(
																					SettingActivity.this,
																					"QQ绑定成功");
																	refresh();
																} else {
																	DuitangUtil
																			.showToast(
																					SettingActivity.this,
																					obj.get(
																							"message")
																							.toString());
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});
								}

								public void onError(UiError e) {
									DuitangUtil.showToast(SettingActivity.this,
											"QQ登录失败:" + e.errorMessage);
								}
							});
				}
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepts a checkbox toggle only while a bind action is flagged. Otherwise the checked
		// state is set by refresh() from userBean, not by the tap itself.
		return isCheckBoxClicking;
	}

	/**
	 * 取消绑定
	 */
	private void cancelBindOf(String which,final Preference preference) {
		String url = "http://www.photoshare.example/napi/bind/destroy/?site=" + which;
		// Disabled while the request runs; success re-enables it directly, and failure goes
		// through refresh(), which re-enables it when the user is logged in.
		preference.setEnabled(false);
		duitangBusiness.getData(SettingActivity.this, url, null,
				new AsyncHttpResponseHandler() {

					public void onFailure(Throwable arg0, String arg1) {
						refresh();
					}

					public void onSuccess(String content) {
						preference.setEnabled(true);
						// An empty or null reply is ignored, leaving the bind state as it was.
						if (content != null && !content.equals("")) {
							JSONObject dataObject;
							try {
								dataObject = new JSONObject(content);
								if (dataObject.get("status").toString()
										.equals("1")) {
									UserModel userBean = DuitangInit.userBean;
									Map<String, Object> map = new HashMap<String, Object>();
									// Which flag is cleared depends on the preference passed in,
									// so one method serves both sites.
									if(preference.equals(bind)){
										userBean.setBind(false);
										map.put("bindingsina", false);
									}else if(preference.equals(bindQQ)){
										userBean.setBindQQ(false);
										map.put("bindingqq", false);
									}
									UserHelper.updateUserPreference(SettingActivity.this, map);
									DuitangUtil
											.showToast(
													SettingActivity.this,
													R.string.dt_setting_unbind_success);
									refresh();
								} else {
									DuitangUtil.showToast(SettingActivity.this,
											dataObject.get("message")
													.toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 删除图片文件 删除条数统计 进度设置
	 * 
	 * @param dir
	 */
	private void deletePicFile(File dir) {
		// Walks the tree depth-first and checks cleanStatus at every node, so a cancel stops the
		// walk at the next file or directory.
		if (dir.exists()) {
			if (cleanStatus == 1) {
				if (dir.isDirectory()) {
					File[] files = dir.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							deletePicFile(files[i]);
						}
					}
					// Runs after the children are gone, since a non-empty directory cannot be
					// deleted; directories are not counted toward itemDeleteCount.
					dir.delete();
				} else if (dir.isFile()) {
					dir.delete();
					itemDeleteCount++;
					itemProgressCount++;
					// Advances the bar in steps of about 1% of the total. With 250 files the
					// threshold is 2, so the bar moves every 2 files; with fewer than 100 files
					// the threshold is 0, so it moves after every file.
					if (itemProgressCount >= itemMaxCount / 100) {
						mProgressDialog
								.incrementProgressBy(itemProgressCount);
						itemProgressCount = 0;
					}
					// Completion is judged by the file count from before the clean, not by the end
					// of the walk.
					if (itemDeleteCount >= itemMaxCount) {
						mProgressDialog.incrementProgressBy(-itemMaxCount);
						mProgressDialog.dismiss();
					}
				}
			}
		}
	}

	/**
	 * 计算缓存
	 * 
	 * @param count
	 *            缓存文件个数
	 */
	private void updateCacheState(int count) {
		// A negative count means "not yet known": the method counts the files, posts the number to
		// cacheHandler, and shows a placeholder until the handler calls back with a count of 0 or
		// more.
		String cacheStr = "";
		if (DuitangUtil.hasExternalStorage()) {
			boolean enable;
			// An empty cache disables the clean entry, so the dialog cannot open with nothing to
			// delete.
			if (count == 0) {
				cacheStr = "0个文件";
				enable = false;
			} else if (count > 0) {
				cacheStr = count + "个文件";
				enable = true;
			} else {
				Message msgFileCache = new Message();
				// The count runs on the calling thread; only the summary update is deferred
				// through the handler.
				msgFileCache.obj = DuitangUtil.getCacheFileNum(this);// 计算缓存的个数
				cacheHandler.sendMessage(msgFileCache);
				cacheStr = "正在计算缓存大小...";
				enable = false;
			}
			set_clean.setEnabled(enable);
		} else {
			cacheStr = "扩展存储不可用";
			set_clean.setEnabled(false);
		}
		set_clean.setSummary(cacheStr);
	}

	/**
	 * Created on the UI thread with the activity, so its callbacks run there and can update
	 * set_clean.
	 */
	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Always passes a count of 0 or more, so it never re-enters the counting branch.
			updateCacheState((Integer) msg.obj);
		}
	};

	public void onResume() { // 返回时刷新状态
		super.onResume();
		// Picks up login or bind changes made in LoginActivity or BindWeiboActivity, and recounts
		// the cache.
		refresh();
		updateCacheState(-1);
	}

	private void refresh() {
		// The bind checkboxes can be used only when logged in; when logged out they keep their
		// last checked state.
		boolean islogin = UserHelper.isLogin();
		bind.setEnabled(islogin);
		bindQQ.setEnabled(islogin);
		if (islogin) {// 已经登录
			set_login
					.setTitle(getString(R.string.dt_setting_logout)
							+ "("
							+ DuitangInit.userBean.getUser()
									.getUserName() + ")");
		} else {
			set_login.setTitle(getString(R.string.dt_setting_login));
		}
		if (islogin) {
			// Ends any pending bind action, because the checked states below now come from the
			// saved user model.
			isCheckBoxClicking = false;
			UserModel userBean = DuitangInit.userBean;
			bind.setChecked(userBean.getBind());
			bindQQ.setChecked(userBean.getBindQQ());
		}
		// The directory entry follows external storage availability at the moment of each refresh.
		if (!DuitangUtil.hasExternalStorage()) {
			set_dir.setEnabled(false);
			set_dir.setSummary("扩展存储不可用");
		} else {
			set_dir.setEnabled(true);
			set_dir.setSummary(DuitangInit.PIC_SAVE_PATH);
		}
	}
}
