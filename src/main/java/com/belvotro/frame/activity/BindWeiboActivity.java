/*
 * Runs the "sina" account connect flow inside WebActivity's web view. onInit clears cookies, seeds
 * a sessionid cookie from the current login and loads the connect page. onFinish handles pages on
 * the same host: it injects script that hands the page body to InJavaScriptLocalObj.showSource
 * and, for guests, captures a sessionid cookie into DuitangInit.tmpsessionid. showSource parses
 * the body as JSON and then opens RegisterActivity, binds the site to the logged-in account
 * through bindAccount, or saves a guest login and fetches the profile. A static field exposes the
 * live instance through getBindActivity until onDestroy.
 */
package com.belvotro.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import com.belvotro.frame.R;
import com.belvotro.frame.app.ActivityHttpCallback;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.factory.BusinessFactory;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className BindWeiboActivity
 * @packageName com.belvotro.frame.activity
 * @description 绑定微博界面
 */
public class BindWeiboActivity extends WebActivity {
    public final static String tag = "bind_sina";
    /**
     * Set in onInit and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance's teardown never wipes a newer one.
     */
    static BindWeiboActivity bindActivity = null;
    /**
     * Raw cookie string read for the finished page; only its sessionid part is used.
     */
    private String loginCookie;
    /**
     * Bare host, compared in onFinish with URL.getHost() to decide whether a page gets the JSON
     * handling.
     */
    private String domain;
    /**
     * Becomes true once onFinish captured a non-empty sessionid; showSource needs it before it
     * auto-logs a guest in.
     */
    private boolean hasSession = false;
    /**
     * Created lazily in onInit and shared by bindAccount, the profile request in showSource and
     * the cancel in onStop.
     */
    private DuitangBusiness duitangBusiness;

