/*
 * Holds compile-time String and int constants shared across screens, so the writer and the reader
 * of a preference, extra or event use one spelling. As static final literals, the values are
 * inlined into each using class at compile time, so changing one needs those classes recompiled.
 */
package com.calmerel.utils;

/**
 * Shared names: the SharedPreferences file and its keys, Intent extra keys and flag values, and
 * the String payloads posted on EventBus. Every String value is distinct and non-empty (flag
 * extras are tested with TextUtils.isEmpty), and none is "100" or "200", which MainActivity
 * takes as publish events.
 */
public class Constant {

    //分享类型: 图片 (SharePopuWindow.setShareType; 1 text, 2 image, 4 web page)
    public static final int SHARE_IMAGE_URL = 2;

    //SharedPreferences 文件名
    public static final String USER_INFO = "user_info";
    /**
     * These values are lowercase snake_case copies of their names. Preferences are read back by
     * the same text they were written under, so changing a value orphans data already saved on
     * devices.
     */
    public static final String ADD = "add";
    public static final String ADDRESS_ADDRESS = "address_address";
    public static final String ADDRESS_DEFAULT = "address_default";
    public static final String ADDRESS_ID = "address_id";
    public static final String ADDRESS_NAME = "address_name";
    public static final String ADDRESS_NICK_NAME = "address_nick_name";
    public static final String ADDRESS_PHONE = "address_phone";
    public static final String ADDRESS_POSTCODE = "address_postcode";
    public static final String CLASS_ID = "class_id";
    public static final String DDID = "ddid";
    public static final String EDIT = "edit";
    public static final String E_MAIL = "e_mail";
    public static final String ID = "id";
    public static final String INDEX = "index";
    /**
     * Kept across logout along with MY_SCHOOL_ID.
     */
    public static final String MY_SCHOOL = "my_school";
    /**
     * Stored as the school id in decimal text; Backend.user writes "0" for a user with no school,
     * and logout leaves this key in place.
     */
    public static final String MY_SCHOOL_ID = "my_school_id";
    public static final String NEW_USER = "new_user";
    public static final String NICK_NAME = "nick_name";
    public static final String ORDER_TYPE = "order_type";
    public static final String PASSWORD = "password";
    public static final String SCHOOL_AUTHENTICATION = "school_authentication";
    public static final String SELECT_ADDRESS = "select_address";
    public static final String SEX = "sex";
    public static final String START = "start";
    public static final String STOREID = "storeid";
    public static final String TB_NAME = "tb_name";
    public static final String TITLE = "title";
    /**
     * A key in the USER_INFO preferences; SaveUserInfoUtils.deleteUserInfo removes it, together
     * with USER_ID and PASSWORD, on logout.
     */
    public static final String TOKEN = "token";
    public static final String TRADE_CLASSIFY_TITLE = "trade_classify_title";
    public static final String TYPE_INFO = "type_info";
    public static final String TYPE_ORDER = "type_order";
    public static final String TYPE_SEARCH = "type_search";
    public static final String TYPE_SHOP = "type_shop";
    public static final String TYPE_SHOP_HOME = "type_shop_home";
    public static final String TYPE_SHOP_TRAND_HOME = "type_shop_trand_home";
    public static final String TYPE_UNESD = "type_unesd";
    public static final String TYPE_UNUSED_CLISSIFY_HOME = "type_unused_clissify_home";
    public static final String TYPE_UNUSED_HOME = "type_unused_home";
    public static final String URL = "url";
    public static final String USER_ID = "user_id";
    public static final String USER_IMG = "user_img";
    public static final String WORK = "work";
}
