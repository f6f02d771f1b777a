/*
 * Keys for passing values between screens: string keys for named extras and int codes for
 * commands. Suffixes such as _I and _II only make keys of the same kind distinct, so one screen
 * can carry several.
 */
package com.zalsafen.gagazhuan.common.constant;

/**
 * 传递数据Key
 */
public interface Keys {
    String KEY_BOOLEAN = "key_boolean";
    String KEY_BOOLEAN_I = "key_boolean_i";

    String KEY_BEAN = "key_bean";
    String KEY_BEAN_I = "key_bean_i";
    String KEY_BEAN_II = "key_bean_ii";
    String KEY_BEANS = "key_beans";
    String KEY_STRING = "key_string";
    String KEY_STRING_I = "key_string_i";
    String KEY_STRING_II = "key_string_ii";
    String KEY_STRING_III = "key_string_iii";

    String KEY_DOWN_APKS = "key_down_apks";
    String KEY_INT1 = "key_int1";
    String KEY_INT = "key_int";
    //由我的用户列表类型
    String KEY_USER_INFOS = "key_user_infos";
    //0徒弟  1 或者师傅和老板
    String KEY_SHOW_TYPE = "key_show_type";

    //是否点赞了
    String KEY_IS_LIKE = "is_like";
    /**
     * The command codes are distinct ints from 113 to 119, with 115 not used here; receivers match
     * on the number, so a new code must not reuse one.
     */
    int KEY_CMD_EXIT_SUCCESS = 114;
    int KEY_CMD_LOGIN_SUCCESS = 113;
    int KEY_CMD_CLOSE_LOGIN_ACTIVITY = 117;
    int KEY_CMD_REFRESH_MY_USERINFO = 116;
    int KEY_CMD_CLOSE_BEFORE_ACTIVITY = 118;
    int KEY_CMD_RECORD_CHANGE = 119;
}
