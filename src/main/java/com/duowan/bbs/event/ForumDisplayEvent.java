/*
 * Carries the outcome of a forum display request: the request plus either the response or the
 * error.
 */
package com.duowan.bbs.event;

import com.duowan.bbs.comm.ForumDisplayReq;
import com.duowan.bbs.comm.ForumDisplayVar;
import com.duowan.bbs.comm.Rsp;

public class ForumDisplayEvent {
    public final ForumDisplayReq req;
    public final Rsp<ForumDisplayVar> rsp;
    public final Exception error;

    public ForumDisplayEvent(ForumDisplayReq req, Rsp<ForumDisplayVar> rsp) {
        this.req = req;
        this.rsp = rsp;
        error = null;
    }

    public ForumDisplayEvent(ForumDisplayReq req, Exception error) {
        this.req = req;
        this.rsp = null;
        this.error = error;
    }

    /**
     * Success is judged only by Variables being present, since the failure constructor leaves rsp
     * null.
     */
    public boolean isSuccess() {
        return rsp != null && rsp.Variables != null;
    }
}
