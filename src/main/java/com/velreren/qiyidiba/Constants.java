/*
 * Shared string keys and mutable global flags. TOKEN is the key under which OddBarApplication
 * saves the push device token through SharedPreferencesUtils.put. Its push message handler
 * overwrites waitStatus with a code from "1" to "6" just before it posts the payload on EventBus.
 */
package com.velreren.qiyidiba;

public class Constants {
    //推送设备token的存储键
    public static String TOKEN="token";

    /**
     * 微信APPID
     */
    public static  final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 首次登录
     */
    public static final String PREF_ISFRIST_LOGIN="isfrist_login";
    /**
     * SharedPreferences
     */
    public static final String PHOTO = "photo";
    /**
     * These strings are storage keys, so the writer and the reader must use the same value;
     * changing a key's value leaves data saved under the old string unreachable.
     */
    public static final String NICKNAME = "nickName";
    public static final String SEX = "sex";
    public static final String AUTHSTATE = "authState";
    public static final String APPUSERID= "appUserId";
    public static final String PSGTOKEN = "psgToken";
    public static final String ROUTEBEAN = "routeBean";
    public static    final String PASSENGERBEAN = "passengBean";
    public static    final String WORKBEAN = "workBean";
    public static final String PASSENGERPHONE = "passengerPhone";
    public static    final String GOOFFWORKBEAN = "goOffWorkBean";

    public static    final String HOME = "home";
    public static    final String COMPANY = "company";
    public static final String   HOMELAT = "homeLat";
    public static    final String HOMELNG = "homeLng";
    public static    final String COMPANGLAT = "companyLat";
    public static    final String COMPANYLNG = "companyLng";
    public static    final String USUALADDRESS = "usualAddress";
    public static final String ORDERID = "orderId";

    /**
     * 等待页面状态
     */
    public static    String waitStatus = "";
    /**
     * 支付是否成功
     */
    public static boolean payStatus = false;
}
