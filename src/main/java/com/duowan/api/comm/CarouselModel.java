/*
 * Holds one carousel slide: display texts, picture, article link and a UrlModel click target.
 */
package com.duowan.api.comm;

public class CarouselModel {
    public String title;
    public String subtitle;
    public String pictureUrl;

    public String articleUrl;

    public UrlModel url;

}
