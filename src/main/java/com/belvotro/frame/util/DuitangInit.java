/*
 * Process-wide static state shared across the app: build and device metrics, storage paths,
 * session credentials, the current user model, a cached album list, QQ connect values and
 * statistics event names. Almost every field is a public mutable static that other code assigns
 * and reads directly. UserHelper is the main writer of the session fields, the user model, the
 * album list and the QQ values.
 */
package com.belvotro.frame.util;

import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.model.core.Album;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DuitangInit {
    
    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME;
    public static String APP_NAME;
    public static String packageName;
    /**
     * Evaluates to 4194304, so it stays larger than MAX_UPLOAD_FILE_SIZE (3145728).
     */
    public final static long MAX_BITMAP_SIZE = 4*1024*1024;
    public final static long MAX_UPLOAD_FILE_SIZE = 3*1024*1024;
    public static final int DEFAULT_PIC_WIDTH = 600;
    
    public static float DEVICE_DENSITY;
    public static int DEVICE_WIDTH;
    public static int DEVICE_HEIGHT;        
    public static int MAX_PIC_HEIGHT = 4000;  
    public static int DEVICE_TITLE_HEIGHT;   
    public static int DEVICE_STATUS_HEIGHT;   
    public static String DEVICE_OS;
    public static String DEVICE_MODEL;
    
    /**
     * Three distinct int codes (0, 1, 2) used to pick the cut position: head, center or bottom.
     */
    public static final int CUT_PIC_HEAD = 0;
    public static final int CUT_PIC_CENTER = 1;
    public static final int CUT_PIC_BOTTOM = 2;
    
    public static String PATH;
    
    /** 用户相关 **/
    public static boolean isAccountChanged = false;
    /**
     * Holds a session id that only becomes active when UserHelper.saveLoginInfo copies it into
     * sessionid; logout resets both to "".
     */
    public static String tmpsessionid = "";
    /**
     * A non-empty value here is exactly what UserHelper.isLogin treats as logged in.
     */
    public static String sessionid = "";
    public static String authToken = "";
    public static String dtac = "";
    
    public static String TMPPATH;
    public static String TMPCOMPRESSPATH;
    public static String TMPPATHPIC;
    

    /**
     * 网络请求时非正常状态Message
     */
    public static List<String> httpRespList = Collections.synchronizedList(new ArrayList<String>());
    
    /** 用户相关 **/
    public static UserModel userBean = new UserModel();
    
    /**
     * Stays null until filled elsewhere; UserHelper.logout clears it and sets it back to null, so
     * readers must handle null.
     */
    public static ArrayList<Album> albumList = null;
    
    /**是否来自APP推荐**/
    public static boolean isShowApp = false;

    /** 图片默认保存路径 **/
    public final static String DEFAULT_PIC_SAVEPATH = "/mnt/sdcard/DCIM";
    /** 图片资源保存路径 */
    public static String PIC_SAVE_PATH = DEFAULT_PIC_SAVEPATH;
    
    public final static int PICSIZE_WATERFALL = 140;
    
    public static String preUrl;

    /** 渠道统计相关 **/
    public static final String UM_APP_RECOMMEND = "RECOMMEND_APP_CLICKED";
    public static final String UM_CLEAR_CACHE = "CLEAR_CACHE";
    public static final String UM_LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String UM_REGISTER_SUCCESS = "REGISTER_SUCCESS";
    public static final String UM_LOGIN = "LOGIN";
    
    /** qq 信息共享 **/
    public static String QQ_CONNECT_OPEN_ID;        // QQ返回的三个参数
    /**
     * Both this field and QQ_CONNECT_EXPIRES_AT are set to null by UserHelper.logout.
     */
    public static String QQ_CONNECT_ACCESS_TOKEN;
    public static String QQ_CONNECT_EXPIRES_AT;    
    /**
     * Comma-separated list of permission names passed as one scope string.
     */
    public static final String QQ_CONNECT_SCOPE = "get_user_info,get_simple_userinfo,add_share,add_topic,add_pic_t";    // QQ权利选项        
    
    public static boolean IS_WEBVIEW_TAOBAO_REDIRECT = false;
    
    public static String WEBVIEW_JS_PLUGIN;

}
