/*
 * Gathers shared keys and codes as public static fields that are not final, so any code can
 * reassign them at run time and they are not compile-time constants inlined at use sites.
 */
package com.calririo.smartclient.constant;

public class Constant {
    public static String PHONE = "phone";
    public static String CODE_LOGIN = "app_user_login"; //登录注册
    public static String CODE_FORGET_PWD = "app_user_forget_pwd";//忘记密码
    public static String CODE_CHANGE_MOBILE = "app_change_mobile";//修改手机
    public static String CODE_REGISTER = "app_user_register";//用户注册

    /**
     * TYPE_REGISTER and TYPE_FORGET_PWD reuse the values 1 and 2 that LOGIN_TYPE_PASSWORD and
     * LOGIN_TYPE_VALID also use, so an int alone does not tell which group it came from.
     */
    public static int TYPE_REGISTER = 1;
    public static int TYPE_FORGET_PWD = 2;

    public static int AUTH_STATUS_UNCERTIFIED = 1; //未认证
    public static int AUTH_STATUS_SUCCESS= 2; //成功
    public static int AUTH_STATUS_REJECT= 5; //驳回

    /**
     * The four navigation values run from 0 to 3 without gaps.
     */
    public static int NAVIGATION_MAIN = 0;
    public static int NAVIGATION_SERVER = 1;
    public static int NAVIGATION_MESSAGE = 2;
    public static int NAVIGATION_USER = 3;

    public static int LOGIN_TYPE_PASSWORD = 1;
    public static int LOGIN_TYPE_VALID= 2;
    public static int EXIT_TIME = 2000;


    /**
     * The String fields from here down, together with PHONE, hold distinct values, so none
     * duplicates another.
     */
    public static String JWT_TOKEN = "jwtToken";
    public static String LOGIN_STATUS = "loginStatus";
    public static String FIRST_SHOW_GUIDE = "showGuide";
    public static String  PHOTO_URL= "photo_url";
    public static String  USERNAME= "user_name";
    public static String  CARDNO= "card_no";
    public static String  AUTH_STATUS= "auth_status";
    public static String  USERID= "user_id";
    public static String  PASSWORD= "password";

    public static String SUBJECT_ID = "subject_id";
    public static String ORG_ID = "org_id";
    public static String ORG_NAME = "org_name";
    public static String SUBJECT_NAME = "subject_name";
    public static String SUBJECT_CITY = "subject_city";
    public static String SUBJECT_DISTRICT = "subject_district";
    public static String SUBJECT_LATITUDE = "subject_latitude";
    public static String SUBJECT_LONGITUDE = "subject_longitude";
}
