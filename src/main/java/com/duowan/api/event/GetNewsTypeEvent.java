/*
 * Pairs a news type request with its parsed response or its exception, for the listener of
 * ApiClient.getNewsType.
 */
package com.duowan.api.event;

import com.duowan.api.comm.Rsp;

public class GetNewsTypeEvent {
    public final GetNewsTypeReq req;
    public final GetNewsTypeRsp rsp;
    public final Exception e;

    public GetNewsTypeEvent(GetNewsTypeReq req, GetNewsTypeRsp rsp) {
        this.req = req;
        this.rsp = rsp;
        this.e = null;
    }

    public GetNewsTypeEvent(GetNewsTypeReq req, Exception e) {
        this.req = req;
        this.rsp = null;
        this.e = e;
    }

    /**
     * Needs a response, its data and code 200.
     */
    public boolean isSuccess() {
        return rsp != null && rsp.data != null && rsp.isSuccess();
    }

    public static class GetNewsTypeReq {
        public final String id;

        public GetNewsTypeReq(String id) {
            this.id = id;
        }
    }

    public static class GetNewsTypeRsp extends Rsp {
        public NewsTypeData data;
    }

    public static class NewsTypeData {
        public int type;
    }
}
