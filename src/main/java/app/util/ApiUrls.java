/*
 * Endpoint addresses and shared constants, built by joining base URLs with script paths and fixed
 * query parameters. Every field is a compile-time constant, so Java copies its value into each
 * class that reads it, and callers must be recompiled after a change.
 */
package app.util;

public class ApiUrls {

    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    public static final String apiBaseUrl = "https://api.audioshop.example/";
    public static final String imgBaseUrl = "https://img.audioshop.example/";

    /**
     * The query string already starts here, so further parameters must be appended with "&", not
     * "?".
     */
    public static final String loginUrl = apiBaseUrl + "login.ashx?type=2";

    /**
     * Ends with "action=", so callers append the action name directly, as wishUrl and the lines
     * below do for userUrl.
     */
    public static final String getDataUrl = apiBaseUrl + "apk/get_data.ashx?action=";

    public static final String userUrl = apiBaseUrl + "apk/user.ashx?action=";
    public static final String wishUrl = userUrl + "wish";
    public static final String getPxUrl = userUrl + "getpx";
    public static final String getProUrl = userUrl + "getpro";
    public static final String optProUrl = userUrl + "optpro";
    public static final String optPxUrl = userUrl + "optpx";

    public static final String picAddUrl = imgBaseUrl + "az/jl_pic_add.ashx";
    public static final String videoAddUrl = imgBaseUrl + "az/jl_video_add.ashx";

    public static final String regUrl = apiBaseUrl + "reg.ashx?type=1";
    public static final String pubProUrl = apiBaseUrl + "pub_pro.ashx";
    public static final String messageUrl = apiBaseUrl + "message.ashx";
    /**
     * Ends with "token=", so the caller appends the token value last.
     */
    public static final String messageNotReadUrl = userUrl + "messagenotread&token=";
    /**
     * Resolves to the same string as userUrl.
     */
    public static final String userActionUrl = apiBaseUrl + "apk/user.ashx?action=";
    public static final String memberOptUrl = apiBaseUrl + "member_opt.ashx";
    public static final String pushMessageUrl = apiBaseUrl + "message.ashx?action=pushmessage";
    public static final String appVersionUrl = apiBaseUrl + "app_version.ashx";
    public static final String searchLabelUrl = apiBaseUrl + "apk/get_data.ashx?action=searchlabel";
    /**
     * The type-management URLs already carry their action and type=1, while typeList2Url instead
     * ends with "sid=" and waits for a value.
     */
    public static final String deleteTypeUrl = apiBaseUrl + "store_opt.ashx?action=deltype&type=1";
    public static final String sortTypeUrl = apiBaseUrl + "store_opt.ashx?action=sorttype&type=1";
    public static final String storeOptUrl = apiBaseUrl + "store_opt.ashx";
    public static final String shopHomeDataUrl = apiBaseUrl + "store_opt.ashx?action=shophomedata";
    public static final String typeList2Url = apiBaseUrl + "store_opt.ashx?action=typelist2&sid=";
    public static final String addTypeUrl = apiBaseUrl + "store_opt.ashx?action=addtype&type=1";
    public static final String editTypeUrl = apiBaseUrl + "store_opt.ashx?action=edittype&type=1";
    public static final int pageSize = 18;
    public static final int thumbSize = 150;
}
