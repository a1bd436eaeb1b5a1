/*
 * Reads and writes the member's stored values through SPUtils under fixed keys, using one shared
 * instance from getInstance. Every call goes through App.getInstance(), so the application must
 * already have been created.
 */
package com.app.xmmj.db;

import com.app.xmmj.app.App;
import com.google.gson.Gson;

/**
 * The signed-in member's stored values, kept in SPUtils' "DbConfig" file.
 */
public class DaoSharedPreferences {

    /**
     * Read by HttpBiz.post and sent with every request.
     */
    public static final String TOKEN_CODE = "token_code";
    public static final String RONG_CLOUD_TOKEN = "rong_cloud_token";
    /**
     * Also read directly by App.isLogined, which treats an unset value as false.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    public static final String USER_ID = "user_id";
    public static final String RECEIVE_MSG_FROM_STRANGER = "receive_msg_from_stranger";
    public static final String HAS_PASSWORD = "has_password";
    /** The member's profile as the server sent it, stored as JSON. */
    public static final String USER_INFO = "user_info";

    private static final DaoSharedPreferences INSTANCE = new DaoSharedPreferences();

    public static DaoSharedPreferences getInstance() {
        return INSTANCE;
    }

    public void setCurrentTokenCode(String token) {
        SPUtils.put(App.getInstance(), TOKEN_CODE, token);
    }

    public String getCurrentTokenCode() {
        return getString(TOKEN_CODE, "");
    }

    public void setRongCloudToken(String token) {
        SPUtils.put(App.getInstance(), RONG_CLOUD_TOKEN, token);
    }

    public void setIsLogin(boolean isLogin) {
        SPUtils.put(App.getInstance(), IS_LOGIN, isLogin);
    }

    public void setCompanyId(String companyId) {
        SPUtils.put(App.getInstance(), COMPANY_ID, companyId);
    }

    public void setCompanyName(String companyName) {
        SPUtils.put(App.getInstance(), COMPANY_NAME, companyName);
    }

    public String getUserId() {
        return getString(USER_ID, "");
    }

    public boolean isReceiveMsgFromStranger() {
        // Defaults to true when nothing is stored, so messages from strangers are received.
        return (Boolean) SPUtils.get(App.getInstance(), RECEIVE_MSG_FROM_STRANGER, true);
    }

    /** "1" when the member has a pay password, "0" when not. */
    public String getHasPassWord() {
        return getString(HAS_PASSWORD, "0");
    }

    public UserInfo getUserInfo() {
        // Without a stored profile, "{}" parses to an empty UserInfo; the null check covers a
        // stored value that parses to null.
        UserInfo info = new Gson().fromJson(getString(USER_INFO, "{}"), UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    private String getString(String key, String defaultValue) {
        // The cast expects the key to hold a string; a value stored as another type throws
        // ClassCastException.
        return (String) SPUtils.get(App.getInstance(), key, defaultValue);
    }

    public static class UserInfo {
        public String member_name;
    }
}
