/*
 * Holds the server base addresses, relative endpoint names and fixed links used to build request
 * and web addresses.
 */
package cn.telvano.meeting.global;

public class Url {
    /**
     * The base ends with a slash, so BASE_URL and BASE_URL_EX add terminal/ and mobile/, and a
     * bare endpoint name such as sign can follow with no extra slash.
     */
    public static final String BASE_URL_BAR = "https://meeting-host.example/";
    public static final String BASE_URL = BASE_URL_BAR + "terminal/";
    public static final String BASE_URL_EX = BASE_URL_BAR + "mobile/";
    public static final String APPTOKEN = "apptoken";
    public static final String LOGIN = "login";
    public static final String SIGN = "sign";
    public static final String SIGN_BY_PHONE = "signbyphone";
    public static final String GIFT = "gift";
    public static final String QUERY_LABLE = "querylabel";
    public static final String GIFT_BY_PHONE = "giftbyphone";
    public static final String QUERY_USER = "queryuser";
    public static final String QUERY_USER_BY_PHONE = "queryuserbyphone";
    public static final String QUERY_USER_BY_PHONE_2 = "queryuserbyphone2";
    public static final String CASGIER = "cashier";
    public static final String VERSION = "version";
    public static final String LOGOUT = "logout";
    public static final String SHOW_LOGIN = "showLogin";
    /**
     * This ends with mid=, so the meeting id is appended as the query value.
     */
    public static final String SIGN_UP = BASE_URL_BAR + "meeting-link?mid=";

    /**
     * HTTP or HTTPS, then HOST, then TERMINAL or MOBLE (which carry slashes on both sides) give
     * the same prefix as BASE_URL or BASE_URL_EX.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String HOST = "meeting-host.example";
    public static final String SIGN_QR_CODE = "https://www.meeting-site.example/signQRCode/";
    public static final String BAR = "/";
    public static final String TERMINAL = BAR + "terminal" + BAR;
    public static final String MOBLE = BAR +"mobile"+BAR;

    //官网首页
    public static final String OFFICIAL_WEBSITE = "https://meeting-host.example";

    public static final String MARKET = "market://";

    /**
     * This ends with id=, so an application id is appended.
     */
    public static final String MARKET_DETAIL_ID = MARKET+"details?id=";
}
