/*
 * Carries the outcome of a news-list page request: the app, page, channel and tab asked for, and
 * either the exception or the response with carousel, link and news items.
 */
package com.duowan.api.event;

import com.duowan.api.comm.CarouselModel;
import com.duowan.api.comm.LinkModel;
import com.duowan.api.comm.NewsModel;
import com.duowan.api.comm.Rsp;

import java.util.ArrayList;

public class GetNewsListEvent {
    public final GetNewsListReq req;
    public final GetNewsListRsp rsp;
    public final Exception e;

    public GetNewsListEvent(GetNewsListReq req, GetNewsListRsp rsp) {
        this.req = req;
        this.rsp = rsp;
        e = null;
    }

    public GetNewsListEvent(GetNewsListReq req, Exception e){
        this.req = req;
        this.rsp = null;
        this.e = e;
    }

    /**
     * Unlike the detail event, data is not checked, so rsp.data can still be null when this
     * returns true.
     */
    public boolean isSuccess(){
        return rsp != null && rsp.isSuccess();
    }

    public static  class GetNewsListReq{
        public final int appId;
        public final int pageIndex;
        public final String channelId;
        public final String newsTab;

        public GetNewsListReq(int appid, int page,String channelid,String newstab){
            appId = appid;
            pageIndex = page;
            channelId = channelid;
            newsTab =newstab;
        }
    }


    /**
     * Inner (non-static) classes, so creating one needs an enclosing GetNewsListEvent instance.
     */
    public class GetNewsListRsp extends Rsp {

        public GetNewsListData data;
    }
    public class GetNewsListData {
        public int nextPage;
        public int hasMore;

        public ArrayList<CarouselModel> carousel;
        public ArrayList<LinkModel> link;
        public ArrayList<NewsModel> news;

    }

}
