/*
 * Holds one titled link with an article URL and a UrlModel click target.
 */
package com.duowan.api.comm;

public class LinkModel {
    public String title;

    public String articleUrl;

    public UrlModel url;

}
