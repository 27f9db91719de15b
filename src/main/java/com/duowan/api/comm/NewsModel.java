/*
 * Holds one news list entry: texts, author and avatar, publish and update times as strings, tags,
 * picture, atlas image list and the UrlModel that decides where a tap leads.
 */
package com.duowan.api.comm;

import java.util.ArrayList;

public class NewsModel {

    public String id;

    public String top;

    public String title;
    public String subtitle;
    public String digest;

    public String comment;

    public String author;

    public AvatarModel author_avatar;

    //新闻的发布时间
    public String publishTime;

    //文章更新时间
    public String lastUpdateTime;

    public String showType;

    public String tagType;

    public String tag;

    public String pictureUrl;

    public String articleUrl;

    //图集
    public ArrayList<String> atlas;

    public UrlModel url;
}
