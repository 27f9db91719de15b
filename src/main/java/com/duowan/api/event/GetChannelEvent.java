/*
 * Carries the answer to one channel request: the request plus either the parsed response or the
 * exception. The second constructor always leaves rsp null.
 */
package com.duowan.api.event;

import com.duowan.api.comm.Rsp;

import java.util.ArrayList;

public class GetChannelEvent {
    public final GetChannelReq req;
    public final GetChannelRsp rsp;
    public final Exception e;

    public GetChannelEvent(GetChannelReq req, GetChannelRsp rsp) {
        this.req = req;
        this.rsp = rsp;
        this.e = null;
    }

    public GetChannelEvent(GetChannelReq req, Exception e) {
        this.req = req;
        this.rsp = null;
        this.e = e;
    }

    /**
     * True only when a response exists, it has data and its code is 200; an exception event is
     * never a success.
     */
    public boolean isSuccess() {
        return rsp != null && rsp.data != null && rsp.isSuccess();
    }

    public static class GetChannelReq {
        public final int type;

        public GetChannelReq(int type) {
            this.type = type;
        }
    }

    public static class GetChannelRsp extends Rsp {
        public ChannelData data;
    }

    public static class ChannelData {
        public ArrayList<Channel> channels;
    }

    /**
     * Equal by value, so a reload that returns the same channels compares equal.
     */
    public static class Channel {
        /**
         * Gson fills fields by name, so these names follow the JSON keys.
         */
        public String c_name;
        public String channel_id;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Channel)) {
                return false;
            }
            Channel channel = (Channel) o;
            return equal(c_name, channel.c_name) && equal(channel_id, channel.channel_id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: a null field hashes as 0, and the two hashes combine with factor
            // 31.
            return (c_name == null ? 0 : c_name.hashCode()) * 31 + (channel_id == null ? 0 : channel_id.hashCode());
        }

        private static boolean equal(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }
}
