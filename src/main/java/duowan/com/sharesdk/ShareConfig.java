/*
 * Holds the sharing settings as public static fields, which the static block fills in when the
 * class loads. The fields are not final, so any code can replace a value later, and readers see
 * the latest one.
 */
package duowan.com.sharesdk;

public class ShareConfig {

    /**
     微信API Key
     */
    public static String wechatAppId;
    /**
     微信 AppSecret
     */
    public static String wechatAppSecret;

    /**
     微博API Key
     */
    public static String weiboAppKey;

    public static String shareToken;
    /**
     微博回调地址
     */
    public static String weiboRedirectUrl;
    /**
     QQ APPID
     */
    public static String qqAppId;

    static {

        wechatAppId = "YOUR_WECHAT_APP_ID";
        wechatAppSecret = "YOUR_WECHAT_APP_SECRET";

        shareToken = "";

        weiboAppKey = "YOUR_WEIBO_APP_KEY";
        weiboRedirectUrl = "https://api.weibo.com/oauth2/default.html";

        qqAppId = "YOUR_QQ_APP_ID";

    }
}
