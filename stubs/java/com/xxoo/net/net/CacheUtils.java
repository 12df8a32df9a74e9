/*
 * Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): the cached
 * server configs, login result and stored credentials, in SharedPreferences as Gson JSON.
 * Payment stays required unless the configs say is_pay=false.
 */
package com.xxoo.net.net;

import com.google.gson.reflect.TypeToken;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.common.vo.UserFeatureVO;
import com.xxoo.net.net.util.GsonUtil;
import com.xxoo.net.net.util.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CacheUtils {

    private static final String CONFIGS = "configs";
    private static final String LOGIN_DATA = "login_data";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "user_password";

    public static void setConfigs(Map<String, String> configs) {
        SharePreferenceUtils.put(CONFIGS, GsonUtil.toJson(configs));
    }

    public static Map<String, String> getConfigs() {
        String json = (String) SharePreferenceUtils.get(CONFIGS, "");
        Map<String, String> configs = json.isEmpty() ? null
                : GsonUtil.<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
        return configs == null ? new HashMap<String, String>() : configs;
    }

    public static boolean getConfigBoolean(String key, boolean def) {
        String value = getConfigs().get(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public static int getConfigInt(String key, int def) {
        try {
            return Integer.parseInt(getConfigs().get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean isPay() {
        return getConfigBoolean("is_pay", true) && !isVip();
    }

    public static void setLoginData(LoginVO loginVO) {
        SharePreferenceUtils.put(LOGIN_DATA, loginVO == null ? "" : GsonUtil.toJson(loginVO));
    }

    /** Never null: an empty LoginVO when logged out. */
    public static LoginVO getLoginData() {
        String json = (String) SharePreferenceUtils.get(LOGIN_DATA, "");
        LoginVO loginVO = json.isEmpty() ? null : GsonUtil.<LoginVO>fromJson(json, LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static boolean isLogin() {
        String token = getLoginData().getToken();
        return token != null && !token.isEmpty();
    }

    /** Logged in and holding an unexpired VIP feature. */
    public static boolean isVip() {
        if (!isLogin() || getLoginData().getUserFeatures() == null) {
            return false;
        }
        for (UserFeatureVO feature : getLoginData().getUserFeatures()) {
            if ("VIP".equals(feature.getFeature()) && feature.getValidUntil() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put(USER_NAME, userName);
        SharePreferenceUtils.put(PASSWORD, password);
    }

    /** Never null; empty fields when no credentials are stored. */
    public static UserPassword getUserPassword() {
        return new UserPassword((String) SharePreferenceUtils.get(USER_NAME, ""),
                (String) SharePreferenceUtils.get(PASSWORD, ""));
    }

    /** Forgets the login and the stored credentials. */
    public static void exitLogin() {
        setLoginData(null);
        setUserNamePassword("", "");
    }

    public static class UserPassword {
        private final String userName;
        private final String password;

        UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
