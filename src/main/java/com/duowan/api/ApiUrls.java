/*
 * Endpoint addresses for the app's backend. Each one is baseUrl followed by index.php with an r
 * query parameter naming a route; for example, the news list is baseUrl plus
 * index.php?r=news/news.
 */
package com.duowan.api;

public class ApiUrls {
    public static boolean testMode = false;
    /**
     * Evaluated once during class initialization, after testMode has received its initializer
     * value false, so host resolves to the second name. Assigning testMode later changes neither
     * host nor any URL built from it.
     */
    public static final String host = testMode ? "apps.webdev.sample.example" : "apps.sample.example";

    /**
     * A fixed integer exposed alongside the URLs; nothing in this class reads it.
     */
    public static final int version = 23;

    /**
     * The trailing slash lets each endpoint append index.php directly; the scheme is plain http.
     */
    public static final String baseUrl = "http://" + host + "/";

    //读取图片
    public static final String imgUrl = baseUrl + "index.php?r=app/Img";

    //频道列表
    public static final String channelUrl = baseUrl + "index.php?r=app/Channel";

    //新闻列表
    public static final String newsUrl = baseUrl + "index.php?r=news/news";
    public static final String newsVideosUrl = baseUrl + "index.php?r=news/videos";

    public static final String newsByTagUrl = baseUrl + "index.php?r=news/ByTag";

    public static final String videoDetailUrl = baseUrl + "index.php?r=news/VideoDetail";

    public static final String newsTypeUrl = baseUrl + "index.php?r=news/Type";

    //图集
    public static final String picInfoUrl = baseUrl + "index.php?r=comment/PicInfo";

    public final static String picCodeUrl = baseUrl + "index.php?r=news/Piccode";

    //详情页
    public static final String appCodeUrl = baseUrl + "index.php?r=news/appcode";

    //评论信息
    public static final String commentInfoUrl = baseUrl + "index.php?r=comment/info";

    //评论列表
    public static final String commentListUrl = baseUrl + "index.php?r=comment/comment";

    //发表评论
    public static final String commentAddUrl = baseUrl + "index.php?r=comment/add";

    //赞评论
    public static final String commentSupportUrl = baseUrl + "index.php?r=comment/support";

    //回复评论
    public static final String commentReplyUrl = baseUrl + "index.php?r=comment/reply";

    //用户信息
    public static final String userInfoUrl = baseUrl + "index.php?r=user/info";

    //用户消息
    public static final String userMsgUrl = baseUrl + "index.php?r=user/msg";

    //修改昵称
    public static final String changeNickUrl = baseUrl + "index.php?r=user/changeNick";

    public static final String vchannelUpdateUrl = baseUrl + "index.php?r=vchannel/Update";

    public static final String bindAppUserUrl = baseUrl + "index.php?r=user/Bindappuser";

    public static final String crUrl = baseUrl + "index.php?r=app/Cr";
}
