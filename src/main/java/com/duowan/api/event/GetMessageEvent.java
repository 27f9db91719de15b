/*
 * Carries the outcome of a message-list request: the request that was sent plus either the parsed
 * response or the exception. Nested types describe the request, the paged data and the two kinds
 * of message.
 */
package com.duowan.api.event;

import com.duowan.api.comm.Rsp;

import java.util.ArrayList;

public class GetMessageEvent{
    public final MessageReq req;
    public final MessageRsp rsp;
    public final Exception e;

    /**
     * Success constructor, so e stays null. The other constructor leaves rsp null, which isSuccess
     * reports as failure.
     */
    public GetMessageEvent(MessageReq req, MessageRsp rsp) {
        this.req = req;
        this.rsp = rsp;
        this.e = null;
    }

    public GetMessageEvent(MessageReq req, Exception e) {
        this.req = req;
        this.rsp = null;
        this.e = e;
    }

    /**
     * Needs both a response and a code of exactly 200; a response with any other code counts as
     * failure.
     */
    public boolean isSuccess(){
        return rsp != null && rsp.code == 200;
    }

    /**
     * type selects comment replies (0) or system notices (1); pageIndex is the page to fetch.
     */
    public static class MessageReq {
        public static final int TYPE_COMMENT = 0;
        public static final int TYPE_SYSTEM  = 1;

        public final long yyuid;
        public final int appId;
        public final int type;
        public final int pageIndex;

        public MessageReq(long yyuid, int appId, int type, int pageIndex) {
            this.yyuid = yyuid;
            this.appId = appId;
            this.type = type;
            this.pageIndex = pageIndex;
        }

        public boolean isSystemMessage(){
            return type == TYPE_SYSTEM;
        }
    }

    /**
     * T is the concrete message class, ReplyMessage or SystemMessage, chosen by the caller to
     * match the requested type. The choice matters because the field named content holds a Reply
     * in one and a String in the other.
     */
    public static class MessageRsp <T extends Message> extends Rsp {
        public MessageData<T> data;
    }

    public static class MessageData<T> {
        public int nextPage;
        public int hasMore;

        public ArrayList<T> tip;

    }

    public static class Message {
        public int tip_id;
        public int app_id;
        public String subtitle;
        public String title;
        public String content_link_title;
        public MessageLink content_link;
        public long update_time;
        public int read_status;

    }

    public static class MessageLink{
        public int type;
        public String src;
        public String id;
    }

    public static class ReplyMessage extends Message{
        public Reply content;
    }

    public static class Reply {

        public String avatar;

        public String contents;

        public String username;

        public int comment_vote;

        public int comment_oppose;

        public String contents_merge;
    }

    public static class SystemMessage extends Message{
        public String content;
    }
}
