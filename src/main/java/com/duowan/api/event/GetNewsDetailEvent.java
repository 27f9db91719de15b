/*
 * Carries the outcome of an article detail request: the article id asked for and either the
 * exception or the response, which holds the article, recommended news and tag links.
 */
package com.duowan.api.event;

import com.duowan.api.comm.AvatarModel;
import com.duowan.api.comm.NewsModel;
import com.duowan.api.comm.Rsp;

import java.util.ArrayList;

public class GetNewsDetailEvent {

    public final GetAppcodeReq req;
    public final GetAppcodeRsp rsp;
    public final Exception e;

    public GetNewsDetailEvent(GetAppcodeReq req, GetAppcodeRsp rsp) {
        this.req = req;
        this.rsp = rsp;
        this.e = null;
    }

    public GetNewsDetailEvent(GetAppcodeReq req, Exception e) {
        this.req = req;
        this.rsp = null;
        this.e = e;
    }

    /**
     * Besides rsp.isSuccess(), this also needs data to be present, so callers may read rsp.data
     * without a null check after this returns true.
     */
    public boolean isSuccess(){
        return rsp != null && rsp.data != null && rsp.isSuccess();
    }

    public static class GetAppcodeReq {

        public final String mArticleId;

        public GetAppcodeReq(String mArticleId) {
            this.mArticleId = mArticleId;
        }
    }

    /**
     * GetAppcodeRsp and the classes after it are inner (non-static) classes, so creating one needs
     * an enclosing GetNewsDetailEvent instance.
     */
    public class GetAppcodeRsp extends Rsp {

        public AppcodeInfo data;
    }

    public class AppcodeInfo {

        public DetailInfo article;
        public ArrayList<NewsModel> recommend;
        public ArrayList<Link> link;
    }


    public class DetailInfo {

        public String id;
        public String title;
        public String subtitle;
        public String author;

        public AvatarModel author_avatar;

        /**
         * A long here, unlike the String publishTime in NewsModel.
         */
        public long publishTime;

        public String url;

        public String digest;
        public String tags;

        public String content;

    }

    public class Link{
        public String tagName;
        public String tagValue;
    }

}