    /**
     * Prepares cookies and the web view before loading the connect page, so the page sees only the
     * current app session.
     */
    @Override
    public void onInit() {
        setBindActivity(this);
        if (duitangBusiness == null) {
            BusinessFactory bf = new DuitangFactory();
            duitangBusiness = bf.getBusiness();
        }
        // All cookies are removed between startSync and stopSync, so the sessionid set below is
        // the only cookie the connect page receives.
        CookieSyncManager.createInstance(this).startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        try {
            // Blocks the calling thread for 500 ms between clearing and setting cookies; an
            // interrupt is ignored and the setup simply continues.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        // 去掉 "https://" 前缀得到域名
        domain = "https://www.imageboard.example".substring(8);
        // A logged-in user's session is passed to the page; a guest gets an empty sessionid value.
        cookieManager.setCookie(domain, "sessionid="
                + (UserHelper.isLogin() ? DuitangInit.sessionid : ""));
        CookieSyncManager.getInstance().stopSync();

        // clear cache
        super.getWebView().clearCache(true);
        // clear history
        super.getWebView().clearHistory();

        // The name "local_obj" must match the window.local_obj call injected in onFinish; renaming
        // either side breaks the bridge to showSource.
        super.getWebView().addJavascriptInterface(new InJavaScriptLocalObj(),
                "local_obj");

        // The connect request carries site=sina and a mobile flag; its result pages are read back
        // as JSON in showSource.
        String str_url = "https://www.imageboard.example/napi/connect/?site=sina&is_mobile=1&json=no";
        super.getWebView().loadUrl(str_url);
        super.hideNavBar();
    }

    /**
     * Handles every finished page URL; a malformed URL is only logged and leaves u null, so that
     * page is skipped.
     */
    @Override
    public void onFinish(String url) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // 如果是指定域名的url，则通过js获取页面数据，并进行解析判断
        if (u != null && u.getHost().equals(domain)) {
            // The script passes the innerHTML of the first body element to showSource, which
            // expects that text to be a JSON object.
            super.getWebView()
                    .loadUrl(
                            "javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
            if (!UserHelper.isLogin()) { // 保存一些游客信息
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie for the page URL is read again into loginCookie before it is scanned,
                // so a null cookie skips the scan.
                if (cookieManager.getCookie(url) != null) {
                    loginCookie = cookieManager.getCookie(url);
                    String sid = loginCookie;
                    String flag = "sessionid=";
                    if (sid != null && sid.contains(flag)) {
                        // Example: the cookie "a=1; sessionid=abc" splits into "a=1" and "
                        // sessionid=abc"; after trim the flag sits at index 0, tmp becomes "abc",
                        // it is stored and the loop stops. An empty value or the literal "null" is
                        // skipped and the scan moves on to the next part.
                        String[] ss = sid.split(";");
                        for (int i = 0; i < ss.length; i++) {
                            if (ss[i].contains(flag)) {
                                String str = ss[i].trim();
                                int index = str.indexOf(flag);
                                String tmp = str.substring(index + flag.length());
                                if (tmp != null && !tmp.equals("null")
                                        && !tmp.equals("")) {
                                    DuitangInit.tmpsessionid = tmp;
                                    hasSession = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 在js中调用本地java方法
    final class InJavaScriptLocalObj {
        /**
         * Receives the page body from the injected script. Status 1 with connect_info opens the
         * connect path, status 1 with username opens the login path, and status 4 shows a
         * connect-failed toast and closes. Any other status, or a body that is not JSON, only logs
         * the problem and leaves the page open.
         */
        @JavascriptInterface
        public void showSource(String html) {
            try {
                JSONObject json = new JSONObject(html);
                int status = json.getInt("status");
                if (status == 1) {
                    JSONObject json_data = json.getJSONObject("data");
                    // Both checks match substrings of the whole JSON text, and connect_info is
                    // tested first, so a response containing both keys takes the connect branch.
                    if (json.toString().contains("connect_info")) {
                        // 进入关联页面
                        if (!UserHelper.isLogin()) {
                            // A guest has no account to bind to, so registration is opened with
                            // site "sina" and this screen closes.
                            Intent intent = new Intent(BindWeiboActivity.this,
                                    RegisterActivity.class);
                            intent.putExtra("site", "sina");
                            startActivity(intent);
                            finish();
                        } else {
                            // A logged-in user gets the site bound to the current account; both
                            // callbacks close the screen once they finish.
                            bindAccount(BindWeiboActivity.this,
                                    "sina",
                                    new ActivityHttpCallback() {

                                        @Override
                                        public void onSuccess(
                                                Map<String, Object> map) {
                                            // The map is built by bindAccount: "msg" is a display
                                            // string, and "data" holds the bindingsina flag that
                                            // updateUserPreference stores.
                                            if (map != null) {
                                                String msg = map.get("msg")
                                                        .toString();
                                                Map<String, Object> paramsMap = (Map<String, Object>) map
                                                        .get("data");
                                                UserHelper
                                                        .updateUserPreference(
                                                                BindWeiboActivity.this,
                                                                paramsMap);
                                                DuitangUtil.showToast(
                                                        BindWeiboActivity.this,
                                                        msg);
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(
                                                Map<String, Object> map) {
                                            if (map != null) {
                                                String msg = map.get("msg")
                                                        .toString();
                                                DuitangUtil.showToast(
                                                        BindWeiboActivity.this,
                                                        msg);
                                            }
                                            finish();
                                        }
                                    });
                        }
                    } else if (json.toString().contains("username")) {
                        // A guest is logged in automatically only when onFinish captured a
                        // session; every other case shows the already-bound toast and closes.
                        if (!UserHelper.isLogin() && hasSession) {
                            /* 自动登录 */
                            JSONObject jsonObj = json_data.getJSONObject("user");
                            String username = jsonObj.getString("username");
                            String userid = jsonObj.getString("id");
                            UserModel userBean = new UserModel();
                            // Id, name and bind flag are filled only for a non-empty id; otherwise
                            // an empty UserModel is handed to saveLoginInfo.
                            if (userid != null && !userid.equals("")) {
                                userBean.getUser().setUserId(userid);
                                userBean.getUser().setUserName(username);
                                userBean.setBind(true);
                            }
                            if (UserHelper.isLogin()) {
                                DuitangInit.isAccountChanged = true;
                            }
                            // A successful save leads to the profile request; a failed save shows
                            // the save-error toast and closes.
                            if (UserHelper.saveLoginInfo(
                                    BindWeiboActivity.this, userBean)) {
                                duitangBusiness.getData(BindWeiboActivity.this,
                                        "https://www.imageboard.example/napi/people/profile/", null,
                                        new AsyncHttpResponseHandler() {

                                            @Override
                                            public void onSuccess(
                                                    String content) {
                                                try {
                                                    JSONObject object = new JSONObject(
                                                            content);
                                                    int status = object
                                                            .getInt("status");
                                                    if (status == 1) {
                                                        JSONArray jsonArray = object
                                                                .getJSONObject(
                                                                        "data")
                                                                .getJSONArray(
                                                                        "bind_sites");
                                                        // A "qq" entry in the bind_sites text marks QQ as
                                                        // bound, both on DuitangInit.userBean and in the
                                                        // stored preferences.
                                                        if (jsonArray != null
                                                                && jsonArray
                                                                        .toString()
                                                                        .contains(
                                                                                "qq")) {
                                                            DuitangInit.userBean
                                                                    .setBindQQ(true);
                                                            Map<String, Object> map = new HashMap<String, Object>();
                                                            map.put("bindingqq",
                                                                    true);
                                                            UserHelper
                                                                    .updateUserPreference(
                                                                            BindWeiboActivity.this,
                                                                            map);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    // The finally block runs after a parse error as
                                                    // well, so the analytics event with type "sina", the
                                                    // success toast and finish always happen once the
                                                    // profile request returns content.
                                                    HashMap<String, String> map = new HashMap<String, String>();
                                                    map.put("type", "sina");
                                                    MobclickAgent.onEvent(
                                                            BindWeiboActivity.this,
                                                            DuitangInit.UM_LOGIN_SUCCESS,
                                                            map);
                                                    DuitangUtil
                                                            .showToast(
                                                                    BindWeiboActivity.this,
                                                                    R.string.dt_login_success);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    Throwable error,
                                                    String content) {
                                                // The login was already saved before this request,
                                                // so a failed profile fetch still closes with the
                                                // same toast as a successful one.
                                                error.printStackTrace();
                                                DuitangUtil
                                                        .showToast(
                                                                BindWeiboActivity.this,
                                                                R.string.dt_login_success);
                                                finish();
                                            }
                                        });
                            } else {
                                DuitangUtil.showToast(BindWeiboActivity.this,
                                        R.string.dt_status_save_wrong);
                                finish();
                            }
                        } else {
                            DuitangUtil.showToast(BindWeiboActivity.this,
                                    R.string.dt_bind_hasbind_sina);
                            finish();
                        }
                    }
                } else if (status == 4) {
                    // Status 4 is the one non-1 status with its own handling: a connect-failed
                    // toast, then the screen closes.
                    DuitangUtil.showToast(BindWeiboActivity.this,
                            R.string.dt_bind_connect_failed_sina);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定账号
     *
     * @param context
     * @param site
     * @param callback
     */
    private void bindAccount(final Context context, final String site,
                             final ActivityHttpCallback callback) {
        // Calls the bind endpoint for the given site and turns the reply into a map for the
        // callback. Example: site "sina" with status 1 sets setBind(true), puts {bindingsina:
        // true} under "data" and the bind-success string under "msg". Site "qq" sets the QQ flag
        // instead. A non-1 status passes the server's "message" string; an empty body or bad JSON
        // gives the bind-failed string; a network failure gives the login-failed string.
        duitangBusiness.getData(context, "https://www.imageboard.example/napi/bind/create/?site="
                + site, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    if (content != null && !content.equals("")) {
                        JSONObject json = new JSONObject(content);
                        int status = json.getInt("status");
                        if (status == 1) {
                            // The flag is changed directly on the shared DuitangInit.userBean
                            // before the callback runs, so in-memory state is updated even before
                            // preferences are written.
                            UserModel bean = DuitangInit.userBean;
                            Map<String, Object> data = new HashMap<String, Object>();
                            if (site.equals("qq")) {
                                bean.setBindQQ(true);
                                data.put("bindingqq", true);
                            } else {
                                bean.setBind(true);
                                data.put("bindingsina", true);
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("msg",
                                    context.getString(R.string.dt_bind_success));
                            map.put("data", data);

                            callback.onSuccess(map);
                        } else {
                            String msg = json.getString("message");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("msg", msg);
                            callback.onFailure(map);
                        }
                    } else {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("msg",
                                context.getString(R.string.dt_bind_failed));
                        callback.onFailure(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("msg", context.getString(R.string.dt_bind_failed));
                    callback.onFailure(map);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("msg", context.getString(R.string.dt_login_failed));
                callback.onFailure(map);
            }
        });
    }

    /**
     * Returns null whenever no instance has run onInit, or after that instance was destroyed.
     */
    public static BindWeiboActivity getBindActivity() {
        return bindActivity;
    }

    public void setBindActivity(BindWeiboActivity bindActivity) {
        BindWeiboActivity.bindActivity = bindActivity;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes this activity, the same context used for every getData call here, to cancel once
        // the screen stops.
        this.duitangBusiness.cancel(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance registered when an older one is destroyed later.
        if (bindActivity == this) {
            setBindActivity(null);
        }
    }

}
