/*
 * Runs the login screen: account login posts a name and password, QQ login goes through the
 * Tencent SDK and then trades its token for a session, and the weibo button hands off to
 * BindWeiboActivity. Text changes flow through watcher into findInputValue and setBtnAvailable,
 * which keep the user/psw copies and the send button in step with the fields. doLogin guards with
 * isSending, shows a LoadingDialog and calls login. login's response handler turns the server
 * reply into a map with a "msg" entry and passes it to an ActivityHttpCallback. On success the
 * user is saved through UserHelper and the screen closes through onBackPressed, while onStop
 * cancels duitangBusiness requests tied to this activity.
 */
package com.belvotro.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.ActivityHttpCallback;
import com.belvotro.frame.app.DTActivity;
import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.dialog.LoadingDialog;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.frame.view.DTEditText;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends DTActivity {

	private DTEditText login_name,login_password;
	/**
	 * Holds the password of the last submitted login; being static, it is shared by every instance
	 * of this activity.
	 */
	private static String passw = "";
	/**
	 * Snapshots of the two fields, refreshed by findInputValue; every check reads these copies,
	 * not the views.
	 */
	private String user = "", psw = "";
	private Button button_send;
	/**
	 * True from the moment a login request is sent until its failure callback resets it; it blocks
	 * repeat submissions and stops the watcher from re-enabling the button meanwhile.
	 */
	private boolean isSending;
	/**
	 * Sends the account login request and is cancelled in onStop.
	 */
	private DuitangBusiness duitangBusiness =new DuitangFactory().getBusiness();
	/**
	 * Created anew for each submission in doLogin and dismissed in the login callbacks.
	 */
	private LoadingDialog pd;
	private LinearLayout sina_login,qq_login;

	
	//QQ登录
	private Tencent mTencent;
	
	/** 初始化界面 */
	@Override
	public void onCreate(final Bundle b) {

		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(b);
		
		//QQ登录
		mTencent = Tencent.createInstance(getString(R.string.qq_connect_app_id),
				getApplicationContext());	
		
		// Resizes the layout when the keyboard opens, so the fields and button stay reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dt_login);

		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.dt_title_login);
		login_name = (DTEditText) findViewById(R.id.dt_login_name_ll);
		login_password= (DTEditText) findViewById(R.id.login_password);
		button_send = (Button) findViewById(R.id.dt_button_send);
		sina_login=(LinearLayout) findViewById(R.id.sina_login);
		qq_login=(LinearLayout) findViewById(R.id.qq_login);
		

		// The touch listeners only swap the pressed background; clicks still reach onClickListener
		// because onTouch returns false.
		sina_login.setOnTouchListener(onTouchListener);
		qq_login.setOnTouchListener(onTouchListener);
		button_send.setOnClickListener(onClickListener);
		sina_login.setOnClickListener(onClickListener);
		qq_login.setOnClickListener(onClickListener);
		
		// Both fields share one watcher, so editing either re-evaluates the button.
		login_name.addTextChangedListener(watcher);

		login_password.addTextChangedListener(watcher);
		login_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's done key submits just like the button, reading the fields first
				// so doLogin sees current text.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					findInputValue();
					doLogin();
					foldInput(LoginActivity.this, login_password);
				}
				// Returning false lets the default editor action handling run as well.
				return false;
			}
		});

		// Reads any initial field text so the button starts disabled unless both fields are
		// already filled.
		findInputValue();
		setBtnAvailable(false);
		
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Tencent instance so the listener passed to
		// mTencent.login receives the outcome.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/** 折叠输入 */
	private void foldInput(Context context, EditText edit) {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/** 找出输入进去的值 */
	private void findInputValue() {
		user = login_name.getText().toString();
		psw = login_password.getText().toString();
	}

	/** 判断是否可以激活按钮 */
	private boolean checkInputEasy() {
		// Only emptiness is checked here; this gates the button, not the submission.
		if (user.length() == 0 || psw.length() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/** 判断是否可以提交 */
	private boolean checkInput() {
		// A one-character name is rejected; the password length is not checked at submit time.
		if (user.length() < 2) {
			return false;
		}
		return true;
	}

	/** 获取错误信息 */
	private String getWrongMsg() {
		String wrongmsg = "";
		// A message is produced only when both fields are filled; for example, user "a" with an
		// empty password yields "", so doLogin shows no toast.
		if (checkInputEasy()) {
			if (user.length() < 2) {
				wrongmsg = this.getString(R.string.dt_reg_username);
			}
		}
		return wrongmsg;
	}

	/** 激活登录按钮 */
	private void setBtnAvailable(Boolean reset) {
		// With reset true, isSending is cleared and the button is enabled regardless of the
		// fields. With reset false, nothing changes while a request is in flight; otherwise the
		// button is enabled only if both fields are non-empty, so user "ab" with password "" stays
		// disabled.
		if (reset || !isSending) {

			if (reset)
				isSending = false;
			if (!reset && !checkInputEasy()) {
				button_send.setEnabled(false);
			} else {
				button_send.setEnabled(true);
			}
		}
	}

	/** 设置其中一项输入参数激活登录按钮 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit so the stored copies and the button state never lag behind the
			// text.
			findInputValue();
			setBtnAvailable(false);
		}
	};


	/** 监听被按 */
	OnClickListenerDelay onClickListener = new OnClickListenerDelay() {
		@Override
		public void onClickDelay(View v) {
			int id = v.getId();
			if (id == R.id.dt_button_send) {
				findInputValue();
				doLogin();
				foldInput(LoginActivity.this, login_password);
				// The analytics event is sent on every tap of the send button, even when
				// validation stops the request.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "duitang");
				MobclickAgent.onEvent(LoginActivity.this, DuitangInit.UM_LOGIN, map);

			} else if (id == R.id.sina_login) {
				Intent intent_bind = new Intent(LoginActivity.this,
						BindWeiboActivity.class);
				intent_bind.putExtra("what", "bindDuitang");
				startActivity(intent_bind);
				// Finishing after starting the bind screen keeps back navigation from returning
				// here.
				finish();
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("type", "sina");
				MobclickAgent.onEvent(LoginActivity.this, DuitangInit.UM_LOGIN, map2);
	
			} else if (id == R.id.qq_login) {
				mTencent.login(LoginActivity.this,
						DuitangInit.QQ_CONNECT_SCOPE,
						new IUiListener() {

							@Override
							public void onCancel() {
								DuitangUtil.showToast(LoginActivity.this, "已取消QQ登录");
							}

							@Override
							public void onComplete(JSONObject value) {

								// The SDK result supplies openid, access_token and expires_in,
								// which are both stored locally and sent to the server.
								SharedPreferences pre = PreferenceManager
										.getDefaultSharedPreferences(LoginActivity.this);
								SharedPreferences.Editor editor = pre.edit();
								
								RequestParams params = new RequestParams();
								try {
									params.put("site", "qq");
									params.put("uid", value.getString("openid"));
									params.put("access_token", value.getString("access_token"));
									params.put("expires_in", value.getString("expires_in"));
									params.put("oauth_data", value.toString());

									// Each key is removed and rewritten in the same editor, and
									// the DuitangInit statics are set too, so the running process
									// sees the new values without rereading preferences.
									if (pre.contains("QQ_CONNECT_OPEN_ID"))
										editor.remove("QQ_CONNECT_OPEN_ID");
									editor.putString("QQ_CONNECT_OPEN_ID",
											value.getString("openid"));
									DuitangInit.QQ_CONNECT_OPEN_ID = value
											.getString("openid");

									if (pre.contains("QQ_CONNECT_ACCESS_TOKEN"))
										editor.remove("QQ_CONNECT_ACCESS_TOKEN");
									editor.putString("QQ_CONNECT_ACCESS_TOKEN",
											value.getString("access_token"));
									DuitangInit.QQ_CONNECT_ACCESS_TOKEN = value
											.getString("access_token");

									if (pre.contains("QQ_CONNECT_EXPIRES_AT"))
										editor.remove("QQ_CONNECT_EXPIRES_AT");
									// Stored as an absolute time in milliseconds: with expires_in
									// "7776000", 7776000 * 1000 = 7,776,000,000 ms is added to the
									// current time, and the sum becomes a string only after the
									// long addition.
									String expire_at = System.currentTimeMillis()
											+ Long.parseLong(value
													.getString("expires_in")) * 1000
											+ "";
									editor.putString("QQ_CONNECT_EXPIRES_AT",
											expire_at);
									DuitangInit.QQ_CONNECT_EXPIRES_AT = expire_at;
									
								} catch (Exception e) {
									// If a key is missing from the SDK's JSON, the remaining puts
									// are skipped, but the commit and the request below still run
									// with whatever was set.
									e.printStackTrace();
								}
								
								editor.commit();
								
								
								// Exchanges the QQ credentials for a session on the server; status
								// 1 logs the user in and status 7 sends them to RegisterActivity.
								new DuitangFactory().getBusiness().postData(
										LoginActivity.this,
										"https://www.pinshare.example/napi/login/by_auth_info/", params,
										new AsyncHttpResponseHandler() {

											@Override
											public void onSuccess(String result) {
												try {
													JSONObject tmp = new JSONObject(result);
													// Status is compared as a string, so a numeric 1 and
													// a string "1" both match.
													if (tmp.has("status") && tmp.get("status").toString().equals("1")) {
														
														//切换帐号
														if (UserHelper.isLogin())
															DuitangInit.isAccountChanged = true;
														
														UserModel userBean = new UserModel();
														// The pending session id becomes the active one only
														// once the server confirms the login.
														DuitangInit.sessionid = DuitangInit.tmpsessionid;
														userBean.getUser().setUserId(tmp.getJSONObject("data").getJSONObject("user").get("id").toString());
														userBean.getUser().setUserName(tmp.getJSONObject("data").getJSONObject("user").get("username").toString());
														userBean.getUser().setAvatar(tmp.getJSONObject("data").getJSONObject("user").get("avatar").toString());
														userBean.setBindQQ(true);
														// Weibo binding is detected by searching the
														// serialized bind_sites array for "sina".
														if (tmp.getJSONObject("data").getJSONArray("bind_sites").toString().contains("sina")) {
															userBean.setBind(true);
														}
														
														if (UserHelper.saveLoginInfo(LoginActivity.this, userBean)) {
															DuitangUtil.showToast(LoginActivity.this, "登录成功");
															LoginActivity.this.onBackPressed();
														} else {
															DuitangUtil.showToast(LoginActivity.this, R.string.dt_status_save_wrong);
														}
														
													}
													
													// Status 7 forwards the same QQ fields that were
													// posted, so RegisterActivity can finish the sign-up
													// with them.
													if (tmp.has("status") && tmp.get("status").toString().equals("7")) {
														Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
														intent.putExtra("site", "qq");
														intent.putExtra("uid", value.getString("openid"));
														intent.putExtra("access_token", value.getString("access_token"));
														intent.putExtra("expires_in", value.getString("expires_in"));
														intent.putExtra("oauth_data", value.toString());
														startActivity(intent);
														finish();
													} else {
														DuitangUtil.showToast(LoginActivity.this, tmp.get("message").toString());
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(Throwable error,
													String content) {
												DuitangUtil.showToast(LoginActivity.this, "QQ登录失败");
											}

										});
							}

							@Override
							public void onError(UiError e) {
								DuitangUtil.showToast(LoginActivity.this, "QQ登录失败:"
										+ e.errorMessage);
							}
							
						});
				
				// Logged as soon as the QQ flow starts, before its outcome is known.
				HashMap<String, String> map3 = new HashMap<String, String>();
				map3.put("type", "qq");
				MobclickAgent.onEvent(LoginActivity.this, DuitangInit.UM_LOGIN, map3);
			}
		}
	};

	
	View.OnTouchListener onTouchListener=new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			// DOWN and MOVE show the pressed drawable; any other action, such as UP or CANCEL,
			// clears it. Padding is reset because setting a background can change it.
			if (id == R.id.sina_login) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					sina_login.setBackgroundResource(R.drawable.dt_btn_blue2_down);
					sina_login.setPadding(0,0,0,0);
				} else {
					sina_login.setBackgroundResource(0);
					sina_login.setPadding(0,0,0,0);
				}

			} else if (id == R.id.qq_login) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					qq_login.setBackgroundResource(R.drawable.dt_btn_blue_down);
					qq_login.setPadding(0,0,0,0);
				} else {
					qq_login.setBackgroundResource(0);
					qq_login.setPadding(0,0,0,0);
				}
			}
			return false;
		}
	};
	
	/** 开始登录 */
	private void doLogin() {
		// Ignores the call while a request is in flight, which also covers a double press of the
		// done key and the button.
		if (!isSending) {
			findInputValue();
			if (!checkInput()) {
				String wrongmsg = getWrongMsg();
				if (!wrongmsg.equals("")) {
					DuitangUtil.showToast(this, wrongmsg);
				}
			} else {
				// The button is disabled and the dialog shown before the request, so the user
				// can't resubmit until a callback runs.
				passw = psw;
				isSending = true;
				button_send.setEnabled(false);
				pd = new LoadingDialog(this);
				pd.setMessage(R.string.dt_is_login_submitting);
				pd.show();

				UserModel bean = new UserModel();
				bean.getUser().setUserName(user);
				bean.setPassword(passw);
				// Both callbacks read the "msg" entry that login puts into the map.
				login(this, bean, new ActivityHttpCallback() {
					@Override
					public void onSuccess(Map<String, Object> data) {

						// If a user was already logged in, this flags an account switch in
						// DuitangInit.
						if (UserHelper.isLogin())
							DuitangInit.isAccountChanged = true;

						Object obj = data == null ? null : data.get("msg");
						if (obj != null) {
							String msg = obj.toString();
							DuitangUtil.showToast(LoginActivity.this, msg);
						}
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// The activity is closed on success, so isSending is left set and the
						// button stays disabled.
						LoginActivity.this.onBackPressed();
					
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", "duitang");
						MobclickAgent.onEvent(LoginActivity.this, DuitangInit.UM_LOGIN_SUCCESS, map);
					}

					@Override
					public void onFailure(Map<String, Object> data) {
						// Only a non-null map restores the button and clears isSending; login
						// always passes a map.
						if (data != null) {

							Object obj = data.get("msg");
							if (obj != null) {
								String msg = obj.toString();
								DuitangUtil.showToast(LoginActivity.this, msg);
							}
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							isSending = false;
							button_send.setEnabled(true);
						}
					}
				});
			}
		}

	}

	/**
	 * 开始登录请求
	 * 
	 * @param context
	 * @param bean
	 * @param callback
	 */
	private void login(final Context context, final UserModel bean,
			final ActivityHttpCallback callback) {
		// Captured so the password can be put back on the parsed UserModel before it is saved.
		final String passw = bean.getPassword();
		RequestParams params = new RequestParams();
		params.put("login_name", bean.getUser().getUserName());
		params.put("pswd", passw);
		// Sent with every login, asking the server to keep the session.
		params.put("remember", "1");
		
		duitangBusiness.postData(context, "https://www.pinshare.example/napi/login/", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					UserModel userBean = 
								(UserModel) JsonParser
							.parse(UserModel.class, result);
					// Success requires both a parsed model and a success flag in its common model;
					// saving the login info must also succeed before callback.onSuccess is called.
					if(userBean != null && userBean.getCommonModel().isSuccess()){
						userBean.setPassword(passw);
						DuitangInit.sessionid = DuitangInit.tmpsessionid;
						if (UserHelper.saveLoginInfo(context, userBean)) {
							map.put("msg", context
									.getString(R.string.dt_login_success));
							map.put("user", userBean);
							callback.onSuccess(map);
						} else {
							map.put("msg", context
									.getString(R.string.dt_status_save_wrong));
							callback.onFailure(map);
						}
					}else{
						// A non-empty server message is read as a wrong name or password; the
						// fixed string is shown, not the server text.
						if(userBean!= null
								&& userBean.getCommonModel().getMessage()!=null
									&&!userBean.getCommonModel().getMessage().equals("")){
							map.put("msg",context.getString(R.string.dt_login_account_pass_wrong));
							callback.onFailure(map);
						}else{
							map.put("msg", context.getString(R.string.dt_login_failed));
							callback.onFailure(map);
						}
					}
				} catch (Exception e) {
					// Parse failures and null models inside the chain end here and report the
					// generic login failure.
					e.printStackTrace();
					map.put("msg", context.getString(R.string.dt_login_failed));
					callback.onFailure(map);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// Network or HTTP failures map to the same generic message as an unreadable reply.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("msg", context.getString(R.string.dt_login_failed));
				callback.onFailure(map);
			}
		});
		
	}

	/** 取消当前界面的网络请求 */
	@Override
	public void onStop() {
		super.onStop();
		// Cancels requests that duitangBusiness started for this context, so no callback touches
		// the screen after it stops.
		duitangBusiness.cancel(this);
	}
}
