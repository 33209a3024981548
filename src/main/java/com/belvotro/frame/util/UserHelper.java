/*
 * Keeps login state in step between the default SharedPreferences and the statics in DuitangInit.
 * initUser loads the saved values into memory. saveLoginInfo makes the pending session active and
 * stores the user. logout clears both places. The methods share the preference keys "sessionid",
 * "token", "myuserid", "username", "avatar", "bindingsina" and "bindingqq", so a key renamed in
 * one method must be renamed in all of them.
 */
package com.belvotro.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.belvotro.frame.model.UserModel;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UserHelper {

    /**
     * Missing keys fall back to "" or false. It updates the shared DuitangInit.userBean in place,
     * so every holder of that reference sees the loaded values. It must run before isLogin can
     * report a saved session.
     */
    public static void initUser(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String sessionId = sp.getString("sessionid", "");
        String token = sp.getString("token", "");
        
        String userId = sp.getString("myuserid", "");
        String user_name = sp.getString("username", "");
        String avatar_url = sp.getString("avatar", "");
        
        UserModel userInfo = DuitangInit.userBean;
        userInfo.getUser().setUserId(userId);
        userInfo.getUser().setUserName(user_name);
        userInfo.setBind(sp.getBoolean("bindingsina", false));
        userInfo.setBindQQ(sp.getBoolean("bindingqq", false));
        userInfo.getUser().setAvatar(avatar_url);
        DuitangInit.sessionid = sessionId;
        DuitangInit.authToken = token;
    }
    
    /**
     * Reads only the in-memory session id, never the preferences.
     */
    public static boolean isLogin(){
        return DuitangInit.sessionid != null && !DuitangInit.sessionid.equals("") ;
    }
    
    /**
     * Returns false with nothing changed when the user, its inner user, its name or its id is null
     * or empty. The session id is taken from DuitangInit.tmpsessionid rather than from the
     * argument, so that value must be set before this call. The avatar is not copied, so the
     * stored avatar stays as it was.
     */
    public static boolean saveLoginInfo(final Context context, UserModel user){
        boolean success = true;
        if(user == null || user.getUser() == null || user.getUser().getUserName() == null 
                || user.getUser().getUserName().equals("") 
                || user.getUser().getUserId() == null 
                || user.getUser().getUserId().equals("")){
            success = false;
            return success;
        }
        DuitangInit.sessionid = DuitangInit.tmpsessionid;
        UserModel userBean = DuitangInit.userBean;
        userBean.getUser().setUserId(user.getUser().getUserId());
        userBean.getUser().setUserName(user.getUser().getUserName());
        userBean.setBind(user.getBind());
        userBean.setBindQQ(user.getBindQQ());
        userBean.getCommonModel().setMessage(user.getCommonModel().getMessage());
        userBean.setPassword(user.getPassword());
        userBean.getCommonModel().setStatus(user.getCommonModel().getStatus());
        userBean.setBindSites(user.getBindSites());
        saveUserInfo(context, userBean);
        return true;
    }
    
    /**
     * User fields come from the argument, while the session id and token come from DuitangInit.
     * commit writes synchronously before returning.
     */
    public static void saveUserInfo(final Context context, UserModel user){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("myuserid", user.getUser().getUserId());
        editor.putString("username", user.getUser().getUserName());
        editor.putString("sessionid", DuitangInit.sessionid);
        editor.putString("token", DuitangInit.authToken);
        editor.putString("avatar", user.getUser().getAvatar());
        editor.putBoolean("bindingsina", user.getBind());
        editor.putBoolean("bindingqq", user.getBindQQ());
        editor.commit();
    }
    
    /**
     * Values for "bindingsina" and "bindingqq" must be Boolean because they are cast. Every other
     * value is stored as its toString() text.
     */
    public static void updateUserPreference(Context context, Map<String, Object> map) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        Set<Entry<String, Object>> es = map.entrySet();
        for(Entry<String, Object> entry : es) {
            String key = entry.getKey();
            if (key.equals("bindingsina") || key.equals("bindingqq")) {
                boolean value = (Boolean)entry.getValue();
                editor.putBoolean(key, value);
            } else {
                String value = entry.getValue().toString();
                editor.putString(key, value);
            }
        }
        editor.commit();
    }
    
    /**
     * Always returns true. It clears the session, the token, the user id, the bindings and the QQ
     * values both in memory and in preferences. The saved username and avatar preference entries
     * are kept.
     */
    public static boolean logout(final Context context){
        DuitangInit.tmpsessionid = "";
        DuitangInit.sessionid = "";
        DuitangInit.authToken = "";
        if(DuitangInit.albumList != null){
            DuitangInit.albumList.clear();
            DuitangInit.albumList = null;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("myuserid", "");
        editor.putString("sessionid", "");
        editor.putBoolean("bindingsina", false);
        editor.putBoolean("bindingqq", false);
        editor.putString("token", "");
        if(sp.contains("QQ_CONNECT_OPEN_ID")) {
            editor.remove("QQ_CONNECT_OPEN_ID");
        }
        if(sp.contains("QQ_CONNECT_ACCESS_TOKEN")) {
            editor.remove("QQ_CONNECT_ACCESS_TOKEN");
        }
        if(sp.contains("QQ_CONNECT_EXPIRES_AT")) {
            editor.remove("QQ_CONNECT_EXPIRES_AT");
        }
        editor.commit();
        
        // The in-memory QQ values are cleared only after the preference commit has run.
        DuitangInit.QQ_CONNECT_OPEN_ID = null;
        DuitangInit.QQ_CONNECT_ACCESS_TOKEN = null;
        DuitangInit.QQ_CONNECT_EXPIRES_AT = null;
        
        UserModel userBean = DuitangInit.userBean;
        userBean.getUser().setUserId("");
        userBean.setBind(false);
        userBean.setBindQQ(false);
        userBean.getUser().setAvatar("");
        return true;
    }

}
