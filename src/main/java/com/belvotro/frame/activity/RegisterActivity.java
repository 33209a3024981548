/*
 * Collects a username, e-mail and password twice, checks them locally and then creates an account
 * through one of two server requests. The choice of request depends on the "site" intent extra.
 * When it is "qq", the QQ auth extras go to the auth-info endpoint inline. For any other value,
 * register() posts to the connect endpoint and reports back through an ActivityHttpCallback. A
 * TextWatcher on all four fields re-reads the input after each edit and keeps the send button
 * enabled only while every field is non-empty. The isSending flag blocks a second submit until the
 * running request has finished, in either its success or its failure path.
 */
package com.belvotro.frame.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.ActivityHttpCallback;
import com.belvotro.frame.app.DTActivity;
import com.belvotro.frame.app.OnClickListenerDelay;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.dialog.LoadingDialog;
import com.belvotro.frame.factory.BusinessFactory;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.model.core.User;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/****************************************************************************
 * 描    述:帐号注册页面
 ***************************************************************************/

public class RegisterActivity extends DTActivity {
	public static final String tag = "register";
	private String user;
	private String mail;
	private String psw;
	private String pswag;
	private DuitangBusiness duitangBusiness;
	private Button button_send;
	private EditText reg_username;
	private EditText reg_password;
	private EditText reg_passwordag;
	private EditText reg_email;
	/**
	 * True from the moment a valid submit starts until its response handler runs; while set,
	 * doRegister returns at once and the watcher leaves the button untouched.
	 */
	private Boolean isSending = false;
	/**
	 * Receives a copy of psw when a submit passes validation; that copy is what both requests send
	 * and store as the password.
	 */
	public static String passw = "";
	private LoadingDialog pd;
	private String site;

