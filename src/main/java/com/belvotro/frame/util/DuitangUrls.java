/*
 * Server endpoint addresses, each built once at class initialisation by appending a fixed path to
 * DOMAIN. The four builder methods insert a caller-supplied id between fixed path segments. The
 * "M" variants use DOMAIN_M instead of DOMAIN.
 */
package com.belvotro.frame.util;

public class DuitangUrls {
    
    /**
     * Every endpoint constant below is derived from this value, so changing it moves all of them
     * together.
     */
    public static final String DOMAIN = "https://www.pinpics.example";
    
    public static final String DOMAIN_M = "https://m.pinpics.example";
    
    public static final String COMMEND_APP_NAME = DOMAIN + "/napi/ad/recommendapps/";
    
    public static final String BANNER = DOMAIN + "/napi/ad/banner/";
    
    public static final String LOGIN = DOMAIN+"/napi/login/";
    
    public static final String LOGIN_SSO = DOMAIN+"/napi/login/by_auth_info/";
    
    public static final String BIND = DOMAIN+"/napi/bind/create/";
    
    public static final String BIND_SSO = DOMAIN+"/napi/people/connect/create/by_auth_info/";
    
    public static final String REGISTER_SSO = DOMAIN+"/napi/people/create/by_auth_info/";
    
    public static final String DESTORY_BIND = DOMAIN+"/napi/bind/destroy/";
    
    public static final String PROFILE = DOMAIN+"/napi/people/profile/";
    
    public static final String FEED = DOMAIN+"/napi/feedback/";
    
    public static final String VERSION_NAME = DOMAIN+"/napi/version/";
    
    public static final String CONNECT = DOMAIN+"/napi/connect/";
    
    public static final String REGISTER = DOMAIN+"/napi/connect/register/";
    
    public static final String SETTINGS = DOMAIN+ "/napi/settings/";
    
    public static final String SHARE = DOMAIN+ "/napi/share/";
    
    public static final String CREATE_ALBUM = DOMAIN+ "/napi/album/create/";
    
    /**
     * Example: buildDetailUrl("42") returns DOMAIN + "/people/mblog/42/detail/". The id is not
     * encoded or checked, and null becomes the text "null".
     */
    public static final String buildDetailUrl(String dbUrl) {
        return DOMAIN + "/people/mblog/" + dbUrl +"/detail/";
    }
    
    /**
     * Example: buildAlbumUrl("7") returns DOMAIN + "/album/7/".
     */
    public static final String buildAlbumUrl(String dbUrl) {
        return DOMAIN + "/album/" + dbUrl +"/";
    }
    
    /**
     * Same path as buildDetailUrl but on DOMAIN_M.
     */
    public static final String buildDetailUrlM(String dbUrl) {
        return DOMAIN_M + "/people/mblog/" + dbUrl +"/detail/";
    }
    
    /**
     * Same path as buildAlbumUrl but on DOMAIN_M.
     */
    public static final String buildAlbumUrlM(String dbUrl) {
        return DOMAIN_M + "/album/" + dbUrl +"/";
    }

}