	/**
	 * Every edit in any of the four fields refreshes the cached strings and re-evaluates whether
	 * the send button may be enabled.
	 */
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
			findInputValue();
			setBtnAvailable(false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (duitangBusiness == null) {
			BusinessFactory bf = new DuitangFactory();
			duitangBusiness = bf.getBusiness();
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.dt_register);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.dt_title_register);
		// A value of "qq" sends doRegister down the auth-info request; any other value, including
		// null, goes through register().
		site = getIntent().getStringExtra("site");
		reg_username = (EditText) findViewById(R.id.reg_username);
		reg_email = (EditText) findViewById(R.id.reg_email);
		reg_password = (EditText) findViewById(R.id.reg_password);
		reg_passwordag = (EditText) findViewById(R.id.reg_passwordag);
		reg_username.addTextChangedListener(watcher);
		reg_email.addTextChangedListener(watcher);
		reg_password.addTextChangedListener(watcher);
		reg_passwordag.addTextChangedListener(watcher);
		// Pressing done or enter on the last field submits exactly like the button; returning
		// false lets the default editor action still run.
		reg_passwordag
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_NULL) {
							findInputValue();
							doRegister();
							foldInput(RegisterActivity.this, reg_passwordag);
						}
						return false;
					}
				});
		button_send = (Button) findViewById(R.id.button_send);
		button_send.setOnClickListener(new OnClickListenerDelay() {
			@Override
			public void onClickDelay(View v) {
				findInputValue();
				doRegister();
				foldInput(RegisterActivity.this, reg_passwordag);
			}
		});
		// Reads the initially empty fields so the button starts disabled until all four have text.
		findInputValue();
		setBtnAvailable(false);
		findViewById(R.id.iv_back).setOnClickListener(
				new android.view.View.OnClickListener() {

					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	private void foldInput(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	private void findInputValue() {
		user = reg_username.getText().toString();
		psw = reg_password.getText().toString();
		pswag = reg_passwordag.getText().toString();
		mail = reg_email.getText().toString();
	}

	/**
	 * Only tests that none of the four fields is empty; the length and format rules live in
	 * checkInput.
	 */
	private boolean checkInputEasy() {
		boolean st = true;
		if (user.length() == 0 || psw.length() == 0 || pswag.length() == 0
				|| mail.length() == 0) {
			st = false;
		}
		return st;
	}

	private boolean checkInput() {
		// 验证输入是否合法
		boolean st = true;
		if (user.length() < 2 || user.length() > 20) {
			st = false;
		} else if (mail.indexOf("@") < 1) {
			st = false;

		} else if (psw.length() < 6 || psw.length() > 32) {
			st = false;
		} else if (!pswag.equals(psw)) {
			st = false;
		}
		return st;
	}

	/**
	 * Mirrors checkInput rule by rule and returns the message for the first failing one. When any
	 * field is empty it returns "", so doRegister then shows no toast.
	 */
	private String getWrongMsg() {
		// 验证输入是否合法
		String wrongmsg = "";
		if (checkInputEasy()) {
			if (user.length() < 2 || user.length() > 20) {
				wrongmsg = "用户名2-20个字符，只能包含汉字，数字，英文，\"_\"或\"-\"";
			} else if (mail.indexOf("@") < 1) {
				wrongmsg = "请输入一个有效的 e-mail 地址";

			} else if (psw.length() < 6 || psw.length() > 32) {
				wrongmsg = "密码长度在6~32之间";
			} else if (!pswag.equals(psw)) {
				wrongmsg = "两次输入密码不一致";
			}
		}
		return wrongmsg;
	}

	/**
	 * Passing false means the text changed: nothing happens while a request is in flight, and
	 * otherwise the button follows checkInputEasy. Passing true clears isSending and always
	 * enables the button.
	 */
	private void setBtnAvailable(Boolean reset) {
		if (!reset && isSending) {
			return;
		}
		if (reset) {
			isSending = false;
		}
		if (!reset && !checkInputEasy()) {
			button_send.setEnabled(false);
		} else {
			button_send.setEnabled(true);
		}
	}

	/**
	 * Validates the input and shows a toast on failure; on success it locks the UI with isSending,
	 * the disabled button and a loading dialog, then dispatches by site. Every response path below
	 * dismisses the dialog and clears isSending, so the form becomes usable again.
	 */
	private void doRegister() {
		if (isSending) {
			return;
		}
		if (!checkInput()) {
			String wrongmsg = getWrongMsg();
			if (!wrongmsg.equals("")) {
				DuitangUtil.showToast(RegisterActivity.this, wrongmsg);
			}
		} else {
			passw = psw;
			isSending = true;
			button_send.setEnabled(false);
			pd = new LoadingDialog(RegisterActivity.this);
			pd.setMessage(R.string.dt_is_login_registing);
			pd.show();
			// The QQ request forwards the auth extras received in the intent together with the
			// typed username, e-mail and password.
			if ("qq".equals(site)) {// 如果执行qq绑定，用另外的接口
				RequestParams params = new RequestParams();
				params.put("site", getIntent().getStringExtra("site"));
				params.put("uid", getIntent().getStringExtra("uid"));
				params.put("access_token",
						getIntent().getStringExtra("access_token"));
				params.put("expires_in",
						getIntent().getStringExtra("expires_in"));
				params.put("oauth_data",
						getIntent().getStringExtra("oauth_data"));
				params.put("username", user);
				params.put("email", mail);
				params.put("pswd", passw);
				duitangBusiness.postData(this,
						"https://www.sample-site.example/napi/people/create/by_auth_info/",
						params, new AsyncHttpResponseHandler() {
							public void onSuccess(String content) {
								try {
									JSONObject obj = new JSONObject(content);
									// Success requires a "status" equal to "1". A missing
									// data.user key, malformed JSON or a missing "message" throws,
									// and the catch turns that into the generic failure toast.
									if (obj.has("status")
											&& obj.get("status").toString()
													.equals("1")) {
										// 注册成功
										UserModel userBean = new UserModel();
										userBean.setPassword(passw);
										// The temporary session id becomes the active one before
										// the account is saved as logged in.
										DuitangInit.sessionid = DuitangInit.tmpsessionid;
										userBean.getUser()
												.setUserId(
														obj.getJSONObject(
																"data")
																.getJSONObject(
																		"user")
																.get("id")
																.toString());
										userBean.getUser()
												.setUserName(
														obj.getJSONObject(
																"data")
																.getJSONObject(
																		"user")
																.get("username")
																.toString());
										userBean.getUser()
												.setAvatar(
														obj.getJSONObject(
																"data")
																.getJSONObject(
																		"user")
																.get("avatar")
																.toString());
										userBean.setBindQQ(true);
										if (UserHelper.saveLoginInfo(
												RegisterActivity.this,
												userBean)) {
											DuitangUtil.showToast(
													RegisterActivity.this,
													"注册成功");
											onBackPressed();
										} else {
											DuitangUtil
													.showToast(
															RegisterActivity.this,
															R.string.dt_status_save_wrong);
										}
									} else {
										DuitangUtil.showToast(
												RegisterActivity.this,
												obj.get("message").toString());
									}
								} catch (Exception e) {
									e.printStackTrace();
									DuitangUtil.showToast(RegisterActivity.this,
											"注册失败");
								}
								// Runs after both the try and the catch, so the dialog closes and
								// the form unlocks whatever the parse outcome was.
								pd.dismiss();
								button_send.setEnabled(true);
								isSending = false;
							}

							public void onFailure(Throwable error, String content) {

								DuitangUtil.showToast(RegisterActivity.this,
										"注册失败");
								pd.dismiss();
								button_send.setEnabled(true);
								isSending = false;
							}
						});
			} else {
				register(this, user, passw, mail, site,
						new ActivityHttpCallback() {
							@Override
							public void onSuccess(Map<String, Object> map) {
								HashMap<String, String> mapx = new HashMap<String, String>();
								mapx.put("type", site);
								MobclickAgent.onEvent(RegisterActivity.this,
										DuitangInit.UM_REGISTER_SUCCESS, mapx);
								DuitangUtil.showToast(RegisterActivity.this,
										R.string.dt_reg_success);
								// A bind activity that is still open is finished as well, so that
								// it does not remain on the back stack after the account exists.
								BindWeiboActivity sinaActivity = BindWeiboActivity
										.getBindActivity();
								if (sinaActivity != null) {
									sinaActivity.finish();
								}

								if (pd != null) {
									if (pd.isShowing()) {
										pd.dismiss();
									}
								}
								isSending = false;
								button_send.setEnabled(true);
								finish();// 成功注册返回
							}

							@Override
							public void onFailure(Map<String, Object> map) {
								// register() always puts a "msg" entry; a null map shows no toast
								// but still unlocks the form.
								String msg = null;
								if (null != map) {
									msg = map.get("msg").toString();
								}
								if (msg != null) {
									DuitangUtil
											.showToast(RegisterActivity.this,
													msg);
								}
								if (pd != null) {
									if (pd.isShowing()) {
										pd.dismiss();
									}
								}
								isSending = false;
								button_send.setEnabled(true);
							}
						});
			}
		}
	}

	/**
	 * 通过 connect 接口注册帐号，site 为注册来源
	 * */
	private void register(final Context context, final String name,
			final String password, String email, final String site,
			final ActivityHttpCallback callback) {
		// Sends the username, the password, the e-mail and the site to the connect register
		// endpoint. Every outcome is converted into exactly one callback call: onSuccess(null) or
		// onFailure with a map that carries "msg".
		RequestParams params = new RequestParams();
		params.put("username", name);
		params.put("pswd", password);
		params.put("email", email);
		params.put("site", site);
		duitangBusiness.postData(context,
				"https://www.sample-site.example/napi/connect/register/", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						Map<String, Object> paramMap = new HashMap<String, Object>();
						paramMap.put("msg", context.getString(R.string.dt_reg_failed));
						callback.onFailure(paramMap);
					}

					@Override
					public void onSuccess(String content) {
						// A null or empty body is treated as failure with the generic
						// registration-failed string.
						if (content != null && !content.equals("")) {
							// 反馈结果
							try {
								JSONObject obj = new JSONObject(content);
								if (obj.get("status").toString().equals("1")) {// 注册成功
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("site", site);
									MobclickAgent.onEvent(context,
											DuitangInit.UM_REGISTER_SUCCESS, map);

									UserModel userBean = new UserModel();
									User user = new User();
									JSONObject userObj = obj
											.getJSONObject("data").getJSONObject(
													"user");
									// Unlike the QQ path, no avatar is read here; only the id and
									// the username are copied.
									user.setUserId(userObj.get("id").toString());
									user.setUserName(userObj.get("username")
											.toString());
									userBean.setUser(user);
									// The site decides which bind flag is set: "sina" marks a
									// weibo binding and "qq" marks a QQ binding.
									if (site != null && site.equals("sina")) {
										userBean.setBind(true);
									} else if (site != null
											&& site.equals("qq")) {
										userBean.setBindQQ(true);
									}
									userBean.setPassword(password);
									DuitangInit.sessionid = DuitangInit.tmpsessionid;
									// The in-memory user is replaced only when nobody is logged in
									// yet; the saved login info is written either way.
									if (!UserHelper.isLogin()) {
										DuitangInit.userBean = userBean;
									}
									// Registration counts as successful only if saving the login
									// info also succeeds; otherwise the save-error string is
									// reported as a failure.
									if (UserHelper.saveLoginInfo(context,
											userBean)) {
										callback.onSuccess(null);
									} else {
										Map<String, Object> paramMap = new HashMap<String, Object>();
										paramMap.put("msg", context
												.getString(R.string.dt_status_save_wrong));
										callback.onFailure(paramMap);
									}
								} else {// 注册失败
									Map<String, Object> paramMap = new HashMap<String, Object>();
									paramMap.put("msg", obj.get("message")
											.toString());
									callback.onFailure(paramMap);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Map<String, Object> paramMap = new HashMap<String, Object>();
								paramMap.put("msg",
										context.getString(R.string.dt_reg_failed));
								callback.onFailure(paramMap);
							}
						} else {// 返回内容为空
							Map<String, Object> paramMap = new HashMap<String, Object>();
							paramMap.put("msg", context.getString(R.string.dt_reg_failed));
							callback.onFailure(paramMap);
						}
					}
				});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Both requests are posted with this activity as context, and they are cancelled when it
		// stops.
		duitangBusiness.cancel(this);
	}

}
